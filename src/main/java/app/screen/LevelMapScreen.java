/*
 * Builds the scrolling level map: a tall scroll pane whose widget stacks repeating map
 * backgrounds, one clickable node per level and a separate layer of level-number labels. onInit
 * lays out the view and, outside edit mode, spawnLevels fills it from a JSON position list.
 * onShown then recolours every node from save data, scrolls to the player's current level, moves
 * the animated marker onto that node and runs the one-shot intro. Clicking a node goes through
 * onLevelClicked to either the pause popup or the egg gift popup. In edit mode no levels are
 * spawned, and keyboard input places nodes and logs their positions instead.
 */
package app.screen;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;

import app.ads.AdUtil;
import app.asset.SpineAssets;
import app.screen2.AppContext;
import app.session.GameController;
import settings.SkinState;
import app.sound.SoundManager;
import app.stage.Triggerable;
import app.ui.ActorBuilder;
import app.ui.FitLabel;
import app.ui.ManagedSprite;
import app.ui.PopupDialog;
import app.ui.ScalingGroup;

import game.shared.SaveHelper;
import game.util.FileUtils;
import game.util.JsonUtils;
import game.util.Logger;

import extend.save.user.UserData;

public class LevelMapScreen extends PopupDialog implements Triggerable {

    /**
     * Per-star offsets and tilt for the three stars over a node, indexed left, middle, right:
     * after the base position (0, 50), the left star ends at (-25, 45) tilted 10 degrees, the
     * middle at (0, 50) upright, and the right at (25, 45) tilted -10.
     */
    public static int[] starOffsetX    = {-25, 0, 25};
    public static int[] starOffsetY    = {-5, 0, -5};
    public static int[] starRotation   = {10, 0, -10};
    /**
     * Scratch vector shared by every LevelNode's draw; it is overwritten on each call, so it
     * carries nothing from one node or frame to the next.
     */
    public static Vector2 tmpVector    = new Vector2();
    public static Label.LabelStyle starLabelStyle =
            new Label.LabelStyle(SpineAssets.getFont("font_obelix"), Color.WHITE);

    /**
     * Static switch read once in onInit: when true, the map starts empty and the keyboard editor
     * from addDebugInput is installed instead of spawnLevels.
     */
    public static boolean           editMode        = false;
    public        Group             levelNodes;
    public        Group             levelLabels;
    public        ManagedSprite     currentLevelMarker;
    /**
     * Arms playCurrentLevelIntro; it is cleared after one intro and set again through setRefresh.
     */
    public        boolean           needsRefresh    = true;
    public        ScrollPane        mapScroll;
    public        boolean           scrollLocked    = false;
    public        Actor             debugNode;
    /**
     * Level number given to the next node the editor creates with N.
     */
    public        int               nextLevelId     = 1;
    /**
     * Vertical distance between successive map background tiles: the first tile's height plus 100.
     * It also sizes the scroll area.
     */
    public        float             levelSpacing;
    public        Group             pathGroup;
    public        Actor             settingButton;
    public        String[]          mapNames;

    @Override
    public void trigger() {
        // Centres the banner under the settings button, 100 units below its bottom edge.
        AdUtil.setBannerAt(true, settingButton.getX(Align.center), settingButton.getY(Align.bottom) - 100);
    }

