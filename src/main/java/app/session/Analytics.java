/*
 * Builds analytics payloads from the current round's state and forwards them to the logging
 * methods on RemoteConfig's config. Each level report reads level, rule and counters from the
 * RoundController singleton, and some read ScoreManager's score or HexGrid's cell count. The
 * payload goes out as a JSON object under a generic event name. The same occurrence is then logged
 * again without data under a name that ends in the level id. For level 12, that means
 * "level_completed" with data followed by "level_completed_12".
 */
package app.session;

import app.RemoteConfig;
import app.gameplay.round.RoundController;
import app.gameplay.round.ScoreManager;
import app.hex.grid.HexGrid;

import com.badlogic.gdx.utils.JsonValue;

public class Analytics {
    public static void logEvent(String eventName) {
        RemoteConfig.getInstance().getConfig().logEvent(eventName);
    }

    public static void logEventWithData(String eventName, JsonValue data) {
        RemoteConfig.getInstance().getConfig().logEventWithData(eventName, data);
    }

    public static void logLevelCompleted() {
        int level = RoundController.getInstance().level.levelId;
        JsonValue json = new JsonValue(JsonValue.ValueType.object);
        json.addChild("level", new JsonValue(level));
        json.addChild("remainBall", new JsonValue(RoundController.getInstance().ballsLeft));

        json.addChild("numScore", new JsonValue(ScoreManager.instance.score));
        json.addChild("countUseRevive", new JsonValue(RoundController.getInstance().shotCount));
        // The current time in milliseconds minus RoundController's startTime.
        json.addChild("timeComplete", new JsonValue(System.currentTimeMillis() - RoundController.getInstance().startTime));
        logEventWithData("level_completed", json);
        logEvent("level_completed_" + level);
    }

    public static void logLevelFailed() {
        int level = RoundController.getInstance().level.levelId;
        JsonValue json = new JsonValue(JsonValue.ValueType.object);
        json.addChild("level", new JsonValue(level));
        json.addChild("failTarget", new JsonValue(RoundController.getInstance().rule.getFailTarget()));
        // The number of cells HexGrid counts at the moment of failure.
        json.addChild("ballLeft", new JsonValue(HexGrid.countCells()));
        json.addChild("countUseRevive", new JsonValue(RoundController.getInstance().shotCount));
        logEventWithData("level_failed", json);
        logEvent("level_failed_" + level);
    }

    public static void logLevelStart() {
        int level = RoundController.getInstance().level.levelId;
        JsonValue json = new JsonValue(JsonValue.ValueType.object);
        json.addChild("level", new JsonValue(level));
        // The size of the round's ballIds collection. levelHeight below is the length of the
        // level's own ballIds array.
        json.addChild("numColor", new JsonValue(RoundController.getInstance().ballIds.size()));
        // Counted when the start event is logged, so it reflects the grid as it stands at that
        // moment.
        json.addChild("totalBall", new JsonValue(HexGrid.countCells()));
        json.addChild("mode", new JsonValue(RoundController.getInstance().level.mode.name()));
        json.addChild("target", new JsonValue(RoundController.getInstance().rule.getTotal()));
        json.addChild("ballCount", new JsonValue(RoundController.getInstance().level.ballCount));
        json.addChild("levelHeight", new JsonValue(RoundController.getInstance().level.ballIds.length));
        logEventWithData("level_start", json);
        logEvent("level_start_" + level);
    }

    public static void logFullScreenShown() {
        int level = RoundController.getInstance().level.levelId;

        JsonValue json = new JsonValue(JsonValue.ValueType.object);
        json.addChild("level", new JsonValue(level));
        logEventWithData("ShowFullScreen", json);
    }
}
