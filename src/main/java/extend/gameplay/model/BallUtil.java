/*
 * Static helpers for balls: circle overlap tests, decoding ball id strings of the form id/sub/sub
 * into a base id and subtype ids, classifying those ids as caged, sit or spin, picking a tint by
 * id, and building frame-by-frame animation actors from cached texture regions. The circles c1 and
 * c2 and the region cache are static, so every caller reuses the same objects.
 */
package extend.gameplay.model;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.Color;

import app.ball.Ball;
import app.ball.effect.special.BubbleEffect;
import app.ball.effect.special.TextureEffect;

import game.shared.anim.FrameAnimActor;
import game.shared.anim.NumberPad;

import app.asset.SpineAssets;

public class BallUtil {
    static public ObjectMap<String, TextureRegionDrawable[]> mapAnimRegions = new ObjectMap<>();
    /**
     * Scratch circles overwritten by each checkCollide call.
     */
    static public Circle c1 = new Circle();
    static public Circle c2 = new Circle();
    public static float RADIUS = 38f;
    /**
     * This is 7.6 for a radius of 38; the int cast below truncates it to 7.
     */
    public static float LINE_CHECK_RADIUS = RADIUS * 0.2f;
    public static final int PATH_BALL_DISTANCE = (int) LINE_CHECK_RADIUS;

    public static Color[] colors =
            new Color[] {
                    Color.WHITE,
                    Color.RED,
                    Color.GREEN,
                    Color.BLUE,
                    Color.ORANGE,
                    Color.PURPLE,
                    Color.SKY,
                    Color.PURPLE
            };

    public static boolean canThrough(Ball ball) {
        // Only the first effect in the state machine is checked.
        return ball.stateMachine.first instanceof BubbleEffect;
    }

    public static boolean checkCollide(Ball a, Ball b) {
        c1.set(a.getX(Align.center), a.getY(Align.center), RADIUS);
        c2.set(b.getX(Align.center), b.getY(Align.center), RADIUS);
        // Two radius-38 circles overlap when their centers are closer than 76 units.
        return Intersector.overlaps(c1, c2);
    }

    public static boolean checkIsNormalColor(Ball ball) {
        if (ball.isDefaultState()) {
            return true;
        }
        else if (ball.stateMachine.first instanceof TextureEffect && ball.stateMachine.isActive() ) {
            return true;
        }
        else if (isCagedBall(ball.dto.id, ball.subTypeIds) && isSitBall(ball.subTypeIds)) {
            return true;
        }


        return false;
    }

    public static boolean checkValidSubType(int ballId, int subTypeId) {
        // Caged subtypes 1, 2 and 4 are valid only on normal ball ids 1 to 7.
        if (isCagedBall(subTypeId) && !isNormalBall(ballId)) {
            return false;
        }

        return true;
    }

    // Regions are cached per name; length + 1 frames are loaded
    public static TextureRegionDrawable[] getAnimRegions(String ballName, int length) {
        // The cache key ignores length, so a later call with a different length gets the array
        // built by the first call.
        if (!mapAnimRegions.containsKey(ballName)) {
            TextureRegionDrawable [] array = new TextureRegionDrawable[length + 1];
            // Frames 0 through length are loaded, each named as the ball name, a space and the
            // index padded by NumberPad.
            for (int i = 0; i <= length; ++i) {
                String name = ballName + " " + NumberPad.padTwoDigits(i);
                array[i] = new  TextureRegionDrawable(SpineAssets.getTextureRegion(name));
            }
            mapAnimRegions.put(ballName, array);
        }

        return mapAnimRegions.get(ballName);
    }

    public static int getBallId(String[] parts) {
        return (Integer.parseInt(parts[0]));
    }

    public static Color getColorById(int ballId) {
        // Out-of-range ids are clamped: -5 gives WHITE and 100 gives the last color.
        int index = MathUtils.clamp(ballId, 0, colors.length - 1);
        return colors[index];
    }

    public static FrameAnimActor getFbfActor(String ballFbfName, int animCount, float animDuration) {
        return getFbfActor(ballFbfName, animCount, animDuration, true);
    }

    public static String[] getPartsId(String id) {
        // A string such as 3/1/2 splits into parts whose first entry is the ball id 3 and whose
        // rest are subtype ids 1 and 2.
        return id.split("/");
    }

    public static int[] getSubIds(String[] parts){
        int [] subs = new int[parts.length - 1];

        for (int i = 0; i < subs.length; ++i) {
            // Integer.parseInt throws NumberFormatException on any non-numeric part.
            subs[i] = (Integer.parseInt(parts[i+1]));
        }

        return subs;
    }

    public static boolean isCagedBall(int ballId, int[] subTypeIds) {
        for (int subId : subTypeIds) {
            // Only a caged subtype that is valid for this ball id counts.
            if (isCagedBall(subId) && checkValidSubType(ballId, subId)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isSitBall(int[] subTypeIds) {
        int SIT_INDEX = 2;

        for (int subId : subTypeIds) {
            if (subId == SIT_INDEX) {
                return true;
            }
        }

        return false;
    }

    public static boolean isSpinBall(int[] subTypeIds) {
        for (int subId : subTypeIds) {
            if (isSpinBall(subId)) {
                return true;
            }
        }

        return false;
    }


    public static boolean isCagedBall(int subTypeBallId) {
        return subTypeBallId == 1 || subTypeBallId == 4 || subTypeBallId == 2;
    }

    public static boolean isSpinBall(int subTypeBallId) {
        int SPIN_ID = 3;
        return subTypeBallId == SPIN_ID;
    }

    public static boolean isNormalBall(int id) {
        return id >= 1 && id <= 7;
    }

    public static FrameAnimActor getFbfActor(String ballFbfName, int animCount, float animDuration, boolean looping) {
        FrameAnimActor fbfActor = new FrameAnimActor();
        TextureRegionDrawable [] animRegions = getAnimRegions(ballFbfName, animCount);
        // Each call builds a new actor but shares the cached frame array for that name.
        fbfActor.frameAction.setAnimation(animRegions, animDuration, looping);
        return fbfActor;
    }

    public static boolean checkCollide(Ball a, Ball b, float radiusOfA, float radiusOfB) {
        c1.set(a.getX(Align.center), a.getY(Align.center), radiusOfA);
        c2.set(b.getX(Align.center), b.getY(Align.center), radiusOfB);
        return Intersector.overlaps(c1, c2);
    }
}
