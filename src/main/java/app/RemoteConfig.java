/*
 * A libGDX Game subclass that records itself as the static instance, creates default services and
 * clears the event bus when constructed. create initialises the config provider and opens
 * GameScreen, so setConfig must be called before create. pause and resume pause and restart music,
 * flip the active flag and record the pause time, and dispose releases the services.
 */
package app;

import com.badlogic.gdx.Game;

import app.game.BoardLayout;

import app.ads.AdUtil;
import app.event.EventBus;
import app.screen2.GameScreen;
import app.sound.SoundManager;

import app.services.AppServices;
import app.services.ConfigProvider;
import app.services.DefaultAppServices;

public class RemoteConfig extends Game {
	public static RemoteConfig instance;

	public static RemoteConfig getInstance() {
		return instance;
	}

	public ConfigProvider config;
	public boolean active = true;
	public long pausedAt;
	public AppServices services;
	public Boolean showingAd = false;

	public ConfigProvider getConfig() {
		return config;
	}

	public RemoteConfig setConfig(ConfigProvider config) {
		this.config = config;
		return this;
	}

	public RemoteConfig() {
		instance = this;
		services = new DefaultAppServices();
		EventBus.clearAll();
	}

	@Override
	public void create() {
		getConfig().init();
		setScreen(new GameScreen());
		active = true;
	}

	@Override
	public void pause() {
		super.pause();
		if (SoundManager.getInstance() != null) {
			SoundManager.getInstance().pauseMusic();
		}
		active = false;
		pausedAt = System.currentTimeMillis();
	}

	@Override
	public void resume() {
		super.resume();
		if (SoundManager.getInstance() != null) {
			SoundManager.getInstance().playMusic();
		}
		// pausedAt is set only in pause, so a resume with no earlier pause measures from the
		// epoch; active is still true then, so the check below skips that case.
		long diff = System.currentTimeMillis() - pausedAt;
		// Acts only after a real pause that lasted at least BoardLayout.appOpenMinPauseMs, and only
		// while the remote flag is 1.
		if (!active && getConfig().getNumber("showAppOpenResume", 1.0) == 1.0 && diff >= BoardLayout.appOpenMinPauseMs) {
			if (!showingAd) {
				AdUtil.setAdListener((isShowing) -> {
				});
			}
		}
		if (showingAd) {
			showingAd = false;
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		services.dispose();
	}
}
