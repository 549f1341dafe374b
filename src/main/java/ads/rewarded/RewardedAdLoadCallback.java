/*
 * Load callback type fixed to RewardedInterstitial results, adding no members.
 */
package ads.rewarded;

import adsdk.LoadCallback;

public abstract class RewardedAdLoadCallback extends LoadCallback<RewardedInterstitial> {
}
