// Stand-in for Play services' GoogleSignInAccount (Play services is not served): built from the
// picked device account and the sign-in options. The id is derived from the account name; the
// display name (requestProfile) is the part of the name before '@'; the ID token (requestIdToken)
// is an unsigned JWT ("alg":"none") whose claims are iss, aud = the server client id, sub = the id,
// and email / name as requested.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.UUID;

public class GoogleSignInAccount {
    private final String id;
    private final String displayName;
    private final String idToken;

    GoogleSignInAccount(String accountName, GoogleSignInOptions options) {
        Charset utf8 = Charset.forName("UTF-8");
        id = String.valueOf(UUID.nameUUIDFromBytes(accountName.getBytes(utf8)).getMostSignificantBits() & Long.MAX_VALUE);
        displayName = options.profile ? accountName.split("@")[0] : null;
        if (options.serverClientId == null) {
            idToken = null;
            return;
        }
        try {
            JSONObject claims = new JSONObject().put("iss", "https://accounts.google.com")
                    .put("aud", options.serverClientId).put("sub", id);
            if (options.email) {
                claims.put("email", accountName);
            }
            if (displayName != null) {
                claims.put("name", displayName);
            }
            int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
            idToken = Base64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(utf8), flags) + "."
                    + Base64.encodeToString(claims.toString().getBytes(utf8), flags) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return null;
    }

    public String getIdToken() {
        return idToken;
    }
}
