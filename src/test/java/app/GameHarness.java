package app;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import app.screen2.AppContext;
import app.services.DesktopConfig;
import app.session.GameController;

/**
 * Runs the real game once per test run, in an LWJGL3 window (under Xvfb here), with its
 * preferences in a fresh folder, and drives it from the test thread.
 */
public class GameHarness {
	/** The desktop platform, recording what the game asks of the outside services. */
	public static class RecordingConfig extends DesktopConfig {
		/**
		 * Every call of the whole run, in order; tests note its size at their start and look only
		 * past it.
		 */
		public final List<String> calls = new ArrayList<>();
		public boolean rewardedAvailable = true;
		/**
		 * ScreensTest raises this to 20 for one test and puts it back to 15 in a finally.
		 */
		public int levelShowVideo = 15;

		@Override
		public int getInt(String key, int defaultValue) {
			// Only levelShowVideo is answered here; every other key gets the caller's default.
			return key.equals("levelShowVideo") ? levelShowVideo : defaultValue;
		}

		@Override
		public void logEvent(String name) {
			calls.add("event " + name);
		}

		@Override
		public void logEventWithData(String name, JsonValue data) {
			// The data is written as strict JSON after the name, so tests match by the prefix
			// "event <name> ".
			calls.add("event " + name + " " + data.toJson(com.badlogic.gdx.utils.JsonWriter.OutputType.json));
		}

		@Override
		public void showInterstitial() {
			calls.add("interstitial");
		}

		@Override
		public void rateApp() {
			calls.add("rateApp");
		}

		@Override
		public void openRateLink() {
			calls.add("openRateLink");
		}

		@Override
		public void setBannerAt(boolean visible, float x, float y) {
			// Both banner methods record the same text, so the list cannot tell them apart.
			calls.add("banner " + visible);
		}

		@Override
		public void setBannerVisible(boolean visible) {
			calls.add("banner " + visible);
		}

		@Override
		public void setListener(game.service.AdService.Listener listener) {
			calls.add("listener");
		}

		@Override
		public boolean isRewardedAvailable() {
			return rewardedAvailable;
		}

		@Override
		public void showRewarded(game.util.LabelUtils.Callback<Boolean> onResult) {
			calls.add("rewarded");
			// Recorded first, then the desktop behaviour decides the result.
			super.showRewarded(onResult);
		}
	}

	public static RecordingConfig config;
	static Thread thread;
	static File prefs;

	/** Saved data that the game finds at its start: pairs of key and JSON. */
	public static void seed(String... keysAndJson) throws Exception {
		// Must run before start(): start keeps a folder already set here, and the game reads it
		// only at launch.
		prefs = Files.createTempDirectory("prefs").toFile();
		com.badlogic.gdx.Preferences saved = new com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences(
				new com.badlogic.gdx.files.FileHandle(new File(prefs, "gameData")));
		// Pairs of key and value; an odd count throws on the last key.
		for (int i = 0; i < keysAndJson.length; i += 2) saved.putString(keysAndJson[i], keysAndJson[i + 1]);
		saved.flush();
	}

	/** Starts the game once and waits until the main menu is up. */
	public static synchronized void start() throws Exception {
		// config doubles as the started flag; synchronized so two classes can't both launch a
		// window.
		if (config != null) return;
		config = new RecordingConfig();
		if (prefs == null) prefs = Files.createTempDirectory("prefs").toFile();
		Lwjgl3ApplicationConfiguration cfg = new Lwjgl3ApplicationConfiguration();
		cfg.setWindowedMode(720, 1280);
		cfg.setPreferencesConfig(prefs.getAbsolutePath(), com.badlogic.gdx.Files.FileType.Absolute);
		RemoteConfig game = new RemoteConfig().setConfig(config);
		// The Lwjgl3Application constructor runs the render loop and does not return until exit,
		// hence its own thread; daemon so the JVM can end after the tests.
		thread = new Thread(() -> new Lwjgl3Application(game, cfg));
		thread.setDaemon(true);
		thread.start();
		// Loaded and built; the loading screen then scrolls for two seconds.
		waitUntil(() -> Gdx.app != null && GameController.instance != null && GameController.instance.menuState != null, 30);
		// Three seconds of game time cover the two-second scroll with a margin.
		sleep(3);
	}

	/** Back to the main menu, as after loading. */
	public static void home() throws Exception {
		run(() -> {
			GameController.getInstance().clearPopups();
			GameController.getInstance().showMainMenu();
		});
		sleep(1);
	}

	/** Runs the call on the render thread and gives its result. */
	public static <T> T on(Callable<T> call) throws Exception {
		// Must not be called from the render thread: it would block waiting for a runnable that
		// can only run after it returns, until the 20 s timeout.
		CompletableFuture<T> result = new CompletableFuture<>();
		Gdx.app.postRunnable(() -> {
			try {
				result.complete(call.call());
			} catch (Throwable e) {
				// Errors on the render thread come back as an ExecutionException from get().
				result.completeExceptionally(e);
			}
		});
		return result.get(20, TimeUnit.SECONDS);
	}

	public static void run(Runnable r) throws Exception {
		on(() -> {
			r.run();
			return null;
		});
	}

