package com.taltevel.ads.internal.policy;

import com.taltevel.ads.internal.model.AdPolicy;

/**
 * Store for policy.
 */
public interface PolicyStore {

   /**
    * Load local policy.
    * 
    * @return AdPolicy or null.
    */
   AdPolicy load();

   /**
    * Save policy to local.
    * 
    * @param policy AdPolicy.
    */
   void save(AdPolicy policy);

   /**
    * Clear policy store.
    */
   void clear();
}
