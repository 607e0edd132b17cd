/*
 * The kinds of special item a ball can carry.
 */
package app.ball;

public enum ItemType {
    NORMAL,
    TRANSPARENT,
    STONE,
    THORN,
    BOMB,
    RUBY,
    ROCKET,
    CHANGECOLOR,
    METEO,
    ICE,
    FIREFLY,
    ICE_CAUTION,
    TIME_POISON,
    BOMB2
}
