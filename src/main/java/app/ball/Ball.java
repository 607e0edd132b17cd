/*
 * A pooled scene2d group that draws one ball on the hex grid and keeps its visuals in a two-slot
 * CompositeBallEffect. setColorId loads the ball's data and its main effect into the first slot,
 * and setSubType or setSubTypes fills the second slot. refresh, which applyChanges calls, then
 * rebuilds the children from both slots. attachTo binds the ball to a cell, registers it with
 * HexGrid and moves it to that cell's screen position. Because setSubType and refresh read dto.id,
 * a colour id with a known dto must be set before either runs.
 */
package app.ball;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Pool;

import app.ball.effect.BallEffect;
import app.ball.effect.special.BallEffectFactory;
import app.ball.effect.special.CompositeBallEffect;
import app.ball.effect.special.TextureEffect;
import app.ball.effect.special.BaseBallEffect;
import app.creature.EmptyState;
import app.game.BoardLayout;
import app.hex.grid.HexCell;
import app.hex.grid.HexGrid;
import app.pool.ActorReset;
import app.ui.ActorBuilder;
import app.ui.ScalingGroup;
import booster.Booster;
import booster.BoosterType;
import settings.SkinState;

import extend.gameplay.model.BallUtil;
import extend.logic.dto.BallDTO;

import java.util.HashMap;
import java.util.Map;

public class Ball extends ScalingGroup implements Pool.Poolable {
    public BallDTO dto;
    public int colorId;
    public HexCell cell;
    public Color color;
    public Booster booster;
    public int typeId;
    /**
     * Holds a copy of the array last passed to setSubTypes; resetState empties it.
     */
    public int[] subTypeIds = new int[0];


    /**
     * Shared scratch vector that getPosition returns. Callers must copy it before the next call
     * overwrites it.
     */
    public static Vector2 tmpPosition = new Vector2();

    /**
     * Cleared together with the children in clearEffects.
     */
    public Map<String, Actor> actorsByName = new HashMap<String, Actor>();

    /**
     * The first slot holds the base effect chosen from the dto's ball type, and the second holds
     * the sub-type effect or an EmptyState.
     */
    public CompositeBallEffect stateMachine;

    public Ball() {
        setTouchable(Touchable.disabled);

    }

    public static Ball create() {
        Ball ball = new Ball();
        // A new ball starts with no children, no cell, the NORMAL booster and a fresh effect pair.
        ball.resetState();
        return ball;
    }

    @Override
    public boolean remove() {
        // Runs the release hook before the actor leaves its parent.
        ActorReset.onRelease(this);
        return super.remove();
    }

    public void showLabel() {
        ActorBuilder.ofLabel(cell.toString())
                .setFontScale(0.4f)
                .addTo(this)
                .addAction(new Action() {
                    // Returning false means the action never finishes, so on every frame the label
                    // is moved in front of sibling actors added after it.
                    @Override
                    public boolean act(float v) {
                        getActor().toFront();
                        return false;
                    }
                });
    }

    public void clearEffects() {
        // Removes every child actor and forgets the names they were stored under, so that effects
        // can be set up from nothing.
        clearChildren();
        actorsByName.clear();
    }


    public Vector2 getScreenPosition() {
        // The cell's pixel position from HexGrid, offset by BoardLayout.ceilingPoint.
        return HexGrid.cellToPixel(cell).add(BoardLayout.ceilingPoint);
    }


    public Vector2 getPosition() {
        // With a grid selection, the ball's local origin is converted to stage coordinates.
        // Otherwise its own x and y are returned, which are relative to its parent.
        if (HexGrid.hasSelection()) {
            return localToStageCoordinates(tmpPosition.set(0, 0));
        } else {
            return tmpPosition.set(getX(), getY());
        }

    }

    public Ball withColorId(int id) {


        setColorId(id);
        return this;
    }


    public void resetState() {
        // Colour id, dto and typeId are kept. Only effects, sub-types, cell, booster and the
        // effect pair are reset.
        clearEffects();


        subTypeIds = new int[0];
        cell = null;
        setBooster(BoosterType.NORMAL.item);
        stateMachine = new CompositeBallEffect();
        stateMachine.flags.reset();


    }

    public boolean isDefaultState() {
        // True only for a plain texture with no sub-type effect, which is the pair resetToNormal
        // installs.
        return stateMachine.first instanceof TextureEffect &&
                stateMachine.second instanceof EmptyState;
    }

    public boolean isNormalItem() {
        return booster == BoosterType.NORMAL.item;
    }


    public Ball attachTo(HexCell cell) {
        // The cell must be set before notifyChanged, because getScreenPosition reads it.
        this.cell = cell;
        HexGrid.assignTile(cell, this);
        notifyChanged();
        if (SkinState.getInstance().debugLabels) {
            showLabel();
        }
        return this;
    }


    public void refresh() {
        clearEffects();

        // A ball that is not normal and counts as caged for its current sub-type ids gets a
        // BaseBallEffect in place of the factory effect that loadDto chose.
        if (!BallUtil.isNormalBall(dto.id)) {
            if (BallUtil.isCagedBall(dto.id, subTypeIds)) {
                stateMachine.first = new BaseBallEffect();
            }
        }
        // An empty second slot is filled so that setBall and setupTextures always see both slots.
        if (stateMachine.second == null) {
            stateMachine.second = new EmptyState();
        }
        stateMachine.setBall(this);
        stateMachine.setupTextures();


    }


    public void loadDto(int id) {
        BallDTO loaded = BallDTO.getDtoById(id);
        // An unknown id leaves the previous dto and first effect in place.
        if (loaded != null) {
            this.dto = loaded;
            stateMachine.first = BallEffectFactory.create(dto.ballType);
        }

    }


    public void notifyChanged() {

        ActorBuilder.of(this).setPositionVector(getScreenPosition());
    }

    /**
     * Runs the ball's own actions, such as its flight, and updates its children.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
        // typeId always mirrors the colour id.
        this.typeId = colorId;
        loadDto(colorId);
        this.color = BallUtil.getColorById(colorId);

    }


    public void setBooster(Booster booster) {
        this.booster = booster;
    }

    public void resetToNormal() {

        clearEffects();
        // Both slots are replaced before refresh, so the caged check in refresh can still swap out
        // the first slot.
        stateMachine.first = new TextureEffect();
        stateMachine.second = new EmptyState();
        refresh();

    }

    public void setSubType(int subType) {
        BallEffect newEffect;


        // A sub-type that is not valid for this ball's dto becomes an EmptyState instead of a
        // factory effect.
        if (!BallUtil.checkValidSubType(dto.id, subType)) {
            newEffect = new EmptyState();
        } else newEffect = BallEffectFactory.createBySubType(subType);

        stateMachine.second = newEffect;


    }

    /**
     * The second slot holds one effect, so each type overwrites the one before it. For types {3,
     * 5} only the effect for 5 remains, while both ids are stored in subTypeIds.
     */
    public void setSubTypes(int[] types) {
        if (types.length == 0) {
            // clear if no type need set
            stateMachine.second = new EmptyState();
        }
        for (int type : types) {
            setSubType(type);
        }


        // Copied element by element, so later changes to the caller's array do not reach this
        // ball.
        subTypeIds = new int[types.length];

        for (int i = 0; i < subTypeIds.length; i++) {
            subTypeIds[i] = types[i];
        }
    }

    public Ball applyChanges() {
        refresh();
        return this;
    }

    @Override
    public void reset() {
        // Called by a libGDX Pool when the ball is freed back into it.
        ActorReset.resetActor(this);
    }

    public void noop() {
    }


}
