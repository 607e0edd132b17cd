package game.service;

import game.util.LabelUtils;

/**
 * The ads of the platform: banner, interstitial and rewarded.
 */
public interface AdService {
	/**
	 * Told whether an ad is covering the game.
	 */
	interface Listener {
		void onAdShowing(boolean isShowing);
	}

	void setBannerVisible(boolean visible);

	/** x and y are screen coordinates. */
	void setBannerAt(boolean visible, float x, float y);

	void showInterstitial();

	void setListener(Listener listener);

	/**
	 * When this is false, the egg gift shows AD NOT AVAILABLE! and no rewarded ad is called.
	 */
	boolean isRewardedAvailable();

	/** onResult gets true once the ad was watched to the end, false otherwise. */
	void showRewarded(LabelUtils.Callback<Boolean> onResult);
}
