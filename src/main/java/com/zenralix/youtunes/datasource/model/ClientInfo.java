/*
 * Gives one process-wide holder of app identity data: channel, package name, version, file and
 * signing hashes, installer and user group. The data is gathered once into a private CachedInfo
 * snapshot on first access and then served from it. Every public getter and toJson goes through
 * the synchronized getCachedInfo, so concurrent first calls build the snapshot once. Callers can
 * force a rebuild in two ways: lazily by setting needUpdate, which the next getter honours and
 * clears, or at once through refresh.
 */
package com.zenralix.youtunes.datasource.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.utility.NetworkUtils;

public class ClientInfo {

    /**
     * volatile so that the double-checked locking in get publishes a fully constructed instance to
     * other threads.
     */
    private static volatile ClientInfo instance;
    private CachedInfo cachedInfo;
    /**
     * When true, the next getCachedInfo call rebuilds the snapshot and resets this flag to false.
     */
    private boolean needUpdate = false;

    private ClientInfo() {
    }

    /**
     * The first check skips the lock once the instance exists. The second check, made under the
     * class lock, stops two threads that both saw null from each creating an instance.
     */
    public static ClientInfo get() {
        if(instance == null) {
            synchronized (ClientInfo.class) {
                if(instance == null) {
                    instance = new ClientInfo();
                }
            }
        }
        return instance;
    }

    /**
     * Builds on first use or when needUpdate is set; because the method is synchronized, two
     * threads cannot run a build through this path at the same time.
     */
    private synchronized CachedInfo getCachedInfo(){
        if(cachedInfo == null || needUpdate){
            cachedInfo = buildCachedInfo(MusicApp.getInstance());
            needUpdate = false;
        }
        return cachedInfo;
    }
    /**
     * Rebuilds at once without touching needUpdate, so if the flag is still true the next getter
     * rebuilds a second time.
     */
    public  void refresh(){
        cachedInfo = buildCachedInfo(MusicApp.getInstance());
    }

    public String toJson() {
        return  getCachedInfo().toJson();
    }

    public boolean isNeedUpdate() {

        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public String getChannel() {
        return getCachedInfo().getChannel();
    }
    public String getFileMD5() {
        return getCachedInfo().getFileMD5();
    }

    public String getPkgName() {
        return getCachedInfo().getPkgName();
    }

    public String getSignatureMD5() {
        return getCachedInfo().getSignatureMD5();
    }

    public int getVersionCode() {
        return getCachedInfo().getVersionCode();
    }

    public String getVersionName() {
        return getCachedInfo().getVersionName();
    }
    public boolean isDebug() {
        return getCachedInfo().isDebug();
    }
    public String getInstallerPackageName() {
        return getCachedInfo().getInstallerPackageName();
    }
    public int getUserGroupId(){
        return getCachedInfo().getUserGroupId();
    }


    /**
     * Channel, package name and version are fixed literals here; only the user group, file hash,
     * signature hash and installer come from the device.
     */
    private CachedInfo buildCachedInfo(Context context){
        CachedInfo builder = new CachedInfo();
        builder.setUserGroupId(NetworkUtils.getUserGroupId(context));
        builder.setChannel("B1");
        builder.setPkgName("com.zenralix.youtunes");
        builder.setVersionCode(10049);
        builder.setVersionName("1.0.4385");
        PackageManager packageManager = context.getPackageManager();
        try {
            // If the package lookup or the hashing throws, the trace is printed and fileMD5 stays
            // null rather than the empty string that checkNull would give.
            builder.setFileMD5(checkNull(NetworkUtils.getFileMd5(packageManager.getPackageInfo(context.getPackageName(), 0))));
        }catch (Exception e){
            e.printStackTrace();
        }

        builder.setSignatureMD5(checkNull(NetworkUtils.getSignatureMd5(MusicApp.getInstance())));
        // Asks for the installer of the literal package "com.zenralix.free.music", which need not equal
        // pkgName above.
        builder.setInstallerPackageName(checkNull(packageManager.getInstallerPackageName("com.zenralix.free.music")));
        // debug is reported as false whatever the build.
        builder.setDebug(false);
        return builder;
    }
    /**
     * Maps null and "" to "", so the fields it wraps never hold null; any other string passes
     * through unchanged.
     */
    private String checkNull(String str){
        return TextUtils.isEmpty(str)?"":str;
    }
    /**
     * Snapshot of the values that buildCachedInfo copies in. It is a non-static inner class, so
     * each instance holds a reference to its ClientInfo.
     */
    private class CachedInfo  {
        private String channel;
        private String fileMD5;
        private String pkgName;
        private String signatureMD5;
        private int versionCode;
        private String versionName;
        private String installerPackageName;
        private int userGroupId;
        private boolean debug;

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getFileMD5() {
            return fileMD5;
        }

        public void setFileMD5(String fileMD5) {
            this.fileMD5 = fileMD5;
        }

        public String getPkgName() {
            return pkgName;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }

        public String getSignatureMD5() {
            return signatureMD5;
        }

        public void setSignatureMD5(String signatureMD5) {
            this.signatureMD5 = signatureMD5;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public boolean isDebug() {
            return debug;
        }

        public void setDebug(boolean debug) {
            this.debug = debug;
        }

        public String getInstallerPackageName() {
            return installerPackageName;
        }

        public void setInstallerPackageName(String installerPackageName) {
            this.installerPackageName = installerPackageName;
        }

        public void setUserGroupId(int userGroupId) {
            this.userGroupId = userGroupId;
        }

        public int getUserGroupId() {
            return userGroupId;
        }

        /**
         * Serialises the snapshot through fastjson. On any Exception or
         * IncompatibleClassChangeError the trace is printed and null is returned, so callers of
         * toJson must allow for null.
         */
        public String toJson() {
            String result = null;
            try{
                result = JSON.toJSONString(this);
            } catch (Exception | IncompatibleClassChangeError e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public String toString() {
            return "CachedInfo{" +
                    ", channel='" + channel + '\'' +
                    ", fileMD5='" + fileMD5 + '\'' +
                    ", pkgName='" + pkgName + '\'' +
                    ", signatureMD5='" + signatureMD5 + '\'' +
                    ", versionCode=" + versionCode +
                    ", versionName='" + versionName + '\'' +
                    ", installerPackageName=" + installerPackageName +
                    ", userGroupId=" + userGroupId +
                    ", debug=" + debug +
                    '}';
        }
    }
}
