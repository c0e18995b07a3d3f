/* Stand-in for the Google Mobile Ads SDK's RewardItem: a type only; no reward is ever given. */
package com.google.android.gms.ads.reward;

/**
 * Lacks the SDK's getType and getAmount.
 */
public interface RewardItem {
}
