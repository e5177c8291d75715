package com.zenralix.youtunes.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.databinding.DataBindingUtil;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.databinding.SearchBinding;
import com.zenralix.youtunes.databinding.SearchRecordsBinding;
import com.zenralix.youtunes.databinding.SearchResultBinding;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.prefs.ConfigPreferences;
import com.zenralix.youtunes.testing.AppTest;
import com.zenralix.youtunes.ui.HomeActivity;
import com.zenralix.youtunes.ui.search.result.TrackSearchFragment;
import com.zenralix.youtunes.ui.settings.feedback.FeedbackActivity;
import com.zenralix.youtunes.utility.CacheManager2;
import com.zenralix.youtunes.utility.TextHelper;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class SearchTest extends AppTest {

    private HomeActivity home;
    private SearchFragment search;
    private SearchBinding box;

    /** Opens the app on its Search tab, as a user does, with no search history; the hot words show. */
    private void openSearchTab() {
        SearchRecordManager.getInstance(MusicApp.getInstance()).clearRecords();
        home = Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true).get();
        // Shown and focused like a phone's window, which the suggestion drop-down needs.
        ReflectionHelpers.callInstanceMethod(home.getWindow().getDecorView().getViewRootImpl(), "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchFragment) {
                search = (SearchFragment) f;
            }
        }
        box = DataBindingUtil.getBinding(search.getView());
        waitFor("the hot words", () -> texts(search.getView()).contains("golden hour"));
    }

    @Test
    public void searchTabSuggestsSearchesAndShowsEveryKindOfResult() {
        openSearchTab();
        assertTrue(texts(search.getView()).containsAll(Arrays.asList("Popular searches", "night", "Nova Reed", "rock")));

        tap(box.etSearch);
        for (char c : "nova".toCharArray()) {
            box.etSearch.append(String.valueOf(c));
            waitFor("the suggestions", () -> box.etSearch.getAdapter() != null);
        }
        waitFor("the suggestions for nova", () -> box.etSearch.isPopupShowing() && box.etSearch.getAdapter().getCount() == 1);
        ListPopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        ListView suggestions = popup.getListView();
        waitFor("the suggestion rows", () -> suggestions.getChildCount() > 0);
        assertEquals("Nova Reed", ((TextView) suggestions.getChildAt(0)).getText().toString());
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        waitFor("the results", () -> page() instanceof SearchResultFragment && results().tabLayout.getTabCount() == 5);

        TabLayout tabs = results().tabLayout;
        assertEquals(Arrays.asList("All", "Songs", "Playlists", "Artists", "Albums"), texts(tabs));
        // The artist the words name leads the suggestions; each tab lists its own kind.
        waitFor("the all tab", () -> texts(tab().getView()).containsAll(Arrays.asList("Artist: Nova Reed", "Album: City of Echoes")));
        tabs.getTabAt(1).select();
        waitFor("the songs tab", () -> texts(tab().getView()).containsAll(Arrays.asList("Echoes", "Night Bloom")));
        tabs.getTabAt(3).select();
        waitFor("the artists tab", () -> texts(tab().getView()).contains("Nova Reed"));
        tabs.getTabAt(4).select();
        waitFor("the albums tab", () -> texts(tab().getView()).containsAll(Arrays.asList("City of Echoes", "Paper Moons")));
        assertEquals("[\"Nova Reed\"]", ConfigPreferences.getInstance().readString("search_records"));
    }

    @Test
    public void songsTabLoadsMorePagesUntilTheEnd() {
        openSearchTab();
        submit("night");
        results().tabLayout.getTabAt(2).select();
        waitFor("the playlists tab", () -> texts(tab().getView()).contains("Late Night Vibes"));
        results().tabLayout.getTabAt(1).select();
        waitFor("the songs tab", () -> tab() instanceof TrackSearchFragment);
        SearchResultBaseFragment songs = tab();
        RecyclerView list = songs.binding.recyclerView;
        assertEquals(6, tracks(songs));
        swipeUp(list);
        waitFor("the second page", () -> tracks(songs) == 12);
        swipeUp(list);
        waitFor("the last page", () -> tracks(songs) == 15);
        swipeUp(list);
        waitFor("the end row", () -> texts(list).contains("No more"));
        swipeUp(list);
        waitFor("the end row", () -> texts(list).contains("No more"));
        assertEquals(15, tracks(songs));
    }

    @Test
    public void historyAndHotWordsSearchAgainAndTheHistoryIsKept() {
        openSearchTab();
        submit("echoes");
        submit("harbor");
        submit("echoes");
        back();
        assertEquals("", box.etSearch.getText().toString());
        // Newest first, each once.
        assertEquals(Arrays.asList("harbor", "echoes"), texts(records().recordsList));

        clickText("echoes");
        waitFor("the results of echoes", () -> page() instanceof SearchResultFragment);
        assertEquals("echoes", box.etSearch.getText().toString());
        back();
        clickText("acoustic");
        waitFor("the results of acoustic", () -> page() instanceof SearchResultFragment);
        back();
        assertEquals(Arrays.asList("acoustic", "harbor", "echoes"), texts(records().recordsList));
        assertEquals("[\"acoustic\",\"harbor\",\"echoes\"]", ConfigPreferences.getInstance().readString("search_records"));

        records().recordsList.getChildAt(1).findViewById(R.id.btn_delete).performClick();
        waitFor("one record less", () -> texts(records().recordsList).size() == 2);
        assertEquals(Arrays.asList("acoustic", "echoes"), texts(records().recordsList));
        clickText("Clear");
        waitFor("no history", () -> !texts(search.getView()).contains("Search history"));
        assertEquals("[]", ConfigPreferences.getInstance().readString("search_records"));
        assertTrue(texts(search.getView()).contains("acoustic"));
    }

    @Test
    public void hotWordsAreTakenFromTheCacheForSixHours() throws Exception {
        openSearchTab();
        assertEquals("night", firstHotWord());
        // The server ranks its hot words by searches.
        submit("golden hour");
        submit("golden hour");
        back();
        assertEquals("night", firstHotWord());

        ageHotWordCache(6 * 60 - 1);
        submit("golden hour");
        back();
        assertEquals("night", firstHotWord());

        ageHotWordCache(6 * 60);
        submit("echoes");
        back();
        waitFor("the new hot words", () -> "golden hour".equals(firstHotWord()));
        assertEquals("golden hour", YTMusic.HotspotResponse.parseFrom(CacheManager2.getInstance().getData("hotspot_response")).getHotspot(0));
    }

    @Test
    public void anEmptyResultLeadsToFeedbackAndBlankWordsAreNotSearched() {
        openSearchTab();
        submit("zzyzx");
        assertTrue(texts(page().getView()).containsAll(Arrays.asList("No results", "Can't find it? Tell us")));
        clickText("Can't find it? Tell us");
        assertEquals(FeedbackActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        back();
        box.etSearch.setText("   ");
        box.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the reminder", () -> "Please enter a search word".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page() instanceof SearchRecordsFragment);
        assertEquals(Arrays.asList("zzyzx"), texts(records().recordsList));
    }

    @Test
    public void wordsWithBracketsAreHighlightedAsTyped() {
        // A video title of the catalogue; the brackets of the words are text, not a pattern.
        Spanned title = TextHelper.matcherSearchKeyboard(MusicApp.getInstance().getResources().getColor(R.color.all_tab_high_light_color),
                "The Glass Harbor - Undertow (Acoustic)", "Undertow (Acoustic)");
        ForegroundColorSpan[] spans = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals("Undertow (Acoustic)", title.subSequence(title.getSpanStart(spans[0]), title.getSpanEnd(spans[0])).toString());
    }

    private Fragment page() {
        return search.getChildFragmentManager().findFragmentByTag("search");
    }

    private SearchResultBinding results() {
        return DataBindingUtil.getBinding(page().getView());
    }

    private SearchRecordsBinding records() {
        return DataBindingUtil.getBinding(page().getView());
    }

    /** Types the words into the box and presses the keyboard's search key. */
    private void submit(String words) {
        tap(box.etSearch);
        box.etSearch.setText(words);
        box.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the results of " + words, () -> page() instanceof SearchResultFragment && page().getView() != null
                && !results().loadingLayout.isLoading());
    }

    /** The back key, from a result page back to the history and hot words. */
    private void back() {
        home.onBackPressed();
        waitFor("the records page", () -> page() instanceof SearchRecordsFragment && page().getView() != null
                && !records().loadingLayout.isLoading());
    }

    /** The result tab shown. */
    private SearchResultBaseFragment tab() {
        for (Fragment f : page().getChildFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) {
                return (SearchResultBaseFragment) f;
            }
        }
        return null;
    }

    private static int tracks(SearchResultBaseFragment songs) {
        int n = 0;
        for (Object item : songs.items) {
            n += item instanceof YTMusic.TrackInfo ? 1 : 0;
        }
        return n;
    }

    private String firstHotWord() {
        View chip = records().hotspotList.getLayoutManager().findViewByPosition(0);
        return chip == null ? null : ((TextView) chip).getText().toString();
    }

    /** Makes the cached hot words as old as given, as if written that many minutes ago. */
    private static void ageHotWordCache(int minutes) throws Exception {
        Field dir = CacheManager2.class.getDeclaredField("dir");
        dir.setAccessible(true);
        try (RandomAccessFile file = new RandomAccessFile(new File((File) dir.get(CacheManager2.getInstance()), "hotspot_response"), "rw")) {
            file.writeLong(System.currentTimeMillis() - minutes * 60000L);
        }
        CacheManager2.getInstance().clear();
    }

    private void clickText(String text) {
        View found = find(search.getView(), text);
        if (found == null) {
            throw new AssertionError("no " + text + " in " + texts(search.getView()));
        }
        found.performClick();
        waitFor("the click on " + text, () -> true);
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** A finger drawn up the list, to see more of it. */
    private static void swipeUp(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() * 0.8f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 400, 0));
    }
}
