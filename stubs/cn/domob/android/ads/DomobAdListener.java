/*
 * Stand-in for Domob's ad SDK, which can't be had here: only the callbacks FloatAdView overrides.
 */
package cn.domob.android.ads;

public interface DomobAdListener {
	void onFailedToReceiveFreshAd(DomobAdView view);

	void onLandingPageClose();

	void onLandingPageOpening();

	void onReceivedFreshAd(DomobAdView view);
}
