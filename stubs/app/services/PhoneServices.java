package app.services;

import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import game.service.AdService;
import game.util.LabelUtils;

/**
 * Stand-in for the phone's outside services: analytics, the store's rating page and the ad
 * network, none of which runs on a desktop. It prints what it is asked. Banners and interstitials
 * show nothing; a rewarded ad is always available and ends as watched.
 */
public class PhoneServices implements AdService {
	public void logEvent(String name) {
		System.out.println("[analytics] " + name);
	}

	public void logEventWithData(String name, JsonValue data) {
		System.out.println("[analytics] " + name + " " + data.toJson(JsonWriter.OutputType.json));
	}

	public void rateApp() {
		System.out.println("[store] rate app");
	}

	public void openRateLink() {
		System.out.println("[store] open rate link");
	}

	@Override
	public void setBannerVisible(boolean visible) {
		System.out.println("[ads] banner visible " + visible);
	}

	@Override
	public void setBannerAt(boolean visible, float x, float y) {
		System.out.println("[ads] banner visible " + visible + " at " + x + ", " + y);
	}

	@Override
	public void showInterstitial() {
		System.out.println("[ads] interstitial");
	}

	@Override
	public void setListener(Listener listener) {
		System.out.println("[ads] listener set");
	}

	@Override
	public boolean isRewardedAvailable() {
		return true;
	}

	@Override
	public void showRewarded(LabelUtils.Callback<Boolean> onResult) {
		System.out.println("[ads] rewarded watched");
		onResult.accept(true);
	}
}
