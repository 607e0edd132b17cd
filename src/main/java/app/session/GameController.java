/*
 * A lazily created singleton that holds one instance of each screen and popup and moves the player
 * between them. initStates builds all of these and must run before any show or restart method,
 * because those methods call into the fields it fills. Most navigation clears the open screens
 * through AppContext, shows the next screen and sets whether GameStage is visible. Restarting a
 * level and opening the main menu also switch the background music. onSettingsChanged broadcasts
 * SETTING_CHANGED through EventBus before any reload work happens.
 */
package app.session;

import app.event.EventBus;
import app.event.GameEvent;
import app.game.GameStage;
import app.gameplay.round.RoundController;
import app.screen.EggGiftPopup;
import app.screen.LevelMapScreen;
import app.screen.LevelScreen;
import app.screen.LoadingScreen;
import app.screen.LosePopup;
import app.screen.MainMenuScreen;
import app.screen.PausePopup;
import app.screen.PauseScreen;
import app.screen.RateDialog;
import app.screen.ResumeScreen;
import app.screen.SettingBoard;
import app.screen.ShopScreen;
import app.screen.SkinPopup;
import app.screen.TopBarScreen;
import app.screen.WinPopup;
import app.screen2.AppContext;
import app.sound.SoundManager;
import app.tutorial.NewBallTutorialStage;
import app.ui.ActorBuilder;
import game.ui.DebugStage;
import game.ui.SungScreen;
import settings.SkinState;

import extend.save.user.UserData;

public class GameController {

    public static GameController instance;
    public MainMenuScreen menuState;
    public PauseScreen pauseState;
    public RateDialog rateDialog;
    public LosePopup loseState;
    public WinPopup winPopup;
    public ResumeScreen resumeScreen;
    public SettingBoard settingState;
    public EggGiftPopup eggGiftPopup;
    public LevelMapScreen levelSelectState;
    public TopBarScreen topBarScreen;
    public SungScreen sungScreen;
    public LevelScreen levelScreen;
    public PausePopup pausePopup;
    public NewBallTutorialStage newBallTutorial;
    public ShopScreen shopScreen;
    public SkinPopup skinPopup;

    /**
     * Run at the end of onSettingsChanged. It is never cleared there, so it runs after every
     * settings change until it is reassigned.
     */
    public static Runnable pendingCallback;

    public static GameController getInstance() {
        if (instance == null)
            instance = new GameController();
        return instance;
    }

    public void clearPopups() {

        AppContext.getInstance().clearScreens();
    }

    public void showLoseState() {
        loseState.showDialog();

    }

    public void restartLevel() {
        // The top bar is shown after the clear so that it stays on screen during play.
        AppContext.getInstance().clearScreens();
        topBarScreen.showDialog();
        GameStage.getInstance().setVisible(true);

        RoundController.getInstance().startCurrentLevel();
        SoundManager.getInstance().setMusic(SoundManager.getInstance().backgroundMusic);
    }

    public void showMainMenu() {
        AppContext.getInstance().clearScreens();
        menuState.showDialog();
        GameStage.getInstance().setVisible(false);
        SoundManager.getInstance().setMusic(SoundManager.getInstance().explorationMusic);
        if (SkinState.getInstance().debugStage) {
            // With the debug flag set, a DebugStage is added to the root and the shop opens on top
            // of the menu.
            ActorBuilder.of(new DebugStage()).addTo(AppContext.getInstance().getStage().getRoot());
            shopScreen.showDialog();
        }
    }

    public void initStates() {
        menuState = new MainMenuScreen();
        pauseState = new PauseScreen();
        rateDialog = new RateDialog();
        loseState = new LosePopup();
        winPopup = new WinPopup();
        resumeScreen = new ResumeScreen();
        settingState = new SettingBoard();
        eggGiftPopup = new EggGiftPopup();
        levelSelectState = new LevelMapScreen();
        topBarScreen = new TopBarScreen();
        sungScreen = new SungScreen();
        levelScreen = new LevelScreen();
        pausePopup = new PausePopup();
        newBallTutorial = new NewBallTutorialStage();
        shopScreen = new ShopScreen();
        skinPopup = new SkinPopup();
    }

    public void onSettingsChanged() {
        // Listeners react before the loading screen appears and before any restart happens.
        EventBus.send(GameEvent.SETTING_CHANGED);
        new LoadingScreen().showDialog();
        // The level restarts only when the settings ask for a reset, and the settings are saved
        // afterwards in either case.
        if (SkinState.getInstance().needsReset) {
            restartLevel();
        }
        SkinState.getInstance().save();
        Runnable run = pendingCallback;
        if (run != null) {
            run.run();
        }
    }

    public void openCurrentLevel() {
        showLevelMap(true);
    }

    /**
     * When openCurrent is true, the saved current level opens straight from the level map.
     */
    public void showLevelMap(boolean openCurrent) {
        GameStage.getInstance().setVisible(false);
        // Open popups are cleared before the map appears, so the map and any level opened from it
        // are not stacked under older screens.
        clearPopups();
        levelSelectState.showDialog();

        if (openCurrent) {
            levelSelectState.onLevelClicked(UserData.get().curLevel);
        }
    }
}
