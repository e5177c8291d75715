package com.taltevel.ads.internal.policy;

import com.taltevel.ads.internal.model.AdPolicy;

/**
 * Load policy. The {@link AdPolicy#isValid()} will be checked before update local policy.
 */
public interface PolicyLoader {
   /**
    * May return null; PolicyManager treats null the same as an invalid policy.
    */
   AdPolicy load(String policyUrl);
}
