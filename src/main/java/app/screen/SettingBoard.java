/*
 * A slide-in settings popup with exit, leave, sound and music buttons and a language picker. The
 * sound and music buttons only call GameSetting toggles. On each SETTING_CHANGED event the board
 * swaps both drawables to match GameSetting's isMusic and isSound flags. The picker shows the
 * current language label, bound to the "LANG" locale key, over a hidden scrolling list built from
 * LocaleManager.readLanguageNames. Picking an entry saves it through SaveHelper and closes the
 * list.
 */
package app.screen;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import app.stage.Triggerable;
import app.event.GameEvent;
import app.event.EventListener;
import app.event.Message;
import app.event.EventBus;
import game.shared.ActionPresets;
import game.shared.SaveHelper;

import extend.save.GameSetting;

import app.ui.PopupDialog;
import app.ui.ActorBuilder;
import app.session.GameController;
import game.ui.DialogFactory;
import app.ads.AdUtil;
import app.locale.LocaleManager;

public class SettingBoard extends PopupDialog implements EventListener,Triggerable
{
    public Image musicButton;
    public Image soundButton;
    public Actor leaveButton;

    @Override
    public void trigger() {
        // The banner goes 200 to the right of the leave button's right edge, at its vertical
        // centre; leaveButton is only set in onInit, so this must run after it.
        AdUtil.setBannerAt(true,leaveButton.getX(Align.right)+200,leaveButton.getY(Align.center));
    }

    @Override
    public Action getHideAction() {
        return ActionPresets.slideOut();
    }

    @Override
    public Action getShowAction() {
        return ActionPresets.slideIn();
    }

    @Override
    public void onInit(){
        super.onInit();

        ActorBuilder.ofImagePath("board_setting")
                .addTo(this);
        ActorBuilder.ofImage("button_exit")
                .addTo(this)
                .setPosition(250,220)
                .onClick(this::hideDialog);
        ActorBuilder.ofImagePath("board_tittle")
                .addTo(this)
                .setPosition(0,300);
        ActorBuilder.ofImagePath("SETTING")
                .addTo(this)
                .setPosition(0,300);
        // Leaving ends the level through showMainMenu rather than a separate quit path.
        leaveButton = ActorBuilder.of(DialogFactory.createIconButton("button_cryan","icon_leave"))
                .addTo(this)
                .setPosition(0,-20)
                .onClick(()-> GameController.getInstance().showMainMenu())
                .getActor();
        // Starts on the "on" image whatever the saved setting is; the sound and music drawables
        // are corrected only when SETTING_CHANGED arrives.
        soundButton = ActorBuilder.ofImage("button_sound_on")
                .addTo(this)
                .setPosition(80,-150)
                .setScale(0.8f)
                .onClick(()-> GameSetting.get().changeSound())
                .getActor();
        musicButton = ActorBuilder.ofImage("button_music_on")
                .addTo(this)
                .setPosition(-80,-150)
                .setScale(0.8f)
                .onClick(()-> GameSetting.get().changeMusic())
                .getActor();

        buildLanguageOptions();
        ActionPresets.bindDefaultVisibility(this);

        // The button icons depend on this subscription; without it they would keep their starting
        // "on" images.
        EventBus.subscribe(this,GameEvent.SETTING_CHANGED);
    }

    /**
     * Builds the language bar 120 above centre, with a drop-down list placed 180 below it inside
     * the same group. languageList is captured by the row handlers and by the toggle button, which
     * open and close it.
     */
    public void buildLanguageOptions(){

        Group languageGroup = ActorBuilder.newScalingGroup()
                .addTo(this)
                .setPosition(0,120)
                .getActor();

        // background of the current language bar
        ActorBuilder.ofImagePath("language bar1")
                .addTo(languageGroup);

        // current language label, registered under "LANG"
        ActorBuilder.ofLabel("ENGLISH")
                .addTo(languageGroup)
                .bindLocaleKey("LANG");


        final Group languageList = ActorBuilder.newScalingGroup()
                .addTo(languageGroup)
                .setPosition(0,-180)
                .getActor();

        // background of the language list
        ActorBuilder.ofImagePath("language bar2")
                .addTo(languageList);


        ScrollPane languageScroll = ActorBuilder.newScrollPane()
                .addTo(languageList)
                .setDebug(false)
                .setSizeKeepCenter(300,250)
                .setPosition(0,0)
                .getActor();

        // The table is not added to any group; it becomes the scroll pane's content, so rows
        // beyond the 300 by 250 area scroll.
        Table languageTable = ActorBuilder.ofPanel()
                .getActor();

        languageScroll.setActor(languageTable);



        // the list starts hidden
        languageList.setVisible(false);


        languageTable
                .padTop(30)
                .padBottom(30);

        // One row per name, in the order readLanguageNames returns them; an empty result leaves
        // just the padded table.
        for(final String lang : LocaleManager.getInstance().readLanguageNames()){
            final Group langItem = ActorBuilder.newScalingGroup()
                    .getActor();

            // touch area that selects this language
            ActorBuilder.of(new Actor())
                    .addTo(langItem)
                    .setSizeKeepCenter(260,50)
                    .setPosition(0,0)
                    .setDebug(false)
                    .onClick(()->{
                        // Each handler captures its own lang, so a row saves the name it was built
                        // for and then closes the list.
                        SaveHelper.setLanguage(lang);
                        languageList.setVisible(false);
                    });

            // Text and font both come from lookups under this row's language, so each name can be
            // drawn in its own font.
            ActorBuilder.ofNamedLabel(LocaleManager.getInstance().lookup("LANG",lang),LocaleManager.getInstance().lookup("FONT",lang))
                    .addTo(langItem)
                    .setEnabled(false);

            // Size 60 plus row() stacks the languages one per line.
            languageTable
                    .add(langItem)
                    .size(60)
                    .row();
        }

        // toggles the language list
        ActorBuilder.ofImage("language button2")
                .addTo(languageGroup)
                .setPosition(210,0)
                .onClick(()->{
                    // Picking a language also closes this list, so this button and the rows share
                    // one visibility flag.
                    languageList.setVisible(!languageList.isVisible());
                });
    }

    @Override
    public void onEvent(Message message) {
        switch (message.type){
            case SETTING_CHANGED -> {
                // Each event rereads GameSetting rather than counting clicks; for example, isMusic
                // false gives button_music_off.
                ActorBuilder.of(musicButton)
                        .setDrawableName(
                                GameSetting.get().isMusic ? "button_music_on":"button_music_off");

                ActorBuilder.of(soundButton)
                        .setDrawableName(
                                GameSetting.get().isSound ? "button_sound_on":"button_sound_off");
            }
        }
    }
}
