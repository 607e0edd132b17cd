/*
 * Declares an empty public class with no fields or methods.
 */
package extend.gameplay.model;

public class BallId {
}
