/*
 * Fallback assets that SpineAssets' typed getters return when a name has no node; loadCommonAssets
 * assigns every field.
 */
package app.asset;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import app.game.asset.decode.loader.atlas.SpineAtlasLoader.AtlasData;

public class AssetRefs {
	public BitmapFont font;
	public Music bgMusic;
	public ParticleEffect particleEffect;
	public Sound clickSound;
	public TextureRegion defaultRegion;
	public Texture skin;
	public AtlasData spine;
	public TextureAtlas atlas;
}
