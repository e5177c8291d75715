/*
 * Runs the search screen: a text field with a suggestion drop-down above a child container that
 * holds either the history/hotspot page or a results page. Typing sends a suggestion request per
 * change, and each new request cancels the one before it. Submitting from the keyboard, a
 * suggestion, the history/hotspot page or search() all go through performSearch, which syncs the
 * field, stores the keyword as a record, pushes a SearchResultFragment onto the child back stack
 * and logs the source. check() pops back to the records page at the bottom of that stack.
 * clearFocus() makes the field unfocusable, and a touch makes it focusable again.
 */
package com.zenralix.youtunes.ui.search;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.ad.manager.AdManager;
import com.zenralix.youtunes.databinding.SearchBinding;
import com.zenralix.youtunes.network2.SuggestServiceClient;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.HomeActivity;
import com.zenralix.youtunes.ui.base.BooleanProvider;
import com.zenralix.youtunes.ui.base.NetworkAwareFragment;
import com.zenralix.youtunes.utility.NetworkUtils;
import com.zenralix.youtunes.utility.TextHelper;
import com.zenralix.youtunes.utility.UIHelper;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchFragment extends NetworkAwareFragment implements
        ViewPager.OnPageChangeListener, TextWatcher, View.OnClickListener, View.OnTouchListener,
        TextView.OnEditorActionListener, BooleanProvider, SearchRecordsFragment.OnSearchListener {

    /**
     * Set in onCreateView, so it is null before the view exists; clearFocus, setUserVisibleHint
     * and onPageScrollStateChanged check for that, and the other methods assume a view.
     */
    private SearchBinding binding;
    /**
     * The suggestion request in flight, if any; it is replaced on each keystroke and cancelled in
     * onDestroy so late responses do not touch the field.
     */
    private Subscription suggestSubscription;

    public SearchFragment() {
    }

    public static SearchFragment newInstance(Bundle args) {
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root's layout_ attributes are not applied by the inflater.
        View view = inflater.inflate(R.layout.search, null);
        binding = DataBindingUtil.bind(view);
        binding.etSearch.addTextChangedListener(this);
        binding.etSearch.setOnEditorActionListener(this);
        binding.btnClear.setOnClickListener(this);
        binding.etSearch.setOnTouchListener(this);
        // The drop-down opens 16dp below the field and spans the full screen width in pixels.
        binding.etSearch.setDropDownVerticalOffset(NetworkUtils.dpToPx(getContext(), 16));
        binding.etSearch.setDropDownWidth(getContext().getResources().getDisplayMetrics().widthPixels);
        AdManager.getInstance().requestAd(16);
        return view;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation; on restore the child back stack comes back with it. So the
        // records page is always the lowest back-stack entry; check() pops down to it and no further.
        if (savedInstanceState == null) {
            showFragment(SearchRecordsFragment.newInstance());
        }
    }


    /**
     * Every page goes in under the tag "search" so search() and onClick can look up the current
     * page, and every page is added to the back stack, so each search adds one entry above the
     * records page. commitAllowingStateLoss does not throw if state has already been saved. The
     * activity is then told whether the page now shown is a results page.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.search_content_layout, fragment, "search");
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
        ft.addToBackStack(fragment.getClass().getName());
        ft.commitAllowingStateLoss();
        ((HomeActivity) getActivity()).setSearchResultShown(fragment instanceof SearchResultFragment);
        ((HomeActivity) getActivity()).setSearchResultMode(fragment instanceof SearchResultFragment);
    }

    /**
     * Back handling: returns true only when results pages were popped. With the records page plus
     * three results pages the count is 4, so three immediate pops leave the records page. Emptying
     * the field first also clears the suggestion list through onTextChanged. It returns false
     * while stopped or when only the records page is left.
     */
    @Override
    public boolean check() {
        if (isStopped()) {
            return false;
        }
        int backStackCount = getChildFragmentManager().getBackStackEntryCount();
        if (backStackCount > 1) {
            binding.etSearch.setText(null);
            for (int i = 0; i < backStackCount - 1; i++) {
                getChildFragmentManager().popBackStackImmediate();
            }
            ((HomeActivity) getActivity()).setSearchResultMode(false);
            ((HomeActivity) getActivity()).setSearchResultShown(false);
            clearFocus();
            return true;
        } else {
            return false;
        }

    }

    /**
     * Entry point for searches that come from outside the field; empty keywords are ignored, and
     * so is a keyword that the results page on screen already shows, which avoids stacking a
     * duplicate page.
     */
    public void search(String keywords) {
        if (TextUtils.isEmpty(keywords)) {
            return;
        }
        Fragment fragment = getChildFragmentManager().findFragmentByTag("search");
        if (fragment instanceof SearchResultFragment) {
            SearchResultFragment resultFragment = (SearchResultFragment) fragment;
            if (TextUtils.equals(resultFragment.getKeyword(), keywords)) {
                return;
            }
        }

        performSearch(keywords, "search_by_playback_source");

    }

    @Override
    public void onSearch(String keywords, String source) {
        performSearch(keywords, source);
    }

    /**
     * setText is only called when the text differs, because each change fires onTextChanged and
     * starts a suggestion request. The cursor is moved to the end. addRecord ignores keywords that
     * are already stored and puts new ones first, and then a new results page is pushed.
     */
    private void performSearch(String keywords, String source) {
        if (!TextUtils.equals(binding.etSearch.getText().toString(), keywords)) {
            binding.etSearch.setText(keywords);
        }
        if (binding.etSearch.getSelectionEnd() != keywords.length()) {
            binding.etSearch.setSelection(keywords.length());
        }

        UIHelper.hideSystemKeyBoard(MusicApp.getInstance(), binding.etSearch);
        SearchRecordManager.getInstance(MusicApp.getInstance()).addRecord(keywords);
        showFragment(SearchResultFragment.newInstance(keywords));
        clearFocus();
        EventLogger.logSearch(keywords, source);

    }

    /**
     * The records page passes true after one of its taps, which takes focus away from the field;
     * false is ignored.
     */
    @Override
    public void onSearchBarFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            clearFocus();
        }
    }

    /**
     * The clear button empties the field; if a results page is showing and the activity is still
     * alive, check() also pops back to the records page.
     */
    @Override
    public void onClick(View view) {
        if (view == binding.btnClear) {
            binding.etSearch.setText(null);
            Fragment fragment = getChildFragmentManager().findFragmentByTag("search");
            if (fragment == null) {
                return;
            }
            if (fragment instanceof SearchResultFragment) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                check();
            }
        }
    }

    /**
     * Consumes only the keyboard's search action and returns true for it, whether a search starts
     * or a toast warns about empty input; any other action returns false so the default handling
     * runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            final String key = binding.etSearch.getText().toString().trim();
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(key.replace(" ", ""))) {
                Toast.makeText(getActivity(), getString(R.string.search_input_empty_words_remind), Toast.LENGTH_SHORT).show();
            } else {

                performSearch(key, "search_by_input");
            }

            return true;
        }
        return false;
    }

    /**
     * Making the field unfocusable drops its focus; onTouch and setUserVisibleHint(true) make it
     * focusable again. The null checks matter because this can run before onCreateView.
     */
    private void clearFocus() {
        if (binding == null || binding.etSearch == null) {
            return;
        }
        binding.etSearch.setFocusable(false);
    }

    @Override
    public void onPageSelected(int i) {

    }

    /**
     * The pager calls this on page changes, possibly before the view exists, so the field is made
     * focusable only when the binding is set.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            clearFocus();
        } else {
            if (binding != null) {
                binding.etSearch.setFocusable(true);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The keyboard is hidden as soon as the user drags or the pager settles, so it does not
        // stay over another page.
        if ((state == ViewPager.SCROLL_STATE_DRAGGING || state == ViewPager.SCROLL_STATE_SETTLING) && binding != null) {
            UIHelper.hideSystemKeyBoard(MusicApp.getInstance(), binding.etSearch);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // The clear button follows the trimmed text while suggestions use the raw text: for "  "
        // the button is hidden but a request for "  " is still sent.
        binding.btnClear.setVisibility(s.toString().trim().length() > 0 ? View.VISIBLE : View.GONE);
        String key = s.toString();
        if (TextUtils.isEmpty(key)) {
            showSuggestions((String[]) null);
        } else {
            requestSuggestions(key);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * A null list becomes an empty array. The first call creates the adapter and its item-click
     * handler, which searches the tapped suggestion; later calls refill that same adapter.
     */
    private void showSuggestions(String[] suggestions) {
        if (suggestions == null) {
            suggestions = new String[0];
        }
        Log.i("SearchDebug", "suggestions:" + TextHelper.arrayToString(suggestions));
        ListAdapter adapter = binding.etSearch.getAdapter();
        if (adapter == null) {
            List<String> stringList = new ArrayList<>(suggestions.length);
            for (String suggestion : suggestions) {
                stringList.add(suggestion);
            }
            final SuggestionAdapter<String> suggestionAdapter = new SuggestionAdapter<String>(getContext(), android.R.layout.simple_list_item_1, stringList);
            binding.etSearch.setAdapter(suggestionAdapter);
            binding.etSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String suggestion = suggestionAdapter.getItem(position);
                    performSearch(suggestion, "search_by_suggestion");
                }
            });
        } else {
            // This cast holds because the only adapter ever set on the field is the
            // SuggestionAdapter from the branch above.
            SuggestionAdapter<String> searchAdapter = (SuggestionAdapter<String>) adapter;
            searchAdapter.clearItems();
            searchAdapter.addItems(suggestions);
            searchAdapter.notifyDataSetChanged();
        }
        binding.etSearch.performFiltering();
    }

    /**
     * The previous request is cancelled first, so a slow reply for older text cannot overwrite a
     * newer one. The fetch and the parse in map both run on the io scheduler, and results arrive
     * on the main thread. A null parse clears the list, while an error is only logged and the old
     * suggestions stay.
     */
    private void requestSuggestions(String key) {
        unsubscribeSafely(suggestSubscription);
        suggestSubscription = SuggestServiceClient.getService().getSuggestions(key, Locale.getDefault().getLanguage())
                .map(new rx.functions.Func1<String, SuggestionResponse>() {
                    @Override
                    public SuggestionResponse call(String response) {
                        return SuggestionResponse.parse(response);
                    }
                }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<SuggestionResponse>() {
                    @Override
                    public void call(SuggestionResponse suggestionResponse) {
                        if (suggestionResponse != null) {
                            showSuggestions(suggestionResponse.getSuggestions());
                        } else {
                            showSuggestions((String[]) null);
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("SearchDebug", "performSuggestionSearch error:" + throwable.getMessage());
                    }
                });
    }

    /**
     * Any touch restores both focus flags that clearFocus turned off; returning false lets the
     * field handle the touch itself, so the cursor and keyboard still work.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        binding.etSearch.setFocusable(true);
        binding.etSearch.setFocusableInTouchMode(true);
        return false;
    }

    /**
     * The pending request is cancelled and the field listeners are removed so nothing calls back
     * into this fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unsubscribeSafely(suggestSubscription);
        binding.etSearch.removeTextChangedListener(this);
        binding.etSearch.setOnEditorActionListener(null);
    }
}
