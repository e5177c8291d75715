package com.zenralix.youtunes.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ExpandableListView;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.network2.MusicApi;
import com.zenralix.youtunes.testing.AppTest;
import com.zenralix.youtunes.ui.HomeActivity;
import com.zenralix.youtunes.ui.playlist.PlaylistDetailsActivity;
import com.zenralix.youtunes.ui.settings.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class ShareTest extends AppTest {
    private static final ComponentName CHAT = new ComponentName("com.example.chat", "com.example.chat.ShareActivity");
    private final Application app = RuntimeEnvironment.getApplication();

    /** A chat app that takes shared text is installed; Facebook is not. */
    @Before
    public void installChatApp() throws IntentFilter.MalformedMimeTypeException {
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(CHAT).nonLocalizedLabel = "Chat";
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(CHAT, filter);
    }

    /** Picks the target of that name in the share chooser, a bottom sheet window. */
    private static void choose(String name) {
        View[] label = new View[1];
        waitFor("the share chooser", () -> {
            label[0] = null;
            for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
                if (window.isShown() && window.findViewById(R.id.design_bottom_sheet) != null && find(window, name) != null) {
                    label[0] = find(window, name);
                }
            }
            return label[0] != null;
        });
        ViewGroup cover = (ViewGroup) ((ViewGroup) label[0].getParent()).getChildAt(0);
        cover.getChildAt(0).performClick();
    }

    /** What the Facebook stand-in was last given: the link and the title. */
    private static String facebookShare() {
        return ShadowLog.getLogsForTag("ShareDialog").get(ShadowLog.getLogsForTag("ShareDialog").size() - 1).msg;
    }

    @Test
    public void shareTheAppFromSettingsToAChatApp() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.menu_item_settings);
        Intent open;
        while (!(open = shadowOf(home).getNextStartedActivity()).getComponent().getClassName().equals(SettingsActivity.class.getName())) {
            // the intro of the first start
        }
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        ExpandableListView list = settings.findViewById(R.id.expandablelistview);
        waitFor("the settings rows", () -> find(list, "Share the app") != null);
        View row = (View) find(list, "Share the app").getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);

        choose("Chat");
        Intent sent = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(CHAT, sent.getComponent());
        String store = "https://play.google.com/store/apps/details?id=com.zenralix.free.music";
        assertEquals(store, sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Free music for you\nListen to free music with me: " + store, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void listsAndTracksAreSharedOnFacebookWithTheirLinks() {
        YTMusic.PlaylistInfo playlist = MusicApi.getPlaylist("p01").toBlocking().first().getPlaylistInfo();
        PlaylistDetailsActivity details = Robolectric.buildActivity(PlaylistDetailsActivity.class,
                new Intent(app, PlaylistDetailsActivity.class).putExtra("EXTRA_PLAYLIST_INFO", playlist.toByteArray())
                        .putExtra("EXTRA_SOURCE", "test")).setup().get();
        waitFor("the playlist's tracks", () -> find(details.getWindow().getDecorView(), "Echoes") != null);
        shadowOf(details).clickMenuItem(R.id.menu_item_share);
        choose("Facebook");
        String share = server.settings().get("control.center.url").replace("cc/", "share/");
        assertTrue(facebookShare().contains(" shares " + share + "list?pid=p01 title=Listen to this playlist"));

        Activity activity = details;
        ShareHelper.shareAlbum(activity, MusicApi.getAlbum("al1").toBlocking().first().getAlbumInfo());
        choose("Facebook");
        assertTrue(facebookShare().contains(" shares " + share + "list?abid=al1 title=Listen to this album"));
        ShareHelper.shareTopCharts(activity, MusicApi.getTopchart("c1").toBlocking().first().getTopchartInfo());
        choose("Facebook");
        assertTrue(facebookShare().contains(" shares " + share + "list?pid=c1 title=Listen to this chart"));
        ShareHelper.shareTrack(activity, MusicApi.getTrack("t01").toBlocking().first().getTrackInfo());
        choose("Facebook");
        assertTrue(facebookShare().contains(" shares " + share + "track?tid=t01 title=Listen to this song"));
    }
}