    @Override
    public void onInit() {
        super.onInit();
        ActorBuilder.ofImagePath("BG_map level")
                    .addTo(this)
                    .fillStage();

        mapScroll = ActorBuilder.newScrollPane().addTo(this)
                                             .setSizeKeepCenter(720, 1280)
                                             .fillStageHeight()
                                             .setPosition(0, 0)
                                             .getActor();

        settingButton = ActorBuilder.ofImage("button_setting").addTo(this)
                                    .setPositionOnStage(Align.topRight, Align.topRight)
                                    .translate(-20, -20)
                                    .onClick(() -> GameController.getInstance().settingState.showDialog())
                                    .getActor();
        ActorBuilder.ofImage("button_shop2")
                    .addTo(this)
                    .setPosition(-settingButton.getX(Align.center), settingButton.getY(Align.center))
                    .setScale(0.5f)
                    .onClick(() -> GameController.getInstance().shopScreen.showDialog());

        mapNames = new String[]{
                "map level mac dinh",
                "map level bang",
                "map level nui lua",
                "map level sa mac"
        };
        Actor mapActor = ActorBuilder.ofImagePath(mapNames[0]).setPositionAligned(0, -600, Align.bottom).getActor();
        levelSpacing = mapActor.getHeight() + 100;

        // The scroll widget is sized for 16 tiles of levelSpacing. Background tiles go into
        // pathGroup, and nodes and labels go into the two groups added after it, so those layers
        // draw above the map.
        Group nodeArea = ActorBuilder.newScalingGroup()
                                             .setSizeKeepCenter(mapActor.getWidth(), levelSpacing * 16)
                                             .getActor();
        pathGroup = ActorBuilder.newScalingGroup()
                                        .addTo(nodeArea)
                                        .setSizeKeepCenter(nodeArea.getWidth(), nodeArea.getHeight())
                                        .setPositionAligned(0, 0, Align.bottomLeft).getActor();
        ActorBuilder.of(mapActor).addTo(pathGroup)
                    .setPositionAligned(0, 0, Align.bottomLeft);


        mapScroll.setWidget(nodeArea);


        levelNodes = ActorBuilder.newScalingGroup().addTo(nodeArea)
                                         .setSizeKeepCenter(nodeArea.getHeight(), nodeArea.getHeight())
                                         .getActor();
        // Labels get their own group added after levelNodes, so every number draws above every
        // node icon. LevelNode's constructor adds its label here, so this group must exist before
        // any node is built.
        levelLabels = ActorBuilder.newScalingGroup().addTo(nodeArea)
                                            .setSizeKeepCenter(nodeArea.getHeight(), nodeArea.getHeight())
                                            .setEnabled(false)
                                            .getActor();

        // The marker starts on the screen itself; scrollToLevel later reparents it onto the
        // current node.
        currentLevelMarker = ActorBuilder.fromSprite("levelCurrent.p").addTo(this).getActor();
        currentLevelMarker.setEffectScale(1.7f);

        if (editMode) {
            addDebugInput();
        } else {
            spawnLevels(757);
        }
    }

    public void onLevelClicked(int level) {
        // A level not yet reached is ignored unless the unlockAll skin flag is set. This check
        // runs first, so a locked level never opens either popup.
        if (!SaveHelper.reachedLevel(level) && !SkinState.getInstance().unlockAll)
            return;

        // A reachable level past the free limit opens the pause popup for that level instead of
        // the egg gift popup.
        if (SaveHelper.isBeyondFreeLimit(level)) {
            GameController.getInstance().pausePopup.setLevel(level).showDialog();
            return;
        }

        GameController.getInstance()
                      .eggGiftPopup
                      .setLevel(level)
                      .shakeEgg()
                      .showDialog();
    }

