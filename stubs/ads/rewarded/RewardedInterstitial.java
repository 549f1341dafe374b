// Stand-in for the ads SDK RewardedInterstitialAd (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package ads.rewarded;

public abstract class RewardedInterstitial {
}
