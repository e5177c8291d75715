/*
 * Checks the server for a newer build and decides how to present it. checkUpgrade requests the
 * update info and starts from the cached UpdateInfo JSON. A successful response that carries a
 * self-update replaces and saves that cache. The result is then filtered by the version threshold
 * and the never-remind list and routed by display type: 0 launches UpgradeDialogActivity, and 1 or
 * 2 post a notification whose tap goes through NotificationOnClickReceiver. Posting a notification
 * records its version in the never-notify list, so each version is notified at most once.
 */
package com.zenralix.youtunes.upgrade;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.prefs.ConfigPreferences;
import com.zenralix.youtunes.network.RequestScheduler;
import com.zenralix.youtunes.track.EventLogger;

public class UpgradeIntentService extends IntentService {

    public UpgradeIntentService() {
        super("UpgradeCheck");
    }


    public static void checkUpgrade(final Context context, final boolean fromGcm)
    {
        // On error the stack trace is printed and nothing is shown; the cached info is used only
        // on the success path.
        RequestScheduler.subscribeIoThenMainWithError(com.zenralix.youtunes.network2.MusicApi.getUpdate(), new rx.functions.Action1<YTMusic.UpdateResponse>() {
            @Override
            public void call(YTMusic.UpdateResponse response) {

                // Reading the cache first means a response with a non-zero status or no
                // self-update still re-evaluates the last stored server info.
                String jsonString = ConfigPreferences.getInstance().getString("self_update_info", null);
                UpdateInfo updateInfo = UpdateInfo.fromJson(jsonString);
                if(response!=null&&response.getStatusCode()==0)
                {
                    if(response.hasSelfUpdate())
                    {
                        // A new UpdateInfo replaces the cache, so downloadId and downloadType are
                        // saved as 0.
                        updateInfo=new UpdateInfo();
                        updateInfo.setNotifyUpdate(true);
                        updateInfo.applySelfUpdate(response.getSelfUpdate());
                        // Saved before any filtering, so later checks without an update still see
                        // this version.
                        UpgradeUtils.saveUpdateInfo(updateInfo);
                    }
                }

                if(updateInfo!=null && updateInfo.getServerInfo()!=null)
                {
                    handleServerInfo(updateInfo.getServerInfo());
                }


                if(updateInfo!=null && updateInfo.getServerInfo()!=null) {

                    int updateitem=updateInfo.getServerInfo().getVersionCode();
                    Log.i("","开始验证升级请求:新版本为:"+updateitem+",忽略版本为:"+ UpgradeUtils.getNeverRemindVersions()+",通知放弃版本为:"+ UpgradeUtils.getNeverShowNotificationVersions()+" ,来自GCM?"+fromGcm);

                    // A version must be above 10049 and absent from the never-remind list. For
                    // example, 10050 with an empty list passes, while 10049 never does.
                    if (updateitem > 10049 && !UpgradeUtils.getNeverRemindVersions().contains(updateitem)) {
                        // GCM-triggered checks always use the notification path. This change is
                        // made after saving, so the stored display type stays as the server sent
                        // it.
                        if (fromGcm) {
                            updateInfo.getServerInfo().setDisplayType(2);
                        }
                        int displaytype = updateInfo.getServerInfo().getDisplayType();
                        switch (displaytype) {
                            case 0: //dialog
                            {
                                Log.w("","对话框升级请求被验证通过!");
                                if (updateInfo.getServerInfo().getForceUpgrade()) {
                                    startUpgradeDialog(context,updateInfo.getServerInfo().getDescription(),updateInfo.getServerInfo().getVersionCode(),true);
                                    /* 提示对话框 */
                                } else {
                                    startUpgradeDialog(context,updateInfo.getServerInfo().getDescription(),updateInfo.getServerInfo().getVersionCode(),false);
                                    /* 提示对话框 */
                                }
                            }
                            break;
                            case 1: //notification
                            case 2:
                            {
                                // Versions already notified or ignored are skipped. With 10050 in
                                // the never-notify list, a later check for 10050 posts nothing.
                                if (!UpgradeUtils.getNeverShowNotificationVersions().contains(updateInfo.getServerInfo().getVersionCode())) {
                                    Log.w("","通知升级请求被验证通过!GCM?"+fromGcm);
                                    String versionName=updateInfo.getServerInfo().getVersionName();
                                    int versionCode=updateInfo.getServerInfo().getVersionCode();
                                    if(versionName!=null && versionCode > 10049) {
                                        // The fixed id 2333 means a newer notification replaces an
                                        // older one instead of stacking.
                                        showUpgradeNotification2(context, 2333, versionName, fromGcm, versionCode);
                                    }
                                }
                            }
                            break;

                            // Any other display type shows nothing.
                            default:

                        }
                    }
                }
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if(throwable!=null)
                    throwable.printStackTrace();
            }
        });
    }

