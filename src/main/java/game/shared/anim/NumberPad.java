/*
 * Prefixes numbers below ten with "0", so 7 becomes "07".
 */
package game.shared.anim;

public class NumberPad {

    public static String padTwoDigits(int number) {
        if(number < 10) {
            return "0" + number;
        }
        return number + "";
    }
}
