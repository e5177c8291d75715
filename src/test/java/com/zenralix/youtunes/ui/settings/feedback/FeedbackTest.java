package com.zenralix.youtunes.ui.settings.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.testing.AppTest;
import com.zenralix.youtunes.ui.HomeActivity;
import com.zenralix.youtunes.ui.settings.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FeedbackTest extends AppTest {

    /** Home → menu → Settings → the Feedback row, as a user goes. */
    private static FeedbackActivity openFeedback() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.menu_item_settings);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next(home, SettingsActivity.class))
                .setup().get();
        ExpandableListView list = settings.findViewById(R.id.expandablelistview);
        waitFor("the settings rows", () -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.title);
            if (title != null && title.getText().toString().equals("Feedback")) {
                list.performItemClick(row, list.getFirstVisiblePosition() + i, 0);
            }
        }
        return Robolectric.buildActivity(FeedbackActivity.class, next(settings, FeedbackActivity.class)).setup().get();
    }

    private static Intent next(Activity from, Class<?> type) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(type.getName()));
        return intent;
    }

    private static void submit(Activity feedback, String content, String email) {
        ((EditText) feedback.findViewById(R.id.contentEt)).setText(content);
        ((EditText) feedback.findViewById(R.id.userEmailEt)).setText(email);
        feedback.findViewById(R.id.submitBtn).performClick();
    }

    @Test
    public void feedbackFromSettingsReachesTheServer() {
        FeedbackActivity feedback = openFeedback();
        int kept = server.feedback.size();
        submit(feedback, "The player stops after one song", "listener@example.com");
        waitFor("the thanks", () -> "Thanks for your feedback".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(kept + 1, server.feedback.size());
        String sent = server.feedback.get(kept);
        assertTrue(sent.contains("\"content\":\"The player stops after one song\""));
        assertTrue(sent.contains("\"contactInfo\":\"listener@example.com\""));
        waitFor("the screen to close", feedback::isFinishing);
    }

    @Test
    public void incompleteFeedbackIsNotSentAndTheMailLinkCarriesTheText() {
        FeedbackActivity feedback = openFeedback();
        int kept = server.feedback.size();
        String[][] cases = {
                {"", "", "Please describe the problem and enter your email"},
                {"", "listener@example.com", "Please describe the problem"},
                {"Too quiet", "", "Please enter your email"},
                {"Too quiet", "listener@example", "Please enter a valid email"}};
        for (String[] c : cases) {
            submit(feedback, c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(kept, server.feedback.size());

        TextView mailLink = feedback.findViewById(R.id.feedbackEmailTv);
        Spanned text = (Spanned) mailLink.getText();
        assertEquals("Or write to us: support@player.example", text.toString());
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(mailLink);
        Intent mail = shadowOf(feedback).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@player.example", mail.getDataString());
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().startsWith("Too quiet"));
    }
}