    public void addDebugInput() {
        // act returns false, so the action is never finished and stays on content, polling the
        // keyboard every frame.
        content.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                // P
                if (Gdx.input.isKeyJustPressed(Input.Keys.P)) {
                    saveLevelPositions();
                }
                // N
                if (Gdx.input.isKeyJustPressed(Input.Keys.N)) {
                    // A new node starts on top of the most recently added one, or at (200, 200)
                    // when there are none. It becomes the node the arrow keys move.
                    Vector2 newNodePosition = new Vector2(200, 200);
                    if (levelNodes.getChildren().size > 0) {
                        Actor previous = levelNodes.getChildren().peek();
                        newNodePosition = new Vector2(previous.getX(), previous.getY());
                    }
                    debugNode = ActorBuilder.of(new LevelNode().setLevel(nextLevelId)).addTo(levelNodes)
                                            .setPositionVector(newNodePosition)
                                            .getActor();
                    nextLevelId++;
                }
                // SPACE
                if (Gdx.input.isKeyJustPressed(Input.Keys.SPACE)) {
                    // Space flips scrollLocked and passes it straight to setFlickScroll, so flick
                    // scrolling is on exactly while scrollLocked is true.
                    scrollLocked = !scrollLocked;
                    mapScroll.setFlickScroll(scrollLocked);
                }
                if (debugNode != null) {
                    // arrow keys
                    float xf = 0;
                    // When both keys of a pair are held, RIGHT wins over LEFT and DOWN over UP;
                    // the node moves 2 units per frame on each axis.
                    xf = Gdx.input.isKeyPressed(Input.Keys.LEFT) ? -1 : xf;
                    xf = Gdx.input.isKeyPressed(Input.Keys.RIGHT) ? 1 : xf;
                    float yf = 0;
                    yf = Gdx.input.isKeyPressed(Input.Keys.UP) ? 1 : yf;
                    yf = Gdx.input.isKeyPressed(Input.Keys.DOWN) ? -1 : yf;
                    debugNode.moveBy(xf * 2, yf * 2);
                }
                return false;
            }
        });
    }

    /**
     * Lays levels 1..total onto the map by cycling through the JSON position list. When the list
     * runs out, the index wraps to 0, the vertical offset grows by levelSpacing, and the next
     * background from mapNames is added at that height, going back to the first name after the
     * last. With a 40-entry list, level 41 reuses entry 0 one levelSpacing higher, over
     * mapNames[1]. currentSpacing is an int, so each += drops the fraction of the running sum: 0 +
     * 1380.5 gives 1380.
     */
    public final void spawnLevels(int total) {
        Vector2[] mapButtonPositions = JsonUtils.arrayFromJson(FileUtils.readInternalText("data/mapButtonPosition.json"), Vector2.class);
        int count = 0;
        int buttonIdx = 0;
        int currentSpacing = 0;
        int mapNameIdx = 0;
        while (count < total) {
            if (buttonIdx >= mapButtonPositions.length) {
                buttonIdx = 0;
                currentSpacing += levelSpacing;
                mapNameIdx++;
                if (mapNameIdx >= mapNames.length) {
                    mapNameIdx = 0;
                }
                ActorBuilder.ofImagePath(mapNames[mapNameIdx])
                            .addTo(pathGroup)
                            .setPositionAligned(0, 0, Align.bottomLeft)
                            .translateY(currentSpacing);
            }
            count++;
            Vector2 pos = mapButtonPositions[buttonIdx++];
            // Nodes are added in level order, so child index i holds level i + 1, which
            // scrollToLevel relies on. The label is placed only here, from the node's final
            // position; call updateLabelPosition again after moving a node, because the label
            // lives in another group.
            ActorBuilder.of(new LevelNode().setLevel(count)).addTo(levelNodes)
                        .setPositionVector(pos)
                        .translateY(currentSpacing)
                        .getActor(LevelNode.class).updateLabelPosition();
        }
    }

    /**
     * Logs the centre of every node, in child order, as a JSON array of vectors, the same element
     * type spawnLevels reads.
     */
    public final void saveLevelPositions() {
        Vector2[] positions = new Vector2[levelNodes.getChildren().size];
        for (int i = 0; i < levelNodes.getChildren().size; i++) {
            Actor node = levelNodes.getChild(i);
            positions[i] = new Vector2(node.getX(Align.center), node.getY(Align.center));
        }
        Logger.log(JsonUtils.toJson(positions));
    }

    public void setRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    /**
     * Clamping keeps get(level - 1) inside the spawned node list. validate() lays the pane out
     * first, so the widget height used below is current.
     */
    public final void scrollToLevel(int level) {
        level = MathUtils.clamp(level, 1, 756);

        mapScroll.validate();

        LevelNode node = (LevelNode) levelNodes.getChildren().get(level - 1);
        Vector2 position =
                node.localToAscendantCoordinates(levelNodes, new Vector2());
        // scrollY counts down from the widget's top while the node's y counts up from the bottom,
        // so height - y converts between them. The extra 500 moves the view so the node lies 500
        // units further down from its top. updateVisualScroll jumps there at once instead of
        // easing.
        mapScroll.setScrollY(mapScroll.getWidget().getHeight() - position.y - 500);
        mapScroll.updateVisualScroll();

        // addActor detaches the marker from its previous parent, so only one node carries it at a
        // time.
        node.addActor(currentLevelMarker);
        currentLevelMarker.start();
    }

    /**
     * Does nothing once needsRefresh is false, or when the current level is past the free limit.
     * The child taken is at index lvl, which under spawnLevels' ordering is the node for level lvl
     * + 1.
     */
    public void playCurrentLevelIntro() {
        if (!needsRefresh)
            return;

        int lvl = UserData.get().curLevel;
        if (SaveHelper.isBeyondFreeLimit(lvl))
            return;

        LevelNode node = (LevelNode) levelNodes.getChild(lvl);
        node.onUnlock();
        needsRefresh = false;
    }

    @Override
    public void showDialog() {
        super.showDialog();
        // Switches to the playful music track each time the map is shown.
        SoundManager.getInstance().setMusic(SoundManager.getInstance().playfulMusic);
    }

    @Override
    public void onShown() {
        super.onShown();
        int childs = levelNodes.getChildren().size;
        int currentLevel = UserData.get().curLevel;
        // Every node's icon and stars are refreshed from save data before scrolling, so results
        // from the last played level appear.
        for (int i = 0; i < childs; i++) {
            LevelNode node = (LevelNode) levelNodes.getChild(i);
            node.updateIcon();
        }

        // The editor starts with no nodes, so there is no level to scroll to or unlock.
        if (editMode) return;
        scrollToLevel(currentLevel);
        playCurrentLevelIntro();
    }

    /**
     * One level button: an icon and three stars as children, plus a label kept in the outer
     * screen's levelLabels group. As an inner class it can only be created on a screen instance,
     * and it needs that screen's levelLabels already built.
     */
    public class LevelNode extends ScalingGroup {

        public int         level;
        public Image       icon;
        public Image[]     stars;
        public Label       label;
        public boolean     tapValid = false;

        public LevelNode() {
            super();
            ActorBuilder.of(this).addPressFeedback();

            // Every node starts cyan; updateIcon later sets the real colour from save data.
            icon = ActorBuilder.ofImagePath("level_cryan").addTo(this).getActor();
            label = ActorBuilder.of(new FitLabel("", starLabelStyle)).addTo(levelLabels).setEnabled(false).setAlignment(Align.center)
                                        .setFontScale(0.7f).getActor();
            stars = new Image[3];
            for (int i = 0; i < 3; i++) {
                stars[i] = ActorBuilder.ofImagePath("level_star 1").addTo(this)
                                               .setPosition(0, 50)
                                               .setScale(0.7f)
                                               .translate(starOffsetX[i], starOffsetY[i])
                                               .setRotation(starRotation[i]).getActor();
            }
            ActorBuilder.of(this).onClick(this::openLevel);

        }

        private void openLevel() {
            onLevelClicked(level);
        }

        public void updateLabelPosition() {
            label.setPosition(getX(), getY() + 20);
        }

        /**
         * Returns this so it can be chained inside ActorBuilder.of(...).
         */
        public LevelNode setLevel(int i) {
            level = i;
            label.setText(i);
            return this;
        }

        public void updateStars() {
            // Star i is lit when i + 1 <= the saved count. With 2 stars, indices 0 and 1 get
            // level_star 2 and index 2 gets level_star 1.
            int star = SaveHelper.getStars(level);
            for (int i = 0; i < 3; i++) {
                ActorBuilder.of(stars[i]).setDrawableName((i + 1) <= star ? "level_star 2" : "level_star 1");
            }
        }

        public void updateIcon() {
            // Reached levels are purple when SaveHelper marks them as the max level and cyan
            // otherwise. Unreached levels are gray, and their stars are left as they were.
            boolean isSpecial = SaveHelper.isMaxLevel(level);
            String drawableName =
                    SaveHelper.reachedLevel(level) ? (isSpecial ? "level_purple" : "level_cryan") : "level_gray";

            ActorBuilder.of(icon).setDrawableName(drawableName);

            if (SaveHelper.reachedLevel(level)) {
                updateStars();
            }
        }

        // Only draws (and accepts taps) while the node lies within the visible area
        @Override
        public void draw(Batch batch, float parentAlpha) {
            // tapValid is cleared first and set only after a draw, so it tells whether the node
            // was drawn this frame. The node's origin is converted to stage coordinates and
            // compared, in absolute value, with half the screen size, which treats the stage as
            // centred on (0, 0). A node outside that box draws nothing, including its children.
            tapValid = false;
            tmpVector = localToStageCoordinates(tmpVector.set(0, 0));
            if (Math.abs(tmpVector.x) > AppContext.getInstance().halfWidth || Math.abs(tmpVector.y) > AppContext.getInstance().halfHeight)
                return;
            super.draw(batch, parentAlpha);
            tapValid = true;
        }

        public void onUnlock() {
        }
    }
}
