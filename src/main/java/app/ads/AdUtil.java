/*
 * Routes ad requests to the ad service held by RemoteConfig, adding stage-to-screen conversion for
 * banner placement, an analytics log before each interstitial and the rules for granting
 * rewarded-ad rewards.
 */
package app.ads;

import com.badlogic.gdx.math.Vector2;

import app.session.Analytics;

import settings.SkinState;

import app.RemoteConfig;
import app.screen2.AppContext;
import game.util.LabelUtils;
import game.service.AdService;

public class AdUtil {
    /**
     * Shared scratch vector reused by every setBannerAt call, so its contents are overwritten each
     * time.
     */
    public static Vector2 tempPosition = new Vector2();

    public static void setBannerVisible(boolean visible) {
        RemoteConfig.getInstance().getConfig().setBannerVisible(visible);
    }

    public static void setBannerAt(boolean visible, float x, float y) {
        tempPosition.set(x, y);
        // convert the position through the stage
        AppContext.getInstance().getStage().stageToScreenCoordinates(tempPosition);
        // The service receives screen coordinates, where libGDX puts the origin at the top left,
        // not stage coordinates.
        RemoteConfig.getInstance().getConfig().setBannerAt(visible, tempPosition.x, tempPosition.y);
    }


    public static void showInterstitial() {
        Analytics.logFullScreenShown();
        RemoteConfig.getInstance().getConfig().showInterstitial();
    }


    public static void setAdListener(AdService.Listener listener) {
        RemoteConfig.getInstance().getConfig().setListener(listener);
    }

    public static void showRewardedAd(Runnable onSkipped, Runnable onRewarded) {
        // Players who removed ads get the reward at once with no ad shown.
        if (SkinState.getInstance().adsRemoved) {
            if (onRewarded != null) {
                onRewarded.run();
            }

            return;
        }

        if (!RemoteConfig.getInstance().getConfig().isRewardedAvailable()) {
            // When no rewarded ad is ready, only a label appears and neither callback runs.
            LabelUtils.addLabel("AD NOT AVAILABLE!");
            return;
        }

        // Either callback may be null; a failed or skipped ad runs onSkipped instead of
        // onRewarded.
        RemoteConfig.getInstance().getConfig().showRewarded((success) -> {
            if (success) {
                if (onRewarded != null) {
                    onRewarded.run();
                }
            } else {
                if (onSkipped != null) {
                    onSkipped.run();
                }
            }
        });
    }
}
