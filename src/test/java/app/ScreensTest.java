/*
 * Drives the settings, shop and free-skin offer by taps and checks what each leaves in UserData
 * and on the gun's two skeleton actors. One started game is shared by all the tests, so each one
 * sets up its own state first: the map at level 3, a reset skin list, or a level started on
 * purpose. Whatever a test changes that others read is put back at its end: the language goes back
 * to "en", and config.levelShowVideo goes back to 15 in a finally block.
 */
package app;

import static app.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;


import app.game.GameStage;
import app.screen.SettingBoard;
import app.screen.ShopScreen;
import app.screen.SkinPopup;
import app.session.GameController;
import extend.save.user.UserData;
import game.shared.SaveHelper;

/** Free-skin offer, settings and language, shop and skins. */
public class ScreensTest {
	@BeforeAll
	static void startGame() throws Exception {
		start();
	}

	/**
	 * Reads the name of the skin set on the skeleton of the actor that actors holds.
	 */
	static String skinOf(game.shared.SkeletonActors actors) throws Exception {
		return on(() -> actors.getActor().getSkeleton().getSkin().getName());
	}

	@Test
	void settingsChangeTheLanguageAtOnceAndLeaveToTheMenu() throws Exception {
		MapTest.openMap(3);
		tap(GameController.getInstance().levelSelectState.settingButton);
		SettingBoard settings = GameController.getInstance().settingState;
		assertNotNull(on(() -> settings.getStage()));
		tap(image(settings, "language button2"));
		tap(on(() -> labels(settings, "THAI").first()));
		assertEquals("th", UserData.get().language);
		// The current-language bar is re-labelled at once, beside the name in the list.
		assertEquals(2, (int) on(() -> labels(settings, "THAI").size));
		tap(settings.leaveButton);
		assertNotNull(on(() -> GameController.getInstance().menuState.getStage()));
		// Sets English again, because later tests look up English labels such as "GET SKIN" and
		// "THAI".
		run(() -> SaveHelper.setLanguage("en"));
	}

	@Test
	void theShopGivesASkinForAnAdAndThePlayersWearIt() throws Exception {
		MapTest.openMap(3);
		// Leaves skin 0 as the only owned and chosen skin, so the shop shows a known five locked
		// items and, after one is bought, two owned items.
		run(() -> UserData.get().save(() -> { UserData.get().skinData.onwedSkinId.clear(); UserData.get().skinData.onwedSkinId.add(0); UserData.get().skinData.choosingSkinId = 0; }));
		home();
		tapAt(GameController.getInstance().menuState.root, 240, -300);
		ShopScreen shop = GameController.getInstance().shopScreen;
		assertNotNull(on(() -> shop.getStage()));
		assertEquals(5, shop.lockedList.skinPane.getChildren().size);
		ShopScreen.LockedSkinItem first = (ShopScreen.LockedSkinItem) shop.lockedList.skinPane.getChildren().first();
		// The first locked item is skin 1; getting it by an ad makes it owned and chosen at once.
		tap(on(() -> labels(first, "GET SKIN").first()));
		assertTrue(UserData.get().skinData.onwedSkinId.contains(1, false));
		assertEquals(1, UserData.get().skinData.choosingSkinId);
		tap(shop.ownedTabButton);
		assertTrue(on(() -> shop.ownedList.isVisible()));
		assertEquals(2, shop.ownedList.skinPane.getChildren().size);
		// The first owned item is skin 0, so its use button sets choosingSkinId back to 0.
		tap(((ShopScreen.SkinItem) shop.ownedList.skinPane.getChildren().first()).useButton);
		assertEquals(0, UserData.get().skinData.choosingSkinId);
		// The second owned item is skin 1; after it is chosen, both the cowboy and the partner on
		// the gun must wear the skin named "Cowboy".
		tap(((ShopScreen.SkinItem) shop.ownedList.skinPane.getChildren().get(1)).useButton);
		startLevel(18);
		assertEquals("Cowboy", skinOf(GameStage.getInstance().gunLayer.cowboy));
		assertEquals("Cowboy", skinOf(GameStage.getInstance().gunLayer.partner));
	}

	@Test
	void aFirstClearOfAVideoLevelOffersAFreeSkin() throws Exception {
		// Makes level 20 the video level for this test only.
		config.levelShowVideo = 20;
		try {
			// Marks the rate popup as already shown and sets maxLevel to 20, the level about to be
			// won, so the skin offer is the popup that follows the win.
			run(() -> UserData.get().save(() -> { UserData.get().ratePopupShowed = true; UserData.get().maxLevel = 20; }));
			startLevel(20);
			EndTest.winLevel20();
			SkinPopup offer = GameController.getInstance().skinPopup;
			assertNotNull(on(() -> offer.getStage()));
			// The tap below the popup's centre accepts the offer, and whatever skinId was offered
			// is then owned and chosen.
			tapAt(offer.root, 0, -180);
			assertTrue(UserData.get().skinData.onwedSkinId.contains(offer.skinId, false));
			assertEquals(offer.skinId, UserData.get().skinData.choosingSkinId);
		} finally {
			config.levelShowVideo = 15;
		}
	}
}
