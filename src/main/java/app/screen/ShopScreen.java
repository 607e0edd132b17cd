/*
 * A two-tab shop popup over the skins in "main.skel": a locked list of skins not yet owned, each
 * with a rewarded-ad GET SKIN button, and an owned list where matching cards show USING and the
 * rest USE. Skin ids are indexes into skeletonData's skin array, and UserData.skinData holds the
 * owned ids and the chosen id. A completed ad unlocks the skin and saves it as chosen. saveSkin
 * rebuilds both lists, and so does every onShown. The tab buttons switch which list is visible and
 * swap their own drawables.
 */
package app.screen;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.esotericsoftware.spine.Skin;

import app.stage.Triggerable;
import game.shared.SaveHelper;
import game.shared.SkeletonActors;

import extend.save.user.UserData;

import app.ui.PopupDialog;
import app.ui.ActorBuilder;
import app.ui.ScalingGroup;
import app.asset.SpineAssets;
import app.game.asset.decode.loader.atlas.SpineAtlasLoader.AtlasData;
import app.ads.AdUtil;

public class ShopScreen extends PopupDialog implements Triggerable {

    public Actor exitButton;
    public Group skinTabButton;
    public Group ownedTabButton;
    public LockedSkinList lockedList;
    public OwnedSkinList ownedList;
    public AtlasData skeletonData;

    @Override
    public void trigger() {
        // The banner sits at the exit button's horizontal centre, 100 above its top edge;
        // exitButton is set in onInit, so this must run after it.
        AdUtil.setBannerAt(true,exitButton.getX(Align.center),exitButton.getY(Align.top)+100);
    }

    @Override
    public void onInit(){
        super.onInit();

        ActorBuilder.ofImagePath("shop_board")
                .addTo(this);

        exitButton = ActorBuilder.ofImage("button_exit")
                .addTo(this)
                .setPosition(310,400)
                .onClick(this::hideDialog)
                .getActor();

        ActorBuilder.ofImagePath("board_tittle")
                .addTo(this)
                .setPosition(0,550);

        ActorBuilder.ofImagePath("SHOP")
                .addTo(this)
                .setPosition(0,560);

        skinTabButton = ActorBuilder.of(createTabButton("SKIN"))
                .addTo(this)
                .setPosition(-90,300)
                .onClick(this::openSkinTab)
                .getActor();

        // mirrored to the other side of the skin tab
        ownedTabButton = ActorBuilder.of(createTabButton("OWNED"))
                .addTo(this)
                .setPosition(-skinTabButton.getX(),skinTabButton.getY())
                .onClick(this::openOwnedTab)
                .getActor();

        // Must be loaded before the lists below, because their constructors build items that read
        // skin names from it.
        skeletonData = SpineAssets.getSpine("main.skel");

        // Both list constructors fill their rows straight away from skeletonData and UserData, so
        // both must be ready here.
        lockedList = ActorBuilder.of(new LockedSkinList())
                .addTo(this)
                .getActor();

        ownedList = ActorBuilder.of(new OwnedSkinList())
                .addTo(this)
                .getActor();


        // Opens on the skin tab: locked list visible, owned list hidden, skin tab drawn as
        // selected.
        showSkinTab();
    }

    private void openSkinTab(){
        showSkinTab();
    }

    private void openOwnedTab(){
        showOwnedTab();
    }

    @Override
    public void onShown() {
        super.onShown();

        // refresh the lists in case anything changed
        refreshLists();
    }

    /**
     * unlockSkin runs before saveSkin, so by the time saveSkin's refreshLists rebuilds both lists
     * the unlock has already been requested.
     */
    private void applySkinChoice(int skinId){

        unlockSkin(skinId);
        saveSkin(skinId);
    }

    public final void unlockSkin(int skinId){

        SaveHelper.unlockSkin(skinId);
    }

    /**
     * Saves the id as chosen without unlocking; owned cards use this because their skins are
     * already in the owned list.
     */
    public static void chooseSkin(ShopScreen shopScreen, int skinId){

        shopScreen.saveSkin(skinId);
    }

    /**
     * The image is added first so it is child 0, which setTabButtonState depends on when it swaps
     * the drawable.
     */
    public Group createTabButton(String text) {
        final Group button = ActorBuilder.newScalingGroup().getActor();

        ActorBuilder.ofImagePath("button_skin1")
                .addTo(button);

        ActorBuilder.ofLabel(text)
                .addTo(button)
                .setFontScale(0.7f);

        return button;
    }

    public void watchAdToUnlock(int skinId) {

        // The first callback is empty; applySkinChoice runs only through the second.
        AdUtil.showRewardedAd(()->{},()->{
            applySkinChoice(skinId);
        });
    }

