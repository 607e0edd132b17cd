/*
 * Reward that adds amount balls to the current round when granted; for example, amount 10 gives
 * the label "ADD 10 BALL". The icon is the same for any amount.
 */
package app.game.reward;

import app.gameplay.round.RoundController;

public class AddBallReward implements Reward{

    public int amount;
    public AddBallReward(int amount){
        this.amount = amount;
    }

    @Override
    public void grant() {
        RoundController.getInstance().addBallCount(amount);
    }

    @Override
    public String toString() {
        return "ADD "+amount+" BALL";
    }

    @Override
    public String getIcon() {
        return "icon_+10";
    }
}
