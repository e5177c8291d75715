/*
 * Holds the cached upgrade state and converts it to and from the JSON string that UpgradeUtils
 * stores under "self_update_info". The outer object needs notifyUpdate, downloadId and
 * downloadType, while the nested serverInfo object is optional. The nested ServerInfo carries the
 * version, link, text, force flag and display type that UpgradeIntentService checks before showing
 * a dialog or notification. ServerInfo can also travel as a Parcelable, but only four of its eight
 * fields are written to the parcel.
 */
package com.zenralix.youtunes.upgrade;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zenralix.youtunes.datasource.model.YTMusic;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfo {


    /**
     * json转对象
     */
    public static UpdateInfo fromJson(String str){

        // A null or empty string returns null without any parsing.
        if(TextUtils.isEmpty(str))
            return null;
        UpdateInfo updateInfo=null;

        try {
            // The get* calls throw JSONException when a key is missing or has the wrong type. The
            // catch then leaves updateInfo null, so any failure in the three required keys returns
            // null rather than a partial object.
            JSONObject jsonObject = new JSONObject(str);
            boolean notifyUpdate= jsonObject.getBoolean("notifyUpdate");
            long downloadId= jsonObject.getLong("downloadId");
            int downloadType= jsonObject.getInt("downloadType");

            updateInfo=new UpdateInfo();
            updateInfo.setNotifyUpdate(notifyUpdate);
            updateInfo.setDownloadId(downloadId);
            updateInfo.setDownloadType(downloadType);

            JSONObject serverinfoobj = jsonObject.optJSONObject("serverInfo");
            if(serverinfoobj!=null){
                // If any required nested key is missing, ServerInfo.fromJson returns null, and
                // serverInfo is then set to null.
                ServerInfo serverInfo= ServerInfo.fromJson(serverinfoobj);
                updateInfo.setServerInfo(serverInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return updateInfo;
    }

    /**
     * A null updateInfo raises NullPointerException, which escapes because only JSONException is
     * caught.
     */
    public static String toJson(UpdateInfo updateInfo)
    {
        JSONObject jsonObject=new JSONObject();
        try {
            ServerInfo serverInfo= updateInfo.getServerInfo();
            // When serverInfo is null the key is left out, and fromJson's optJSONObject reads that
            // back as null.
            if(serverInfo!=null)
                jsonObject.put("serverInfo", ServerInfo.toJson(serverInfo));
            jsonObject.put("notifyUpdate",updateInfo.getNotifyUpdate());
            jsonObject.put("downloadId",updateInfo.getDownloadId());
            jsonObject.put("downloadType",updateInfo.getDownloadType());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }


    /**
     * 服务器上下载信息
     */
    public static class ServerInfo implements Parcelable
    {
        /**
         * Stored in JSON under the key "isForceUpgrade". In the dialog path, true makes the dialog
         * non-cancelable with only an update button.
         */
        private boolean forceUpgrade;
        /**
         * UpgradeIntentService shows a dialog for 0 and a notification for 1 or 2; other values
         * show nothing.
         */
        private int displayType;
        /**
         * Only codes above 10049 are acted on by UpgradeIntentService and UpgradeDialogActivity.
         */
        private int versionCode;
        private String versionName;
        private String downloadUrl;
        private int downloadSize;
        private String title;
        private String description;

        /**
         * Reads the same four fields in the same order that writeToParcel writes them; the two
         * methods must change together. Title, description, forceUpgrade and displayType come back
         * as null, null, false and 0.
         */
        protected ServerInfo(Parcel in) {
            versionCode = in.readInt();
            versionName = in.readString();
            downloadUrl = in.readString();
            downloadSize = in.readInt();
        }

        public static final Creator<ServerInfo> CREATOR = new Creator<ServerInfo>() {
            @Override
            public ServerInfo createFromParcel(Parcel in) {
                return new ServerInfo(in);
            }

            @Override
            public ServerInfo[] newArray(int size) {
                return new ServerInfo[size];
            }
        };

        public ServerInfo()
        {

        }
        /**
         * A null serverinfo raises NullPointerException, which the catch handles, so an empty
         * object is returned. A null string field is left out, because org.json drops keys put
         * with a null value; fromJson would then reject the object.
         */
        public static JSONObject toJson(ServerInfo serverinfo)
        {
            JSONObject jsonObject= new JSONObject();
            try {
                jsonObject.put("versionCode",serverinfo.getVersionCode());
                jsonObject.put("versionName",serverinfo.getVersionName());
                jsonObject.put("downloadUrl",serverinfo.getDownloadUrl());
                jsonObject.put("downloadSize",serverinfo.getDownloadSize());
                jsonObject.put("title",serverinfo.getTitle());
                jsonObject.put("description",serverinfo.getDescription());
                jsonObject.put("isForceUpgrade",serverinfo.getForceUpgrade());
                jsonObject.put("displayType", serverinfo.getDisplayType());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return jsonObject;
        }
        /**
         * All eight keys are required. A missing or mistyped key makes the catch return null
         * instead of a half-filled object.
         */
        public static ServerInfo fromJson(JSONObject jsonObject)
        {
            ServerInfo serverInfo=null;
            try {
                int versionCode= jsonObject.getInt("versionCode");
                String versionName= jsonObject.getString("versionName");
                String downloadUrl= jsonObject.getString("downloadUrl");
                int downloadSize= jsonObject.getInt("downloadSize");
                String title= jsonObject.getString("title");
                String description= jsonObject.getString("description");
                boolean isForceUpgrade=jsonObject.getBoolean("isForceUpgrade");
                int displayType= jsonObject.getInt("displayType");

                serverInfo=new ServerInfo();
                serverInfo.setVersionCode(versionCode);
                serverInfo.setVersionName(versionName);
                serverInfo.setDownloadUrl(downloadUrl);
                serverInfo.setDownloadSize(downloadSize);
                serverInfo.setTitle(title);
                serverInfo.setDescription(description);
                serverInfo.setForceUpgrade(isForceUpgrade);
                serverInfo.setDisplayType(displayType);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return serverInfo;
        }


        public boolean getForceUpgrade()
        {
            return forceUpgrade;
        }
        public void setForceUpgrade(boolean isForceUpgrade)
        {
            forceUpgrade=isForceUpgrade;
        }

        public int getDisplayType() {
            return displayType;
        }

        public void setDisplayType(int displayType) {
            this.displayType = displayType;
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

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public int getDownloadSize() {
            return downloadSize;
        }

        public void setDownloadSize(int downloadSize) {
            this.downloadSize = downloadSize;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes only versionCode, versionName, downloadUrl and downloadSize, in the order the
         * Parcel constructor reads them.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(versionCode);
            dest.writeString(versionName);
            dest.writeString(downloadUrl);
            dest.writeInt(downloadSize);
        }
    }

    /**
     * UpgradeIntentService sets this to true whenever the server reports a self-update.
     */
    private boolean notifyUpdate;
    private long downloadId;
    private int downloadType;
    private ServerInfo serverInfo;

    public UpdateInfo()
    {
    }




    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    public void setServerInfo(ServerInfo serverInfo) {
        this.serverInfo = serverInfo;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    /**
     * A null argument leaves the current serverInfo unchanged. Otherwise a new ServerInfo replaces
     * it, with every field copied from the response, including the force flag and the display
     * type.
     */
    public void applySelfUpdate(YTMusic.SelfUpdate selfUpdate) {
        if (selfUpdate != null) {
            UpdateInfo.ServerInfo serverInfo = new UpdateInfo.ServerInfo();
            serverInfo.setVersionName(selfUpdate.getVersionName());
            serverInfo.setVersionCode(selfUpdate.getVersionCode());
            serverInfo.setTitle(selfUpdate.getTitle());
            serverInfo.setDescription(selfUpdate.getDecription());
            serverInfo.setDownloadSize(selfUpdate.getDownloadSize());
            serverInfo.setDownloadUrl(selfUpdate.getDownloadURL());
            serverInfo.setDisplayType(selfUpdate.getDisplayType());
            serverInfo.setForceUpgrade(selfUpdate.getIfForceUpgrade());
            setServerInfo(serverInfo);
        }
    }

    @Override
    public String toString() {
        // ServerInfo does not override toString, so the nested part prints the default Object
        // form, not its fields.
        return "[downloadId:"+downloadId+" notifyUpdate:"+notifyUpdate+" downloadType:"+downloadType+"] serverInfo-->"+serverInfo;
    }

    public boolean getNotifyUpdate() {
        return notifyUpdate;
    }

    public void setNotifyUpdate(boolean notifyUpdate) {
        this.notifyUpdate = notifyUpdate;
    }
}
