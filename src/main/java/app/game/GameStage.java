/*
 * Builds the game view and stacks its children in a fixed order: background, ruby panel, magic
 * trail, effects, board, ball follower, touch layer, aim controller, gun layer, top bar and
 * overlay. Later children draw on top and receive touches first. getInstance returns the most
 * recently constructed stage. Pausing stops act for the whole tree, which also holds back actions
 * queued by delayRun.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.levelselect.LevelSwitcher;
import app.screen2.AppContext;
import app.trail.TrailActor;
import app.ui.ActorBuilder;
import app.ui.ScalingGroup;

import settings.SkinState;

public class GameStage extends ScalingGroup {

    public static GameStage instance;

    public Image background;
    public AimController aimController;
    public BallBoard ballBoard;
    public Group stageOverlay;
    public TouchLayer touchLayer;
    public GunLayer gunLayer;
    public TrailActor effects;
    public RubyPanel rubyPanel;
    public Actor topBar;
    public MagicTrail magicTrail;

    public GameStage() {
        // Each new stage replaces the static instance that getInstance and delayRun read.
        instance = this;
        ActorBuilder.of(this).addTo(AppContext.getInstance().getHudLayer()).setTouchableState(Touchable.childrenOnly);
        background = ActorBuilder.ofImagePath("bg0").addTo(this).fillStage().setEnabled(false).getActor();
        rubyPanel = ActorBuilder.of(new RubyPanel()).addTo(this).setEnabled(false).getActor();
        magicTrail = ActorBuilder.of(new MagicTrail()).addTo(this).setEnabled(false).getActor();
        effects = ActorBuilder.of(new TrailActor()).addTo(this).getActor();
        ballBoard = ActorBuilder.of(new BallBoard()).addTo(this).setEnabled(false).getActor();
        addActor(rubyPanel.ballFollower); // over ballBoard and over magicTrail
        // Added after the board and ruby group so it sits above them for input, but below the aim
        // controller, gun layer, top bar and overlay.
        touchLayer = ActorBuilder.of(new TouchLayer()).addTo(this).getActor();
        aimController = ActorBuilder.of(new AimController()).addTo(this).setEnabled(false).getActor();
        gunLayer = ActorBuilder.of(new GunLayer()).addTo(this).setTouchableState(Touchable.childrenOnly).getActor();
        topBar = ActorBuilder.ofImagePath("Topbar_2_map mac dinh").addTo(this).setEnabled(false).getActor();
        stageOverlay = ActorBuilder.newScalingGroup().addTo(this).getActor();
        setVisible(false);
        if (SkinState.getInstance().isLarge) {
            // On large skins a level switcher is added last, above every other child.
            ActorBuilder.of(new LevelSwitcher()).addTo(this);
        }
    }

    public boolean paused;

    /**
     * While paused the game view does not act, so balls, effects and delayed runs stand still.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public void act(float delta) {
        // Skipping super.act stops the actions and animations of every child, not only this
        // group's.
        if (!paused) super.act(delta);
    }

    public static GameStage getInstance() {
        return instance;
    }

    public static void delayRun(float delay, Runnable run) {
        // The delay runs on the stage's own actions, so it freezes while paused and needs a
        // constructed instance.
        instance.addAction(Actions.delay(delay, Actions.run(run)));
    }
}
