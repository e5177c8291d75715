/*
 * Builds the settings screen as an always-expanded list with a help group and a general group,
 * plus a sign-out area that shows only while a signed-in user's profile is cached. Row taps open
 * the FAQ, feedback, share, page-link and about screens. Two switch rows read and write the
 * "only_play_via_wifi" and "power_saving_mode" preferences. The fragment registers with
 * ProfileCache and ConfigPreferences in onCreateView and unregisters in onDestroyView, and it
 * refreshes the adapter when the power-saving key changes so the switch re-reads stored state.
 * Static helpers for the Wi-Fi-only check and for the Wi-Fi and power-saving prompts can be used
 * by other screens without an instance.
 */
package com.zenralix.youtunes.ui.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.zenralix.free.music.R;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.databinding.SettingsBinding;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.prefs.ConfigPreferences;
import com.zenralix.youtunes.track.AmplitudeTracker;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.base.NetworkAwareFragment;
import com.zenralix.youtunes.ui.login.LoginActivity;
import com.zenralix.youtunes.ui.profile.ProfileCache;
import com.zenralix.youtunes.ui.settings.about.AboutActivity;
import com.zenralix.youtunes.ui.settings.feedback.FeedbackActivity;
import com.zenralix.youtunes.ui.share.ShareHelper;
import com.zenralix.youtunes.ui.test.PackageListActivity;
import com.zenralix.youtunes.utility.NetworkUtils;
import com.zenralix.youtunes.widgets.SwitchCompatEx;

import java.util.HashMap;
import java.util.Map;

