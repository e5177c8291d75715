package com.taltevel.ads.internal.policy;

import android.content.Context;

import com.taltevel.ads.internal.model.AdPolicy;
import com.taltevel.ads.internal.model.PlacementPolicy;
import com.taltevel.ads.internal.model.ValueHolder;
import com.taltevel.ads.internal.util.AdLog;
import com.taltevel.ads.internal.util.ThreadPools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Policy manager.
 * <P>
 * The load flow is :
 * <ol>
 * <li>Listeners are registered with {@link PolicyManager#addListener(PolicyListener)}.</li>
 * <li>{@link PolicyManager#getPolicy()} returns the cached policy, reading the local store when nothing is cached.</li>
 * <li>If the policy is missing or expired, the remote policy is loaded in the background,
 * see {@link PolicyManager#loadPolicySync()}.</li>
 * <li>{@link PolicyManager#notifyPolicyUpdated(AdPolicy)} will be called when policy loaded.</li>
 * <li>The local policy will be return in future calling.</li>
 * </ol>
 * <p>
 * The local policy is only replaced if the remote policy is valid.
 * 
 */
public class PolicyManager {
   // cache
   private static volatile PolicyManager instance;
   /**
    * Static, so all instances and threads share one cached policy.
    */
   private static AdPolicy           cachedPolicy;

   private Context                   context;
   private Set<PolicyListener>       listeners      = Collections.synchronizedSet(new HashSet<PolicyListener>());

   // set while a load is running
   private boolean                   loadingPolicy  = false;
   // ads showing by default.
   private boolean                   allowByDefault = true;

   private PolicyLoader              loader;
   private PolicyStore               store;

   /******************************************************************************
    * Constructor
    ******************************************************************************/

   private PolicyManager(Context ctx) {
      context = ctx;
      loader = new RemotePolicyLoader(ctx);
      store = new LocalPolicyStore(ctx);
   }

   /**
    * The first caller's context is the one kept for the life of the process.
    */
   public static PolicyManager getInstance(Context ctx) {
      if (instance == null) {
         synchronized (PolicyManager.class) {
            if (instance == null) {
               instance = new PolicyManager(ctx);
            }
         }
      }
      return instance;
   }

   /******************************************************************************
    * Policy Operation
    ******************************************************************************/

   /**
    * Invalidate policy, reload the remote policy.
    */
   public void invalidatePolicy() {
      AdLog.log("AdPolicy", "invalidatePolicy");
      // Only the stored copy is wiped; cachedPolicy keeps serving the old policy until the reload
      // succeeds.
      store.clear();
      ThreadPools.getExecutor().execute(new Runnable() {
         @Override
         public void run() {
            loadPolicyInternal();
         }
      });
   }

   /**
    * Get policy immediately, load policy async if local policy miss or expired.
    * 
    * @return may return null.
    */
   public AdPolicy getPolicy() {
      AdLog.log("AdPolicy", "getPolicy");

      // On a miss this reads the store, which falls back to the bundled asset policy.
      if (cachedPolicy == null) {
         AdLog.log("AdPolicy", "getPolicy from cache");
         cachedPolicy = loadCachedPolicy();
      }

      // An expired policy is still returned right away while a refresh is queued.
      if (cachedPolicy == null || cachedPolicy.isExpired()) {
         AdLog.log("AdPolicy", "getPolicy isLoadingPolicy : " + loadingPolicy);
         // loadingPolicy is read without the lock, so two refreshes can be queued; loadPolicySync
         // re-checks expiry under the lock, so the second one does nothing once the first has
         // succeeded.
         if (!loadingPolicy) {
            ThreadPools.getExecutor().execute(new Runnable() {
               @Override
               public void run() {
                  loadPolicySync();
               }
            });   
         }
      }

      return cachedPolicy;
   }

   /**
    * If ads are allowed by default and, when a policy exists, by the policy.
    */
   public boolean isAllowed() {
      AdPolicy policy = getPolicy();
      // With no policy, ads are allowed; otherwise both the policy flag and allowByDefault must be
      // true.
      return policy != null ? policy.isEnabled() && allowByDefault : allowByDefault;
   }

   /**
    * Must not call in main thread, will block current thread if policy is loading.
    * 
    */
   public void loadPolicySync() {
      // This is the same class lock taken by loadPolicyInternal and getInstance, so it is
      // re-entered here and any concurrent load or first getInstance waits.
      synchronized (PolicyManager.class) {
         loadingPolicy = true;

         AdLog.log("AdPolicy", "loadPolicySync isLoadingPolicy : " + loadingPolicy);
         if (cachedPolicy == null || cachedPolicy.isExpired()) {
            AdLog.log("AdPolicy", "policy is expired. loadPolicyAsync");
            loadPolicyInternal();
         }
         // loadPolicyInternal catches every Exception, so this reset is reached even when the
         // remote load fails.
         loadingPolicy = false;
      }
      AdLog.log("AdPolicy", "loadPolicySync isLoadingPolicy : " + loadingPolicy);
   }

   /**
    * Get the PlacementPolicy for pageId.
    * <p>
    * 
    * Falls back to {@link PlacementPolicy#createDefault()} for -1 and to
    * {@link PlacementPolicy#forPageId(int)} otherwise.
    */
   public PlacementPolicy getItem(int pageId) {
      AdPolicy policy = getPolicy();
      List<PlacementPolicy> items = null;
      if (policy != null) {
         items = policy.getPlacements();
         if (items != null && items.size() > 0) {
            // The first placement with a matching pageId wins; later duplicates are ignored.
            for (PlacementPolicy item : items) {
               if (item.getPageId() == pageId) {
                  return item;
               }
            }
         }
      }
      // -1 selects the general default; any other missing pageId gets a default built for that ID.
      return (pageId == -1) ? PlacementPolicy.createDefault() : PlacementPolicy.forPageId(pageId);
   }

   /**
    * If the placement for pageId is configured to allow ads.
    */
   public boolean isItemEnabled(int pageId) {
      PlacementPolicy item = getItem(pageId);
      return item.isEnabled();
   }

   public int getVersion() {
      AdPolicy it = getPolicy();
      // -1 means there is no policy.
      return it != null ? it.getVersion() : -1;
   }

   public String getPolicyId() {
      AdPolicy it = getPolicy();
      return it != null ? it.getPolicyId() : "";
   }

   public Map getConfigMap() {
      AdPolicy it = getPolicy();
      return (it != null) ? it.getConfigMap() : null;
   }



   /**
    * Decode split by comma keys, each number minus 102 being one character.
    */
   private void decodeKeys(AdPolicy policy, Map<String, ValueHolder> map) {
      try {
         // A null or empty map leaves the policy untouched.
         if (policy == null || map == null || map.size() <= 0) return;

         // LinkedHashMap keeps the original key order. Two keys that decode to the same string
         // keep the later value.
         Map<String, ValueHolder> newConfig = new LinkedHashMap<String, ValueHolder>();
         Set<String> keys = map.keySet();
         for (String key : keys) {
            String[] kk = key.split(",");
            StringBuilder sb = new StringBuilder();
            for (String s : kk) {
               // A non-numeric part throws, and the catch leaves the policy's original map in
               // place.
               sb.append((char) (Integer.parseInt(s) - 'f'));
            }
            newConfig.put(sb.toString(), map.get(key));
         }

         policy.setConfigMap(newConfig);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Get the item limit for pageId.
    */
   public int getItemLimit(int pageId) {
      AdPolicy it = getPolicy();
      // 0 when there is no policy.
      return (it != null) ? it.getItemLimit(pageId) : 0;
   }

   /******************************************************************************
    * Policy Load And Notifier
    ******************************************************************************/
   
   /**
    * Load policy sync. Will block current thread.
    */
   private void loadPolicyInternal() {
      try {
         synchronized (PolicyManager.class) {
            AdLog.log("AdPolicy", "loadPolicySync");
            AdPolicy policy = loader.load(PolicyJson.getPolicyUrl());
            // On failure the previous cachedPolicy and stored copy are kept and listeners get
            // onInvalidated.
            if (policy != null && policy.isValid()) {
               // Keys are decoded before saving, so the stored JSON already holds decoded keys and
               // a later store load is not decoded again.
               decodeKeys(policy, policy.getConfigMap());
               updatePolicy(policy);
               // Listeners run while the class lock is held, so a slow listener delays every other
               // load and any first getInstance.
               notifyPolicyUpdated(policy);
            } else {
               AdLog.log("AdPolicy", "load policy failed.");
               notifyPolicyInvalidated();
            }
         }
      } catch (Exception e) {
         notifyPolicyInvalidated();
      }
   }

   public AdPolicy loadCachedPolicy() {
      return store.load();
   }

   public void addListener(PolicyListener listener) {
      listeners.add(listener);
   }

   /**
    * The cache and the store are updated together, so the next store read matches the cache.
    */
   private void updatePolicy(AdPolicy policy) {
      AdLog.log("AdPolicy", "update policy");
      cachedPolicy = policy;
      store.save(policy);
   }

   private void notifyPolicyUpdated(AdPolicy policy) {
      if (listeners == null || listeners.size() <= 0) return;
      // Iterating a snapshot lets listeners be added during callbacks and avoids iterating the
      // synchronized set without its lock.
      List<PolicyListener> tmpList = new ArrayList<PolicyListener>();
      tmpList.addAll(listeners);
      for (PolicyListener listener : tmpList) {
         listener.onUpdated(policy);
      }
   }

   private void notifyPolicyInvalidated() {
      if (listeners == null || listeners.size() <= 0) return;
      List<PolicyListener> tmpList = new ArrayList<PolicyListener>();
      tmpList.addAll(listeners);
      for (PolicyListener listener : tmpList) {
         listener.onInvalidated();
      }
   }

   public interface PolicyListener {
      void onUpdated(AdPolicy policy);

      void onInvalidated();
   }
}
