// Stand-in for Google Mobile Ads' reward.RewardItem (Play services is not served): the reward
// type and amount a rewarded video grants.
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();

    int getAmount();
}