public class SettingsFragment extends NetworkAwareFragment
        implements View.OnClickListener, ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener, ProfileCache.UserInfoListener {

    /**
     * Toggled from the debug dialog; because it is static, the value is shared by every instance
     * and lasts for the life of the process.
     */
    public static boolean retryEnabled = false;
    private static final String ABOUT_PAGE_LINK = "https://www.facebook.com/ExampleMusicPage/";
    private static final long   ABOUT_PAGE_ID   = 100000000000000L;

    private SettingsBinding binding;
    /**
     * Holds the power-saving dialog opened from the switch row so that onDestroy can dismiss it;
     * it stays null until that dialog is opened.
     */
    private AlertDialog     dialog               = null;
    private PreferenceListener prefListener = new PreferenceListener();
    private SettingsAdapter adapter = null;

    /**
     * Returns a fragment with an empty argument bundle; nothing in this class reads arguments
     * back.
     */
    public static SettingsFragment newInstance() {
        Bundle bundle = new Bundle();
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Prompt for playback blocked by the Wi-Fi-only setting. The disable button writes false to
     * "only_play_via_wifi", so isPlaybackAllowed returns true from then on. The ok button only
     * dismisses. Each button logs its own event.
     */
    public static AlertDialog showWifiOnlyDialog(Context context) {
        final OptionDialog optionDialog = new OptionDialog(context);
        optionDialog.setType(OptionDialog.typeMulti);
        optionDialog.show();
        optionDialog.setPositiveButton(context.getString(R.string.disable),new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigPreferences.getInstance().putBoolean2("only_play_via_wifi", false);
                optionDialog.dismiss();
                EventLogger.logBareEvent("event_wifi_only_click_disable");
            }
        });
        optionDialog.setNegativeButton(context.getString(R.string.ok),new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionDialog.dismiss();
                EventLogger.logBareEvent("event_wifi_only_click_ok");
            }
        });
        optionDialog.setContentText(context.getString(R.string.no_wifi_prompt_content));
        optionDialog.setTitleText(context.getString(R.string.no_wifi_prompt_title));
        return null;
    }

    /**
     * Returns true only when an active network exists and its type is Wi-Fi. No active network,
     * any other type, or any exception thrown during the lookup yields false.
     */
    private static boolean isOnWifi(Context context) {
        boolean networkOk = true;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if ((info == null) || (info.getType() != ConnectivityManager.TYPE_WIFI)) {
                networkOk = false;
            }
        } catch (Exception e) {
            networkOk = false;
            e.printStackTrace();
        }
        return networkOk;
    }

    /**
     * Playback is allowed when the Wi-Fi-only preference is off, or when it is on and the device
     * is on Wi-Fi. For example, preference true on mobile data gives !true || false = false.
     * Because || stops at the first true operand, the network is queried only when the preference
     * is on.
     */
    public static boolean isPlaybackAllowed(Context context) {
        boolean ok = !ConfigPreferences.getInstance().readBoolean("only_play_via_wifi") ||
                SettingsFragment.isOnWifi(context);
        return ok;
    }

    public interface PowerSavingCallback {
        void onDisable();
        void onKeep();
    }

    /**
     * The positive button keeps power saving by writing true; the negative button disables it by
     * writing false. Each button dismisses the dialog, logs the choice with the given source, and
     * then calls the matching callback method if a callback was supplied. The prompt itself is
     * logged once, when shown. The caller receives the dialog and may dismiss it.
     */
    public static AlertDialog showPowerSavingDialog(AppCompatActivity activity, final PowerSavingCallback callback , final String source , String content) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.disable_power_saving_title)
                .setMessage(content)
                .setPositiveButton(R.string.keep, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        EventLogger.logPowerSaveDisableClick(source, "keep");
                        ConfigPreferences.getInstance().putBoolean2("power_saving_mode", true);
                        if (callback != null) {
                            callback.onKeep();
                        }
                    }
                })
                .setNegativeButton(R.string.disable, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        EventLogger.logPowerSaveDisableClick(source, "disable");
                        ConfigPreferences.getInstance().putBoolean2("power_saving_mode", false);
                        if (callback != null) {
                            callback.onDisable();
                        }
                    }
                }).create();
        // AlertDialog creates its buttons when it is shown, so getButton is called only after
        // show(); the null check covers the case where no negative button exists.
        dialog.show();
        Button button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (button != null) {
            button.setTextColor(activity.getResources().getColor(R.color.black_alpha_66));
        }
        EventLogger.logPowerSaveDisablePrompt(source);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings, container, false);

        // Attaches the generated binding to the view that was just inflated, so signOutButton,
        // expandableList and the visibility flag refer to this view's widgets.
        binding = DataBindingUtil.bind(view);

        binding.signOutButton.setOnClickListener(this);

        // Items must be loaded before the adapter is set, because the group and child counts come
        // from the maps that loadItems fills.
        adapter = new SettingsAdapter(getActivity());
        adapter.loadItems();

        binding.expandableList.setAdapter(adapter);;
        binding.expandableList.setOnGroupClickListener(this);
        binding.expandableList.setOnChildClickListener(this);
        // With both groups expanded, flat positions count the group header rows too: 0 help
        // header, 1 FAQ, 2 feedback, 3 general header, 4 Wi-Fi, 5 power saving, 6 share. So a long
        // press on the share row opens the debug info. Other rows return false and fall through to
        // normal handling.
        binding.expandableList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if(position == 6) {
                    showDebugInfo();
                    return true;
                }
                return false;
            }
        });

        if(Build.VERSION.SDK_INT >= 21) {
            binding.expandableList.addFooterView(new View(getActivity()));
        }
        // Expands every group once. onGroupClick consumes header taps, so the groups stay expanded
        // and the flat positions used by the long-press check stay fixed.
        for (int ti = 0; ti < adapter.groups.size(); ti++) {
            binding.expandableList.expandGroup(ti);
        }

        // The sign-out area is visible only while a user info response is cached;
        // onUserInfoUpdated keeps it in sync afterwards.
        binding.setVisible(ProfileCache.getInstance().getUserInfoResponse() != null);

        // Both registrations are undone in onDestroyView, so each view creation leaves exactly one
        // listener of each kind.
        ProfileCache.getInstance().addUserInfoListener(this);
        ConfigPreferences.getInstance().registerListener(prefListener);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ProfileCache.getInstance().removeUserInfoListener(this);
        ConfigPreferences.getInstance().unregisterListener(prefListener);
    }

    /**
     * Builds the text only when NetworkUtils reports debug enabled. Otherwise nothing is shown,
     * but the long press is still consumed, because the caller returns true either way.
     */
    private void showDebugInfo() {
        if(NetworkUtils.isDebugEnabled()) {
            StringBuffer sb = new StringBuffer();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            sb.append("ScreenWidth:").append(dm.widthPixels).append("\n");
            sb.append("ScreenHeight:").append(dm.heightPixels).append("\n");
            sb.append("ScreenDensity:").append(dm.density).append("\n");
            sb.append("DensityDPI:").append(dm.densityDpi).append("\n");
            sb.append("VersionName:").append("1.0.4385").append("\n");
            sb.append("VersionCode:").append(10049).append("\n");
            sb.append("CommitHash:").append("89bbf7dd3c26cbf92eb016b205bcc9c5ddc616e2").append("\n");
            sb.append("Channel:").append("B1").append("\n");
            sb.append("FbAppId:").append(FacebookSdk.getApplicationId()).append("\n");
            sb.append("GoogleADID:").append(NetworkUtils.getGoogleAdId(MusicApp.getInstance().getApplicationContext())).append("\n");
            sb.append("UserDimen:").append(NetworkUtils.getUserDimension(MusicApp.getInstance().getApplicationContext())).append("\n");
            sb.append("VersionTag:").append("").append("\n");
            sb.append("AndroidID:").append(NetworkUtils.getAndroidId(MusicApp.getInstance().getApplicationContext())).append("\n");
            sb.append("IMEI:").append(NetworkUtils.getImei(MusicApp.getInstance().getApplicationContext())).append("\n");
            sb.append("Build.MANUFACTURER:").append(Build.MANUFACTURER).append("\n");
            sb.append("Build.MODEL:").append(Build.MODEL).append("\n");
            sb.append("Build.PRODUCT:").append(Build.PRODUCT).append("\n");
            sb.append("Build.VERSION.RELEASE:").append(Build.VERSION.RELEASE).append("\n");
            sb.append("Build.VERSION.SDK_INT:").append(Build.VERSION.SDK_INT).append("\n");

            AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
            // The label names the action a tap will take, based on retryEnabled at the moment the
            // dialog is built. A tap flips the flag and closes the dialog.
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, retryEnabled ? "disable retry" : "enable retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    retryEnabled = !retryEnabled;
                    dialog.dismiss();
                }
            });
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "PackageList", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(getActivity(), PackageListActivity.class));
                }
            });
            dialog.setMessage(sb);
            dialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding the child rows re-reads both switch states from preferences, which may have
        // changed on another screen while this one was paused.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Recomputed on every resume, after the adapter exists, so the list height always matches
        // the current row count.
        adjustListHeight(binding.expandableList);
    }

    @Override
    public void onUserInfoUpdated(YTMusic.UserInfoResponse userInfo) {
        binding.setVisible(userInfo != null);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (groupPosition == 0) {
            if (childPosition == 0) {
                startActivity(new Intent(getActivity(), FaqActivity.class));
            } else if (childPosition == 1) {
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
            }
        } else if (groupPosition == 1) {
            if (childPosition == 0) {
                //already handled in SwitchCompat
            } else if (childPosition == 1) {
                //already handled in SwitchCompat
            } else if (childPosition == 2) {
                ShareHelper.shareApp(getActivity());
            } else if (childPosition == 3) {
                openFacebookPage(getActivity());
            } else if (childPosition == 4) {
                startActivity(new Intent(getActivity(), AboutActivity.class));
                EventLogger.logBareEvent("event_setting_about");
            }
        }
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sign_out_btn) {
            showSignOutDialog();
        }
    }

    /**
     * Confirming clears the cached profile, clears the analytics user id, and opens the login
     * screen tagged "bySetting"; cancel only dismisses. The dialog is shown before its buttons and
     * text are set.
     */
    private OptionDialog showSignOutDialog() {
        final OptionDialog optionDialog = new OptionDialog(getActivity());
        optionDialog.setType(OptionDialog.typeSingle);
        optionDialog.show();
        optionDialog.setPositiveButton(getString(R.string.sign_out),new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileCache.getInstance().clearCache();
                AmplitudeTracker.setUserId(null);
                LoginActivity.start(SettingsFragment.this.getActivity(), "bySetting");
                optionDialog.dismiss();
            }
        });
        optionDialog.setNegativeButton(getString(R.string.cancel).toUpperCase(),new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionDialog.dismiss();
            }
        });
        optionDialog.setContentText(getString(R.string.confirm_sign_out));
        return optionDialog;
    }


    private void openFacebookPage(Context context) {
        try {

            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://" + "page" + "/" + Long.toString(ABOUT_PAGE_ID))));
        } catch (Exception e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ABOUT_PAGE_LINK)));
            } catch (Exception e1) {
            }
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses a power-saving dialog that is still tracked, so it is not left attached to the
        // activity after the fragment is gone.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    /**
     * Sets the list height from fixed sizes instead of measuring rows: 30dp per group header and
     * 56dp per child, plus one divider height per row. With the two groups and seven children
     * loaded here, that is 2×30 + 7×56 = 452dp plus 9 divider heights. The result assumes every
     * group is expanded, which holds because groups are expanded in onCreateView and cannot be
     * collapsed. It does nothing if no adapter is set.
     */
    private void adjustListHeight(ExpandableListView listViewIn){
        ExpandableListAdapter adapter = listViewIn.getExpandableListAdapter();
        int totalHeight = 0;
        int devideCount = 0;

        if(adapter != null) {
            int groupCount = adapter.getGroupCount();
            int groupViewheight = NetworkUtils.dpToPx(MusicApp.getInstance(), 30);
            int childViewHeight = NetworkUtils.dpToPx(MusicApp.getInstance(), 56);
            for(int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
                totalHeight += groupViewheight;
                devideCount ++;
                int childCount = adapter.getChildrenCount(groupIndex);
                for(int childIndex = 0; childIndex < childCount; childIndex ++) {
                    totalHeight += childViewHeight;
                    devideCount ++;
                }
            }
            ViewGroup.LayoutParams layoutParams = listViewIn.getLayoutParams();
            layoutParams.height = totalHeight + devideCount * listViewIn.getDividerHeight();
            listViewIn.setLayoutParams(layoutParams);
            // The list is sized to hold all of its rows, so its own scroll bar is turned off.
            listViewIn.setVerticalScrollBarEnabled(false);
        }
    }

    /**
     * One child row. childId is its key within its group, iconRes and titleRes are resource ids,
     * and type selects the trailing widget in getChildView: 0 for an arrow, 1 for a switch, 2 for
     * neither.
     */
    private static class SettingItem {
        private int childId = -1;
        private int iconRes = -1;
        private int titleRes = -1;
        private int type = -1;

        public SettingItem(int childId, int iconRes, int titleRes, int type) {
            this.childId = childId;
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.type = type;
        }
    }

    private static class SettingGroup {
        private int groupId = -1;
        private int titleRes = -1;

        public SettingGroup(int groupId, int titleRes) {
            this.groupId = groupId;
            this.titleRes = titleRes;
        }
    }

    private class SettingsAdapter extends BaseExpandableListAdapter {

        private Context context = null;
        /**
         * Groups and children are stored under integer keys, and getGroup and getChild look them
         * up by list position. So keys passed to addGroup and addChild must run from 0 to count
         * minus one with no gaps, or a lookup returns null.
         */
        private Map<Integer, SettingGroup> groups;
        private Map<Integer, Map<Integer, SettingItem>> children;

        public SettingsAdapter(Context context) {
            groups = new HashMap<>();
            children = new HashMap<>();

            this.context = context;
        }

        /**
         * Adds two groups and seven children. The call order does not matter, since rows are found
         * by key, but the keys double as the positions used by onChildClick and by the long-press
         * check.
         */
        public void loadItems() {
            //group 1
            addGroup(0, R.string.setting_title_help);

            //group 2
            addGroup(1, R.string.setting_tile_general);

            //group 1 item
            addChild(0, 0, R.drawable.ic_faq, R.string.faq, 0);
            addChild(0, 1, R.drawable.ic_feedback, R.string.feedback, 0);

            //group 2 item
            addChild(1, 0, R.drawable.ic_wifi, R.string.playback_wifi_only, 1);
            addChild(1, 1, R.drawable.ic_power_saving, R.string.power_save_mode_title, 1);

            addChild(1, 2, R.drawable.ic_share_app, R.string.share_app, 2);
            addChild(1, 3, R.drawable.ic_like_us, R.string.like_us, 2);
            addChild(1, 4, R.drawable.ic_about, R.string.about, 2);
        }

        private void addGroup(int groupId, int resId) {
            groups.put(groupId, new SettingGroup(groupId, resId));
        }

        private void addChild(int groupId, int childId, int iconId, int titleId, int type) {
            // Creates a group's child map when its first child is added. A group with no children
            // therefore has no entry, and getChildrenCount reports 0 for it.
            if (!children.containsKey(groupId)) {
                children.put(groupId, new HashMap<Integer, SettingItem>());
            }
            children.get(groupId).put(childId, new SettingItem(childId, iconId, titleId, type));
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return children.get(groupPosition).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are just positions, and hasStableIds returns false, so the list does not rely on
            // them to track rows across data changes.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            // Inflates a fresh row on every call instead of reusing convertView, so the listeners
            // set below belong only to this row's new switch.
            View view = null;

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.settings_subitem, null);

            SettingItem item = (SettingItem)getChild(groupPosition, childPosition);
            TextView title = (TextView) view.findViewById(R.id.title);
            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            SwitchCompatEx switch1 = (SwitchCompatEx)view.findViewById(R.id.switch_1);
            ImageView toActivityArrow = (ImageView)view.findViewById(R.id.to_activity);

            icon.setBackgroundResource(item.iconRes);
            title.setText(context.getString(item.titleRes));

            if(item.type == 0) {//opens an activity
                switch1.setVisibility(View.GONE);
                toActivityArrow.setVisibility(View.VISIBLE);
            } else if(item.type == 1) {//switch item
                // The switch's checked state comes from preferences each time the row is built. It
                // is set before any listener is attached to the new view, so restoring the state
                // does not write back to preferences.
                switch1.setVisibility(View.VISIBLE);
                toActivityArrow.setVisibility(View.GONE);

                //set switch status
                if(groupPosition == 1 && childPosition == 0) {
                    //wifi only check
                    switch1.setChecked(ConfigPreferences.getInstance().readBoolean("only_play_via_wifi"));
                    //set switch checked listener
                    switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Each toggle writes the new state straight to the preference that
                            // isPlaybackAllowed reads.
                            ConfigPreferences.getInstance().putBoolean2("only_play_via_wifi", isChecked);
                        }
                    });
                } else if(groupPosition == 1 && childPosition == 1) {
                    //power save mode check
                    switch1.setChecked(ConfigPreferences.getInstance().readBoolean("power_saving_mode"));
                    //set switch touch listener
                    switch1.setOnTouchListener(new View.OnTouchListener() {
                        // The power switch uses a touch listener instead of a change listener, so
                        // it can ask for confirmation before power saving is turned off.
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Acts only on finger release. Returning true for every event consumes
                            // the touch, so the switch never flips itself; its checked state
                            // changes only when the preference changes and the adapter rebuilds
                            // the row.
                            if(event.getAction() == MotionEvent.ACTION_UP) {
                                boolean checked = ConfigPreferences.getInstance().readBoolean("power_saving_mode");
                                // If power saving is on, turning it off needs confirmation: the
                                // dialog's disable path writes false and refreshes, and keep
                                // writes true, leaving the switch on. If it is off, it is turned
                                // on at once with no prompt.
                                if(checked) {
                                    // Kept in the fragment field so that onDestroy can dismiss it.
                                    // The cast requires the adapter's context to be an
                                    // AppCompatActivity.
                                    dialog = showPowerSavingDialog((AppCompatActivity) context, new PowerSavingCallback() {
                                        @Override
                                        public void onDisable() {
                                            if (adapter != null) {
                                                adapter.notifyDataSetChanged();
                                            }
                                        }

                                        @Override
                                        public void onKeep() {

                                        }
                                    }, "bySetting", getString(R.string.disable_power_saving_content));
                                } else {
                                    ConfigPreferences.getInstance().putBoolean2("power_saving_mode", true);
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                            return true;
                        }
                    });
                }
            } else if(item.type == 2) {//item without switch or arrow
                switch1.setVisibility(View.GONE);
                toActivityArrow.setVisibility(View.GONE);
            }

            return view;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return children.containsKey(groupPosition) ? children.get(groupPosition).size() : 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Header rows reuse convertView, since nothing per-group is bound to them here.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.settings_mainitem, null);
            }

            return convertView;
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Every child is selectable, so taps on all rows, including the switch rows, reach
            // onChildClick.
            return true;
        }
    }

    private class PreferenceListener implements ConfigPreferences.KeyChangeListener {
        @Override
        public void onKeyChanged(ConfigPreferences.PreferenceKey<?> preferenceKey) {
            // Only power-saving changes refresh the list, which makes the rebuilt rows re-read
            // both switch states; the switch and dialog paths also notify directly after writing.
            if("power_saving_mode".equals(preferenceKey.getName())) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
