// Stand-in for the Facebook SDK's GraphRequest (runs locally, without Facebook's servers): a "me"
// request answers, on the main looper, with the requested fields of the user the access token
// stands for: id, name (the account name before '@'), email (with the "email" permission, when the
// account name is one) and picture (data.url, the Graph picture URL of the id).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        final JSONObject me = me();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(me, new GraphResponse());
                }
            }
        });
    }

    private JSONObject me() {
        String account = new String(Base64.decode(accessToken.getToken(), Base64.URL_SAFE), Charset.forName("UTF-8"));
        String id = accessToken.getUserId();
        JSONObject me = new JSONObject();
        try {
            for (String field : parameters.getString("fields", "id,name").split(",")) {
                String name = field.split("[.{]")[0];
                if (name.equals("id")) {
                    me.put("id", id);
                } else if (name.equals("name")) {
                    me.put("name", account.split("@")[0]);
                } else if (name.equals("email") && accessToken.getPermissions().contains("email") && account.contains("@")) {
                    me.put("email", account);
                } else if (name.equals("picture")) {
                    Matcher type = Pattern.compile("type\\((\\w+)\\)").matcher(field);
                    String url = "https://graph.facebook.com/" + id + "/picture" + (type.find() ? "?type=" + type.group(1) : "");
                    me.put("picture", new JSONObject().put("data", new JSONObject().put("url", url)));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return me;
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
