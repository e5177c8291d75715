package com.zenralix.youtunes.ui.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.databinding.DataBindingUtil;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.databinding.PackageItemBinding;
import com.zenralix.youtunes.databinding.RecentPlayedBinding;
import com.zenralix.youtunes.testing.AppTest;
import com.zenralix.youtunes.ui.HomeActivity;
import com.zenralix.youtunes.ui.settings.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PackageListTest extends AppTest {

    private static View shareRow(SettingsActivity settings) {
        ExpandableListView list = settings.findViewById(R.id.expandablelistview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            if (title != null && title.getText().toString().equals(settings.getString(R.string.share_app))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no share row");
    }

    @Test
    public void debugInfoOfADebugBuildLeadsToTheInstalledPackages() {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.radio";
        other.versionName = "2.1";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.menu_item_settings);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ExpandableListView list = settings.findViewById(R.id.expandablelistview);
        waitFor("the settings rows", () -> list.getChildCount() > 0);

        // A release build keeps its debug info to itself.
        shareRow(settings).performLongClick();
        assertNull(ShadowDialog.getLatestDialog());

        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        shareRow(settings).performLongClick();
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        String message = ((TextView) info.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("VersionCode:10049") && message.contains("Channel:B1"));
        info.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitFor("the package list", () -> shadowOf(settings).peekNextStartedActivity() != null);

        PackageListActivity packages = Robolectric.buildActivity(PackageListActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        waitFor("the package rows", () -> texts(packages).contains("com.example.radio"));
        assertTrue(texts(packages).containsAll(java.util.Arrays.asList("PackageList", packages.getPackageName())));
        RecyclerView rows = DataBindingUtil.<RecentPlayedBinding>getBinding(packages.getContainerFragment().getView()).recyclerView;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (DataBindingUtil.<PackageItemBinding>getBinding(rows.getChildAt(i)).nameView.getText().toString().equals("com.example.radio")) {
                rows.getChildAt(i).performClick();
            }
        }
        String details = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        assertEquals("label:com.example.radio\npackage:com.example.radio\nversionCode:0\nversionName:2.1\n", details);
    }
}
