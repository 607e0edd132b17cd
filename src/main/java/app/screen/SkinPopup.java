/*
 * Offers a skin in exchange for a rewarded ad and previews it on two skeletons. setSkin looks up a
 * skin by index in the main skeleton's skin list and applies that skin's name to both skeletons.
 * onInit calls setSkin with 1, so a skin is shown before any caller picks one. Pressing GET SKIN
 * plays a rewarded ad; its second callback unlocks the skin, marks it as chosen in user data and
 * closes the popup.
 */
package app.screen;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

import app.ads.AdUtil;
import app.stage.Triggerable;
import app.ui.ActorBuilder;
import app.ui.PopupDialog;
import extend.save.user.UserData;
import game.shared.ActionPresets;
import game.shared.SaveHelper;
import game.shared.SkeletonActors;

public class SkinPopup extends PopupDialog implements Triggerable {
    @Override
    public Action getHideAction() {
        return ActionPresets.slideOut();
    }

    @Override
    public Action getShowAction() {
        return ActionPresets.slideIn();
    }
    /**
     * Index into the main skeleton's skin list; applySkin also uses it as the skin id for
     * unlocking and selection.
     */
    public int skinId;


    public SkeletonActors mainSkeleton;
  public Actor exitButton;
    public SkeletonActors flySkeleton;

    @Override
    public void onInit() {
        super.onInit();
        ActorBuilder.ofImagePath("board_pause").addTo(this);
        exitButton = ActorBuilder.ofImage("button_exit").addTo(this)
          .setPosition(250, 220)
          .onClick(this::hideDialog)
          .getActor()
        ;

        ActorBuilder.ofLabel("WATCH AD TO GET FREE SKIN").addTo(this)
              .setWrap(true).setSizeKeepCenter(300,200)
              .setFontScale(0.7f)
              .setPosition(0, (140 - 20))
        ;

        mainSkeleton = new SkeletonActors("main.skel").addTo(this)
                .setScale(0.4f).setPosition(-30,-100)
                .setAnimation(0, "Idle", true)
        ;
        flySkeleton = new SkeletonActors("Flydinor.skel").addTo(this)
                .setScale(0.3f).setPosition(60,-100)
                .setAnimation(0, "Idle", true)
        ;
        // Must run after both skeletons exist, because setSkin reads and updates them.
        setSkin(1);


        Group skinButton = ActorBuilder.newScalingGroup().addTo(this)
                .setScale(0.7f).setPosition(0, -180)
                .addPressFeedback()
                .onClick(() -> onGetSkin())
                .getActor();
        ActorBuilder.ofImagePath("button_green").addTo(skinButton);
        ActorBuilder.ofLabel("GET SKIN").addTo(skinButton).setFontScale(0.75f).translateX(40);
        ActorBuilder.ofImagePath("icon_ad").addTo(skinButton).setPosition(-80, 10);

        ActionPresets.bindDefaultVisibility(this);
    }
    private void onGetSkin(){
        showAdThenApply();
    }
    public final void showAdThenApply() {
        AdUtil.showRewardedAd(
                () -> {
                },
                () -> {
                    // Only the second callback unlocks the skin; the first does nothing.
                    applySkin();
                }
        );
    }
    /**
     * Unlocks the skin, marks it as chosen, then closes the popup.
     */
    private void applySkin(){
        SaveHelper.unlockSkin(skinId);
        UserData.get().skinData.choosingSkinId = skinId;
        hideDialog();
    }


    public SkinPopup setSkin(int skinId) {
        this.skinId = skinId;
        var mainAnim = mainSkeleton.getActor();
        var list = mainAnim.getSkeleton().getData().getSkins();
        // skinId must be below the number of skins in the main skeleton's data. The fly skeleton
        // is then given the same skin name, so it needs a skin of that name too.
        var skin = list.get(skinId);
        String skinName = skin.getName();
        mainSkeleton.setSkin(skinName);
        flySkeleton.setSkin(skinName);
        return this;
    }

    @Override
    public void trigger() {
        // The banner is centred on the exit button, 100 units above its top edge.
        AdUtil.setBannerAt(true, exitButton.getX(Align.center),exitButton.getY(Align.top) + 100);
    }
}