    public final void saveSkin(int skinId){

        // The assignment runs inside UserData.save's callback, and refreshLists follows so the
        // USING marker moves to the new id.
        UserData.get().save(() -> UserData.get().skinData.choosingSkinId = skinId);

        // refresh both lists
        refreshLists();
    }

    /**
     * The selected tab shows button_skin1 and the other shows button_skin2; this only works on
     * groups built by createTabButton.
     */
    public void setTabButtonState(Group button, boolean enabled){
        // change drawable to indicate chosen or not
        ActorBuilder.of(button.getChild(0))
                .setDrawableName(enabled ? "button_skin1" : "button_skin2");
    }

    public void showOwnedTab() {
        // show the owned list only
        lockedList.setVisible(false);
        ownedList.setVisible(true);

        // Owned tab button styling
        setTabButtonState(skinTabButton, false);
        setTabButtonState(ownedTabButton, true);
    }

    public void showSkinTab() {
        // show the locked list only
        lockedList.setVisible(true);
        ownedList.setVisible(false);

        // Skin tab button styling
        setTabButtonState(skinTabButton, true);
        setTabButtonState(ownedTabButton, false);
    }

    public final void refreshLists(){
        lockedList.refreshLockedSkins();
        ownedList.refreshSkins();
    }

    /**
     * A card for an owned skin: mini board, skin name, two looping Idle previews, and a USING/USE
     * pair sharing one spot. As an inner class it reads the enclosing shop's skeletonData and
     * calls chooseSkin on it.
     */
    public class SkinItem extends ScalingGroup {

        public Image miniBoard;
        public Actor usingButton;
        public Actor useButton;

        public SkinItem(int skinId){

            miniBoard = ActorBuilder.ofImagePath("shop_miniboard")
                    .addTo(this)
                    .getActor();

            // The item takes the mini board's size, so the getWidth and getHeight calls below
            // place children relative to the board.
            ActorBuilder.of(this)
                    .setSizeKeepCenter(miniBoard.getWidth(),miniBoard.getHeight());

            miniBoard.setPosition(0,0);


            // skinId is an index into the skin array; an id at or past its size throws here.
            Skin mainSkin = skeletonData.skeletonData.getSkins().get(skinId);


            ActorBuilder.ofLabel(mainSkin.getName())
                    .addTo(this)
                    .setPosition(getWidth()/2,getHeight()-33)
                    .setFontScale(0.6f);


            new SkeletonActors("main.skel")
                    .addTo(this)
                    .setSkin(mainSkin.getName())
                    .setAnimation(0,"Idle",true)
                    .setPosition(getWidth()/2-30, 80)
                    .setScale(0.35f);

            // Given the same skin name as main.skel, so Flydinor.skel needs a skin with that name.
            new SkeletonActors("Flydinor.skel")
                    .addTo(this)
                    .setSkin(mainSkin.getName())
                    .setAnimation(0,"Idle",true)
                    .setPosition(getWidth()/2+40, 80)
                    .setScale(0.25f);

            usingButton = ActorBuilder.ofLabeledButton("button_green","USING","font_obelix")
                    .addTo(this)
                    .setScale(0.5f)
                    .setPositionAligned(getWidth()/2,-15,Align.bottom)
                    .getActor();

            // Takes usingButton's position and scale so both buttons occupy one spot;
            // updateUsingState keeps just one visible.
            useButton = ActorBuilder.ofLabeledButton("button_cryan","USE","font_obelix")
                    .addTo(this)
                    .setPositionFrom(usingButton)
                    .setScale(usingButton.getScaleX())
                    .onClick(() -> useSkinItem(skinId))
                    .getActor();
        }

        private void useSkinItem(int skinId) {
            chooseSkin(ShopScreen.this,skinId);
        }

        public void updateUsingState(boolean using){

            // USING for the chosen skin, USE for the others
            usingButton.setVisible(using);
            useButton.setVisible(!using);
        }
    }

    public class LockedSkinItem extends ScalingGroup {

        public Image miniBoard;