	/** Waits for the seconds to pass in the game's own time, which runs slower than the clock when frames take over 1/30 s. */
	public static void sleep(float seconds) throws Exception {
		CompletableFuture<Void> done = new CompletableFuture<>();
		float[] left = {seconds};
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				// One clamped frame delta per frame, reposted each frame; e.g. with the clamp at
				// 1/30 s and frames of 1/15 s, one game second takes two real seconds.
				left[0] -= game.util.LabelUtils.getClampedDelta();
				if (left[0] <= 0) done.complete(null);
				else Gdx.app.postRunnable(this);
			}
		});
		// A real-time cap, in case frames stop arriving.
		done.get(60, TimeUnit.SECONDS);
	}

	public static void waitUntil(BooleanSupplier condition, float seconds) throws Exception {
		// Unlike sleep, this counts wall-clock time and tests the condition on the test thread.
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(50);
		}
	}

	/** A finger down and up on the actor's centre, through the game's input processor. */
	public static void tap(Actor actor) throws Exception {
		Vector2 p = on(() -> actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		tapStage(p.x, p.y);
	}

	/** A finger down and up at a point given in the coordinates of an actor, once it has stopped sliding in (2 s at most). */
	public static void tapAt(Actor parent, float x, float y) throws Exception {
		// At most 40 checks of 0.05 s, 2 s of game time; after that it taps wherever the actor is.
		for (int i = 0; i < 40 && on(() -> parent.hasActions()); i++) sleep(0.05f);
		Vector2 p = on(() -> parent.localToStageCoordinates(new Vector2(x, y)));
		tapStage(p.x, p.y);
	}

	/** A finger pressed at one point of the stage, dragged to another and lifted, as X pointer events. */
	public static void drag(float x1, float y1, float x2, float y2) throws Exception {
		press(x1, y1);
		moveTo(x1, y1, x2, y2);
		release();
	}

	public static void press(float x, float y) throws Exception {
		Vector2 a = toScreen(x, y);
		// Real X pointer events, unlike tap(); xdotool moves in display coordinates, so the
		// window-relative point lines up only when the window's top-left is at the display's
		// origin.
		xdotool("mousemove", a.x, a.y, "mousedown", "1");
		sleep(0.2f);
	}

	public static void moveTo(float x1, float y1, float x2, float y2) throws Exception {
		for (int i = 1; i <= 5; i++) {
			// Five equal steps, e.g. (0, 0) to (100, 50) passes (20, 10), (40, 20) and on to (100,
			// 50), 0.1 s apart.
			Vector2 p = toScreen(x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
			xdotool("mousemove", p.x, p.y);
			sleep(0.1f);
		}
	}

	public static void release() throws Exception {
		xdotool("mouseup", "1");
		sleep(0.3f);
	}

	/** Starts a level as the level info's OK does, and waits until the first shot can be made. */
	public static void startLevel(int level) throws Exception {
		run(() -> {
			// maxLevel is only raised, never lowered, so the level counts as unlocked and later
			// progress is kept.
			game.shared.SaveHelper.setMaxLevel(Math.max(level, extend.save.user.UserData.get().maxLevel));
			game.shared.SaveHelper.setCurLevel(level);
			GameController.getInstance().restartLevel();
		});
		// Four seconds for the board to build and the gun to load.
		sleep(4);
	}

	/** The actors under the group, at any depth, that pass the test. */
	public static Array<Actor> under(Group group, Predicate<Actor> test) {
		Array<Actor> found = new Array<>();
		for (Actor a : group.getChildren()) {
			if (test.test(a)) found.add(a);
			// Depth first, each actor before its own children.
			if (a instanceof Group) found.addAll(under((Group) a, test));
		}
		return found;
	}

	/** The image under the group that shows the named region. */
	public static Actor image(Group group, String name) throws Exception {
		// first() throws when no image matches, so a wrong name fails here.
		return on(() -> under(group, a -> a instanceof Image && StartTest.shows((Image) a, name)).first());
	}

	/** The labels under the group that read the text. */
	public static Array<Actor> labels(Group group, String text) {
		// Does not go through on(); callers run it on the render thread themselves.
		return under(group, a -> a instanceof Label && ((Label) a).getText().toString().equals(text));
	}

	/** The stage position of an actor's centre. */
	public static Vector2 center(Actor a) throws Exception {
		return on(() -> a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)));
	}

	/** A key pressed and released on the game's window. */
	public static void key(String name) throws Exception {
		xdotool("keydown", name);
		sleep(0.2f);
		xdotool("keyup", name);
		sleep(0.3f);
	}

	static Vector2 toScreen(float x, float y) throws Exception {
		return on(() -> AppContext.getInstance().getStage().stageToScreenCoordinates(new Vector2(x, y)));
	}

	static void xdotool(Object... args) throws Exception {
		List<String> cmd = new ArrayList<>();
		cmd.add("xdotool");
		// Floats, such as coordinates from a Vector2, are rounded to whole pixels; everything else
		// goes as text.
		for (Object a : args) cmd.add(a instanceof Float ? String.valueOf(Math.round((Float) a)) : a.toString());
		// Waits for xdotool to exit so its events are sent before the next step.
		new ProcessBuilder(cmd).inheritIO().start().waitFor();
	}

	/** A finger down and up at a point of the stage. */
	public static void tapStage(float x, float y) throws Exception {
		run(() -> {
			Stage stage = AppContext.getInstance().getStage();
			Vector2 s = stage.stageToScreenCoordinates(new Vector2(x, y));
			// Pointer 0, button 0, down and up in one frame, so there is no movement between; the
			// coordinates are truncated to ints.
			Gdx.input.getInputProcessor().touchDown((int) s.x, (int) s.y, 0, 0);
			Gdx.input.getInputProcessor().touchUp((int) s.x, (int) s.y, 0, 0);
		});
		sleep(0.3f);
	}
}
