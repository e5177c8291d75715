/*
 * Collects feedback text and a reply address and submits them through MusicApi.submitFeedback. As
 * an alternative, tapping the support address in the prompt writes an email. onClick checks the
 * two fields in a fixed order, shows a progress dialog and subscribes through RequestScheduler
 * with separate success and error callbacks. On success it shows a toast and finishes the activity
 * after a short delay. The progressDialog field is shared by showProgress and hideProgress. The
 * hosting activity calls confirmExit on back so typed input is not dropped silently.
 */
package com.zenralix.youtunes.ui.settings.feedback;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.databinding.SettingsFeedbackBinding;
import com.zenralix.youtunes.network.RequestScheduler;
import com.zenralix.youtunes.network2.MusicApi;
import com.zenralix.youtunes.utility.CollectionUtils;
import com.taltevel.ads.internal.util.AppInfo;

import rx.functions.Action1;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedbackFragment extends Fragment implements View.OnClickListener {
    private SettingsFeedbackBinding binding;
    /**
     * Used both as the mailto target and inside the prompt text; it must be the final characters
     * of the formatted prompt, because the clickable span is placed at the end of that text.
     */
    private String email = "support@player.example";
    /**
     * Created lazily by showProgress and set back to null by hideProgress once dismissed.
     */
    private ProgressDialog progressDialog = null;

    public static FeedbackFragment newInstance() {
        Bundle args = new Bundle();
        FeedbackFragment fragment = new FeedbackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_feedback, null);
        binding = DataBindingUtil.bind(view);
        bindEmailPrompt();
        binding.submitButton.setOnClickListener(this);
        return view;
    }

    private void bindEmailPrompt() {
        SpannableString emailText = new SpannableString(getString(R.string.feedback_music_email_prompt, email));
        // The span covers the last email.length() characters; for a 40-character prompt ending in
        // the 22-character address, it runs from 18 to 40. Tapping it composes an email prefilled
        // with whatever is in the content box.
        emailText.setSpan(new ClickableSpan(){
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                sendEmail(getActivity(), getContent());
            }
        }, emailText.length() - email.length(), emailText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.feedbackEmailLabel.setText(emailText);
        // Without LinkMovementMethod, the ClickableSpan would not receive taps on this label.
        binding.feedbackEmailLabel.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void sendEmail(Context context, String content) {
        try {
            // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mail
            // addresses.
            Intent intentEmail = new Intent(Intent.ACTION_SENDTO);
            intentEmail.setData(Uri.parse("mailto:" + email));
            intentEmail.putExtra(Intent.EXTRA_SUBJECT, "");
            // The body is the HTML template filled with the typed content (empty string when
            // null), app version name, OS release and brand-model, then turned into styled text by
            // Html.fromHtml.
            intentEmail.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(context.getString(R.string.email_html_template, content == null ? "" : content, AppInfo.getVersionName(context), Build.VERSION.RELEASE, Build.BRAND + "-" + Build.MODEL)));
            context.startActivity(Intent.createChooser(intentEmail, context.getString(R.string.feedback)));
        } catch (ActivityNotFoundException e) {
            // ActivityNotFoundException gets a user-visible message; any other exception is only
            // printed.
            Toast.makeText(MusicApp.getInstance(), R.string.no_email_app, Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onClick(final View view) {
        String content = getContent();
        String email = getEmail();
        // Checks run in order: both fields empty, then content empty, then email empty, each with
        // its own message; the address format is checked only when both are present.
        if (CollectionUtils.isEmpty(content) && CollectionUtils.isEmpty(email)) {
            Toast.makeText(getActivity(), getString(R.string.feedback_no_content_and_email), Toast.LENGTH_SHORT).show();
        } else if (CollectionUtils.isEmpty(content)) {
            Toast.makeText(getActivity(), getString(R.string.feedback_no_content), Toast.LENGTH_SHORT).show();
        } else if (CollectionUtils.isEmpty(email)) {
            Toast.makeText(getActivity(), getString(R.string.feedback_no_email), Toast.LENGTH_SHORT).show();
        } else {
            Pattern emailer = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
            Matcher matcher = emailer.matcher(email);
            if (!matcher.matches()) {
                Toast.makeText(getActivity(), getString(R.string.feedback_email_format_error), Toast.LENGTH_SHORT).show();
            } else {
                showProgress();
                RequestScheduler.subscribeIoThenMainWithError(MusicApi.submitFeedback(content, email), new Action1<FeedbackResponse>() {
                    @Override
                    public void call(FeedbackResponse feedbackResponse) {
                        hideProgress();
                        // A null response or any status other than 0 counts as a failure.
                        if (feedbackResponse == null || feedbackResponse.getStatus() != 0) {
                            Toast.makeText(getActivity(), R.string.feedback_result_failed, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), R.string.feedback_result_success, Toast.LENGTH_LONG).show();
                            // delay finish for toast showing
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getActivity().finish();
                                }
                            }, 500);

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable != null) {
                            throwable.printStackTrace();
                        }
                        // The error path hides the dialog and shows the same failure toast as a
                        // non-zero status.
                        hideProgress();
                        Toast.makeText(getActivity(), R.string.feedback_result_failed, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    @Nullable
    private String getEmail() {
        Editable data = binding.userEmailEdit.getText();
        // Null is returned only when the field has no Editable; callers test the result with
        // CollectionUtils.isEmpty.
        return data == null ? null : data.toString();
    }

    @Nullable
    private String getContent() {
        Editable data = binding.contentEdit.getText();
        return data == null ? null : data.toString();
    }

    public boolean confirmExit() {
        // Asks only when at least one field holds text. OK finishes the activity, while Cancel
        // just closes the dialog and keeps the form.
        boolean exitConfirm = CollectionUtils.isNotEmpty(getContent()) || CollectionUtils.isNotEmpty(getEmail());
        if (exitConfirm) {
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.feedback_exit_confirm_message)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
        // True tells FeedbackActivity that the dialog has taken over, so it skips the default back
        // handling.
        return exitConfirm;
    }

    private void showProgress() {
        if (progressDialog == null) {
            // The last two arguments make it indeterminate and non-cancelable, so back cannot
            // dismiss it while the request runs.
            progressDialog = ProgressDialog.show(getContext(), null, getString(R.string.feedback_uploading), true, false);
        } else {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Clearing the field makes the next showProgress build a new dialog; a dialog that is
            // not showing is kept and reshown instead.
            progressDialog = null;
        }
    }
}
