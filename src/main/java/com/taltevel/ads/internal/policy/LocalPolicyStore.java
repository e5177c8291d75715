/*
 * Keeps the ad policy as a JSON string in preferences under one key, and falls back to a bundled
 * asset when the stored copy is missing, unreadable or has no placements. load() parses the stored
 * string, and a parse failure wipes the key through clear(). loadDefaultPolicy() reads the asset,
 * resets its expiry and writes it back through save(), so the next load finds it in preferences.
 */
package com.taltevel.ads.internal.policy;

import android.content.Context;

import com.taltevel.ads.internal.model.AdPolicy;
import com.taltevel.ads.internal.util.AdLog;
import com.taltevel.ads.internal.util.Prefs;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Store local policies in preferences, load assets policy as default.
 */
public class LocalPolicyStore implements PolicyStore {
   private Context context;

   public LocalPolicyStore(Context ctx) {
      context = ctx;
   }

   @Override
   public AdPolicy load() {
      AdPolicy policy = null;
      try {
         policy = PolicyJson.parse(Prefs.getInstance(context).getString("ad_policy_json", ""));
      } catch (Exception e) {
         // Wiping the bad string stops later loads from failing on it again.
         clear();
         AdLog.log("AdPolicy", "load default policy");
      }

      // A parsed policy with no placements counts as missing, so the asset default replaces it.
      if (policy == null || policy.getPlacements() == null || policy.getPlacements().size() <= 0) {
         policy = loadDefaultPolicy();
      }

      return policy;
   }

   @Override
   public void save(AdPolicy policy) {
      try {
         String json = PolicyJson.toJson(policy);
         AdLog.log("AdPolicy", "setPolicy : " + json);
         Prefs.getInstance(context).putString("ad_policy_json", json);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public void clear() {
      Prefs.getInstance(context).putString("ad_policy_json", "");
   }

   AdPolicy loadDefaultPolicy() {
      try {
         StringBuilder sb = new StringBuilder();
         InputStream is = context.getAssets().open("ad_policy_default.json");

         BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
         String line;
         // readLine() drops line breaks, so the lines are joined without separators before
         // parsing.
         while ((line = br.readLine()) != null) {
            sb.append(line);
         }
         br.close();

         String json = sb.toString();
         AdPolicy policy = PolicyJson.parse(json);
         if (policy != null) {
            // The saved default gets expiry 0 instead of any value the asset holds.
            policy.setExpiresAt(0L);
            save(policy);

            return policy;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Reached when the asset can't be read or parses to null, so load() itself may return null.
      return null;
   }
}
