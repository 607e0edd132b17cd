/*
 * Holds one level's grid of ball id strings, ball budget, star target and mode, read from JSON
 * files with fallbacks when the file cannot be read or its counts are not positive.
 */
package extend.gameplay.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import objective.RescueObjective;

import app.RemoteConfig;
import game.util.FileUtils;
import game.util.JsonUtils;

public class Level {
    public enum Mode {
        NORMAL,
        CAGED,
        STAR,
        SPIN,
    }

    public int levelId;
    public int ballCount;
    public int starTarget;
    public String[][] ballIds;
    public Mode mode;

    public static Level defaultLevel(int levelId) {
        Level level  = new Level();

        level.mode = Mode.NORMAL;

        level.levelId = levelId;
        level.ballCount = 30;


        // The fallback grid has 10 rows of 11 cells, each holding ball id 2; starTarget stays 0
        // here and load then replaces it with 8.
        level.ballIds = new String[10][11];

        for (int row = 0; row < level.ballIds.length; ++row) {
            for (int col = 0; col < level.ballIds[row].length; ++col) {
                level.ballIds[row][col] = "2";
            }
        }

        return level;
    }

    public static Mode getAutoMode(Level level) {
        // STAR from the file is kept; otherwise caged balls win over spin balls, so a CAGED or
        // SPIN mode in the file holds only when such balls are counted.
        if (level.mode == Mode.STAR) {
            return level.mode;
        }
        else if (RescueObjective.countCaged(level) > 0) {
            return Mode.CAGED;
        }
        else if (RescueObjective.countSpin(level) > 0) {
            return Mode.SPIN;
        }

        return Mode.NORMAL;
    }

    public static Level load(int levelId) {
        Level level = load(Gdx.files.internal("level/level_" + levelId + ".json"));
        // The id from the file name overrides the parsed one, after load has already logged any
        // problems under the parsed id.
        level.levelId = levelId;
        return level;
    }

    public static Level load(FileHandle fileHandle) {
        Level level;

        try {
            String text = FileUtils.readText(fileHandle);
            level = JsonUtils.fromJson(text, Level.class);
        }
        catch (Exception ex) {
            // Any read or parse failure yields the default level with id 1.
            level = defaultLevel(1);
        }

        if (level.ballCount <= 0) {
            level.ballCount = 35;
            RemoteConfig.getInstance().getConfig().log("Level Ball Count Not Valid: " + level.levelId);
        }

        if (level.starTarget <= 0) {
            level.starTarget = 8;
            RemoteConfig.getInstance().getConfig().log("Level Star Target Not Valid: " + level.levelId);
        }

        return level;
    }

}