        /**
         * Same card layout as SkinItem, plus an ad icon and a GET SKIN button that starts the
         * rewarded ad for this id.
         */
        public LockedSkinItem(int skinId){

           miniBoard = ActorBuilder.ofImagePath("shop_miniboard")
                    .addTo(this)
                    .getActor();

           // the item takes the size of its mini board
           ActorBuilder.of(this)
                   .setSizeKeepCenter(miniBoard.getWidth(),miniBoard.getHeight());

           miniBoard.setPosition(0,0);


            Skin mainSkin = skeletonData.skeletonData.getSkins().get(skinId);

            ActorBuilder.ofLabel(mainSkin.getName())
                    .addTo(this)
                    .setPosition(getWidth()/2,getHeight()-33)
                    .setFontScale(0.6f);

            new SkeletonActors("main.skel")
                    .addTo(this)
                    .setSkin(mainSkin.getName())
                    .setAnimation(0,"Idle",true)
                    .setPosition(getWidth()/2-30, 80)
                    .setScale(0.35f);

            new SkeletonActors("Flydinor.skel")
                    .addTo(this)
                    .setSkin(mainSkin.getName())
                    .setAnimation(0,"Idle",true)
                    .setPosition(getWidth()/2+40, 80)
                    .setScale(0.25f);

            ActorBuilder.ofImagePath("icon_ad_level")
                    .addTo(this)
                    .setPosition(50,getHeight()-100)
                    .setScale(0.6f);

            // The whole scaling group is the button, so the image, label and ad icon press and
            // respond to clicks together.
            Group skinButton = ActorBuilder.newScalingGroup()
                    .addTo(this)
                    .setScale(0.45f)
                    .setPosition(getWidth()/2,40)
                    .addPressFeedback()
                    .onClick(()-> watchAdForSkin(skinId))
                    .getActor();

            ActorBuilder.ofImagePath("button_green")
                    .addTo(skinButton);

            // Shifted 40 right to leave room for the ad icon at -80.
            ActorBuilder.ofLabel("GET SKIN")
                    .addTo(skinButton)
                    .setFontScale(0.75f)
                    .translateX(40);

            ActorBuilder.ofImagePath("icon_ad")
                    .addTo(skinButton)
                    .setPosition(-80,10);
        }

        private void watchAdForSkin(int skinId) {
            watchAdToUnlock(skinId);
        }
    }

    /**
     * A 650 by 650 scroll pane at 100 below centre, wrapping a table that refreshLockedSkins
     * rebuilds from scratch.
     */
    public class LockedSkinList extends ScalingGroup {

        public Table skinPane;
        public LockedSkinList() {

            ScrollPane lockedScroll = ActorBuilder.newScrollPane()
                    .addTo(this)
                    .setSizeKeepCenter(650, 650)
                    .setPosition(0, -100)
                    .setDebug(false)
                    .getActor();

            skinPane = ActorBuilder.ofPanel()
                    .getActor();

            lockedScroll.setActor(skinPane);

            refreshLockedSkins();
        }

        public void refreshLockedSkins(){

            skinPane.clearChildren();
            // add all skins in the skeleton data that are not in the owned list
            Array<Skin> skinArray = skeletonData.skeletonData.getSkins();

            for(int skinId = 0; skinId< skinArray.size; skinId++){

                // With identity false, libGDX's Array.contains compares using equals, so boxed ids
                // match by value; for example, with skins 0 to 5 and owned {0,2}, cards are built
                // for 1, 3, 4 and 5.
                if(!UserData.get().skinData.onwedSkinId.contains(skinId,false)){

                    final LockedSkinItem lockedItem = new LockedSkinItem(skinId);

                    skinPane.add(lockedItem)
                            .pad(0);

                    // three items per row
                    if(skinPane.getChildren().size % 3 == 0){
                        // clearChildren reset the count, so rows break after the 3rd, 6th and
                        // later cards added in this pass.
                        skinPane.row();
                    }
                }
            }
        }
    }

    /**
     * Same scroll layout as LockedSkinList, filled with SkinItem cards for owned ids.
     */
    public class OwnedSkinList extends ScalingGroup {
        public Table skinPane;
        public OwnedSkinList() {

            ScrollPane ownedScroll = ActorBuilder.newScrollPane()
                    .addTo(this)
                    .setSizeKeepCenter(650,650)
                    .setPosition(0,-100)
                    .setDebug(false)
                    .getActor();

            skinPane = ActorBuilder.ofPanel()
                    .getActor();

            ownedScroll.setActor(skinPane);

            refreshSkins();
        }

        public void refreshSkins(){
            // rebuild the pane from the owned skin ids
            skinPane.clearChildren();

            // Cards appear in the order ids are stored in onwedSkinId, not in skin-array order.
            for(int skinId : UserData.get().skinData.onwedSkinId){

                final SkinItem skinItem = new SkinItem(skinId);

                skinPane.add(skinItem)
                        .pad(0);

                // three items per row
                if(skinPane.getChildren().size % 3 == 0){
                    skinPane.row();
                }


                // Only cards whose id equals choosingSkinId show USING; if the chosen id is not
                // owned, every card shows USE.
                skinItem.updateUsingState(skinId == UserData.get().skinData.choosingSkinId);
            }
        }
    }
}
