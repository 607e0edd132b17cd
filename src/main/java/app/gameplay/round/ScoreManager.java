/*
 * Keeps the level score and a combo counter, changed only through bus events: level start zeroes
 * both, a falling ball scores a flat 50, and an exploding ball scores 10 plus twice the combo. At
 * the end of each turn the combo goes up if anything exploded and is reset otherwise, so with a
 * combo of 3 each explosion scores 16.
 */
package app.gameplay.round;

import app.event.EventBus;
import app.event.EventListener;
import app.event.GameEvent;
import app.event.Message;
import app.ball.Ball;
import app.ball.effects.BallEffects;

public class ScoreManager implements EventListener {

    /**
     * Set by the constructor, so it points to the most recently created instance.
     */
    public static ScoreManager instance;

    public int score;
    public int comboCount;

    public ScoreManager() {
        instance = this;
        EventBus.subscribe(this, GameEvent.LEVEL_START, GameEvent.BALL_EXPLOSE, GameEvent.BALL_FALL, GameEvent.EXPLOSE_IN_TURN);
    }

    public int getBallScore() {
        return 10 + comboCount * 2;
    }

    public void resetAll() {
        resetCombo();
        score = 0;
        EventBus.send(GameEvent.SCORE_UPDATED);
    }

    public void resetCombo() {
        comboCount = 0;
    }

    public void increaseCombo() {
        comboCount++;
    }

    public void addScore(int points, Ball ball) {
        score += points;
        BallEffects.showScorePopup(points, ball);
        EventBus.send(GameEvent.SCORE_UPDATED);
    }

    @Override
    public void onEvent(Message m) {
        switch (m.type) {
            case BALL_FALL:
                addScore(50, (Ball) m.data);
                break;
            case BALL_EXPLOSE:
                addScore(getBallScore(), (Ball) m.data);
                break;
            case EXPLOSE_IN_TURN:
                if ((boolean) m.data) {
                    increaseCombo();
                } else {
                    resetCombo();
                }
                break;
            case LEVEL_START:
                resetAll();
                break;
        }
    }
}
