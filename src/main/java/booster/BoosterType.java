/*
 * Binds each booster kind to one shared booster instance, created once together with the enum
 * constants.
 */
package booster;

public enum BoosterType {

    NORMAL( new MatchBooster()),
    BOMB(new BombBooster()),
    RAINBOW(new ColorBooster()),
    SHURIKEN(new BoomerangBooster());

    public Booster item;
    BoosterType(Booster item) {
        this.item = item;
    }


}
