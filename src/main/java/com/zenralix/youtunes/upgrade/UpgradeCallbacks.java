/*
 * Reports whether the user accepted or dismissed the upgrade dialog.
 */
package com.zenralix.youtunes.upgrade;

public class UpgradeCallbacks {
    public interface Callback {
        /**
         * 用户点击更新
         */
        void onUpdateConfirmed();
        /**
         * 用户点击取消
         */
        void onUpdateDismissed();
    }
}