    private static void handleServerInfo(UpdateInfo.ServerInfo serverInfo) {
    }

    /**
     * NEW_TASK is needed because the context may be the service and not an activity.
     */
    private static void startUpgradeDialog(Context context,String desp, int versionCode, boolean isforced) {
        Intent intent = new Intent(context, UpgradeDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("update_info_description", desp);
        intent.putExtra("update_info_version_code", versionCode);
        intent.putExtra("update_info_isforceupgrade", isforced);
        context.startActivity(intent);
    }

    /**
     * Returns false only when com.android.vending is not installed, because getPackageInfo then
     * throws NameNotFoundException. Any other exception propagates to the caller.
     */
    private static boolean showUpgradeNotification2(Context context, int appid, String versionName,final boolean fromGCM,int versionCode) {
        try {
            Log.i("upgrade","showUpgradeNotification():"+appid);
            if( context.getPackageManager().getPackageInfo("com.android.vending", 0) != null )
            {
                Log.i("upgrade","Pk_Name():"+context.getPackageName());

                final Resources resources = context.getResources();
                String title=resources.getString(R.string.upgrade_notification_title);
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Intent intent= UpgradeUtils.buildMarketIntent(MusicApp.getInstance().getPackageName());
                // The tap goes to NotificationOnClickReceiver instead of straight to the store.
                // That lets it log type 3 for GCM or type 1 otherwise before opening the listing.
                Intent broadIntent=new Intent(context,NotificationOnClickReceiver.class);
                broadIntent.putExtra("EXTRA_REAL_INTENT", intent);

                if(fromGCM)
                    broadIntent.putExtra("EXTRA_NOTIFICATION_TYPE",3);
                else
                    broadIntent.putExtra("EXTRA_NOTIFICATION_TYPE",1);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // With request code 0 and FLAG_UPDATE_CURRENT, a repost updates the extras of
                    // the same PendingIntent, so the latest notification type wins.
                    nm.notify(appid, new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.ic_notification_small_logo)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                    R.drawable.ic_launcher))
                            .setAutoCancel(true)
                            .setContentTitle(title+ " "+ versionName + ((fromGCM&false)?"(Gcm)":""))
                            .setContentText(resources.getString(R.string.upgrade_notification_sub_title))
                            .setContentIntent(PendingIntent.getBroadcast(context, 0, broadIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                            .build());
                } else {
                    nm.notify(appid, new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.ic_notification_small_logo)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                    R.drawable.ic_launcher))
                            .setAutoCancel(true)
                            .setContentTitle(title+ " "+ versionName + ((fromGCM&false)?"(Gcm)":""))
                            .setContentText(resources.getString(R.string.upgrade_notification_sub_title))
                            .setContentIntent(PendingIntent.getBroadcast(context, 0, broadIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                            .build());
                }

                if(fromGCM){
                    EventLogger.logBareEvent("event_upgrade_gcm_notification_show");
                }else{
                    EventLogger.logBareEvent("event_upgrade_notification_show");
                }
                // Recording the version here is what limits each version to one notification.
                UpgradeUtils.addNeverShowNotificationVersion(versionCode);
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {
            // Checks started by the service always pass false, so the server's display type
            // chooses between the dialog and the notification.
            checkUpgrade(UpgradeIntentService.this,false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
