/*
 * Lazily created shared reward pool. grantRandom picks a reward at random and dispatches it in an
 * ON_BOOSTER event instead of calling grant.
 */
package app.game.reward;

import com.badlogic.gdx.utils.Array;

import app.event.EventBus;
import app.event.GameEvent;

public class RewardPool {
    public static RewardPool instance;

    public Array<Reward> rewards;

    public RewardPool() {
        rewards = new Array<>();
        // With this single entry, every random pick returns this ten-ball reward.
        rewards.add(new AddBallReward(10));
    }

    public static RewardPool getInstance() {
        if (instance == null) instance = new RewardPool();
        return instance;
    }

    public void grantRandom() {
        Reward reward = rewards.random();
        EventBus.dispatch(EventBus.obtainWithData(GameEvent.ON_BOOSTER, reward));
    }
}
