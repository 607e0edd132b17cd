/*
 * The event types EventBus routes messages by. Each value gets its own message pool and listener
 * set.
 */
package app.event;

public enum GameEvent {
    BALL_COUNT_UPDATED,
    BALL_COUNT_EXPLOSE,
    SHOOT,
    TOUCH_DOWN,
    TOUCH_DRAG_INPUT,
    TOUCH_UP,
    SET_SHOOTABLE,
    GAME_WIN,
    GAME_OVER,
    BALL_RESCUE_EXPLOSE,
    GUN_ROTATE,
    LEVEL_START,
    END_TURN,
    POWER_FULL_CHARGE,
    USE_ITEM,
    ITEM_PREDICT,
    ON_BOOSTER,
    SETTING_CHANGED,
    BALL_EXPLOSE,
    BALL_FALL,
    MULTI_BALLS_EXPLOSE,
    EXPLOSE_IN_TURN,
    SCORE_UPDATED,
    GAME_RESUME,
    LANGUAGE_CHANGED
}
