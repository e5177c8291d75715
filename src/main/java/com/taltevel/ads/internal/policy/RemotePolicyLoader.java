/*
 * Fetches the ad policy for a URL and stamps it with an expiry time. A non-empty test policy from
 * AppInfo is parsed in place of a request. Otherwise a Volley request is queued, and the calling
 * thread blocks on a RequestFuture for up to 60 seconds. Any failure, including a timeout or a
 * null parse, gives null.
 */
package com.taltevel.ads.internal.policy;

import android.content.Context;
import android.text.TextUtils;

import com.taltevel.ads.internal.model.AdPolicy;
import com.taltevel.ads.internal.net.CachedJsonRequest;
import com.taltevel.ads.internal.net.VolleyHolder;
import com.taltevel.ads.internal.util.AdLog;
import com.taltevel.ads.internal.util.AppInfo;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.RequestFuture;

public class RemotePolicyLoader implements PolicyLoader {

   private Context context;

   public RemotePolicyLoader(Context ctx) {
      context = ctx;
   }

   @Override
   public AdPolicy load(String policyUrl) {
      AdPolicy policy = null;

      // A null or empty URL returns null without any request.
      if (TextUtils.isEmpty(policyUrl)) return policy;

      try {
         String testPolicy = getTestPolicy();
         if (!TextUtils.isEmpty(testPolicy)) {
            AdLog.log("AdPolicy", "test policy loaded.");
            policy = PolicyJson.parse(testPolicy);
         } else {
            RequestFuture<JSONObject> future = RequestFuture.newFuture();
            JsonRequest<JSONObject> req = createRequest(policyUrl, future);
            future.setRequest(req);
            VolleyHolder.getRequestQueue().add(req);

            // Blocks the caller; a timeout throws and is turned into a null result below.
            JSONObject json = future.get(60, TimeUnit.SECONDS);
            policy = PolicyJson.parse(json.toString()); 
            AdLog.log("AdPolicy", "network policy loaded.");
         }

         // A null parse throws here and is caught as a failure. Example: getCacheHours() of 6
         // gives now plus 21,600,000 ms.
         policy.setExpiresAt(System.currentTimeMillis() + TimeUnit.HOURS.toMillis(policy.getCacheHours()));
      } catch (Exception e) {
         e.printStackTrace();
         policy = null;
      }

      return policy;
   }

   String getTestPolicy() {
      return AppInfo.getTestPolicy();
   }

   JsonRequest createRequest(String policyUrl, RequestFuture future) {
      JsonRequest req = new CachedJsonRequest(policyUrl, PolicyJson.buildBody(context), future, future);

      req.setRetryPolicy(new DefaultRetryPolicy());
      // Volley response caching is off, so each load goes to the network.
      req.setShouldCache(false);
      // The tag lets the queue cancel this loader's requests by tag.
      req.setTag(this);

      return req;
   }
}
