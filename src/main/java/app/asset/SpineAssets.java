/*
 * Asset registry that builds a name-to-AssetNode index, queues every node in a libGDX AssetManager
 * and then serves loaded assets by name. In editor mode the index comes from scanning typed
 * folders and is saved as JSON; otherwise it is read back from that JSON. Calls must follow init,
 * then loading, then prepare, which indexes atlas regions, fills the fallback AssetRefs, enables
 * font markup and builds particle pools. The static getters all go through the shared instance, so
 * they need init to have run, and their fallbacks need prepare.
 */
package app.asset;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectMap.Entry;
import com.badlogic.gdx.utils.OrderedMap;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import game.util.ActorUtils;
import game.util.FileUtils;
import game.util.JsonUtils;
import game.util.Logger;
import game.util.Platform;

import app.spine.decode.AssetDecoder;
import app.game.asset.decode.loader.atlas.SpineAtlasLoader.AtlasData;
import app.game.asset.decode.loader.atlas.SpineAtlasLoader.AtlasParameter;

import game.core.load.serialize.AssetNode;
import game.core.load.serialize.AssetNode.Type;

public class SpineAssets implements AssetProvider {
	public static SpineAssets instance;

	public static SpineAssets getInstance() {
		if (instance == null) {
			instance = new SpineAssets();
		}
		return instance;
	}

	/**
	 * A name missing from the index returns the fallback and logs its class, so the fallback must
	 * be non-null. A known name goes to AssetManager.get, which throws if that url has not
	 * finished loading.
	 */
	public static <T> T getAssetOrDefault(String name, T fallback) {
		String url = resolveUrl(name);
		if (url.equals("")) {
			Logger.log("Asset not found  (" + fallback.getClass().getSimpleName() + "): " + name);
			return fallback;
		}
		return getLoaded(url);
	}

	public static <T> T getLoaded(String s) {
		return instance.assetManager.get(s);
	}

	public static BitmapFont getFont(String s) {
		return getAssetOrDefault(s, instance.refs.font);
	}

	public static Music getMusic(String s) {
		return getAssetOrDefault(s, instance.refs.bgMusic);
	}

	public static ParticleEffect getParticleEffect(String s) {
		return getAssetOrDefault(s, instance.refs.particleEffect);
	}

	public static AtlasData getSpine(String s) {
		return getAssetOrDefault(s, instance.refs.spine);
	}

	public static Sound getSound(String s) {
		return getAssetOrDefault(s, instance.refs.clickSound);
	}

	public static Texture getTexture(String s) {
		return getAssetOrDefault(s, instance.refs.skin);
	}

	public static TextureAtlas getAtlas(String s) {
		return getAssetOrDefault(s, instance.refs.atlas);
	}

	/**
	 * Lookup order is the region cache first, which holds atlas regions after prepare plus regions
	 * made here, then a new region wrapping the whole named texture, cached under that name. An
	 * unknown name gets refs.skin from getTexture, which is wrapped and cached too. defaultRegion
	 * is returned only for a null texture or an exception.
	 */
	public static TextureRegion getTextureRegion(String s) {
		try {
			TextureRegion value = instance.regionCache.get(s);
			if (value != null)
				return value;
			Texture t = getTexture(s);
			if (t != null) {
				TextureRegion region = new TextureRegion(t);
				instance.regionCache.put(s, region);
				return region;
			}
			return instance.refs.defaultRegion;
		} catch (Exception e) {
			Logger.logTagged("texture region not found", s);
			e.printStackTrace();
		}
		return instance.refs.defaultRegion;
	}

	/**
	 * An empty string means the name is not in the index.
	 */
	public static String resolveUrl(String s) {
		AssetNode item = instance.nodes.get(s);
		if (item != null)
			return item.url;
		return "";
	}

	public AssetManager assetManager;

	public OrderedMap<String, AssetNode> nodes;
	public ObjectMap<String, TextureRegion> regionCache;

	public AssetRefs refs;
	public boolean useEditor = Platform.isEditor;
	/**
	 * Holds the JSON node index; editor mode writes it and other modes read it back.
	 */
	public FileHandle logFile = FileUtils.internalFile("assetdata/asset_log.txt");

	/**
	 * Each root folder is scanned recursively for its one asset type. nodes keeps insertion order,
	 * so this order is also the order loadAll queues assets in.
	 */
	public void buildTypeMap() {
		OrderedMap<String, Type> map = new OrderedMap<String, AssetNode.Type>();
		map.put("font", Type.FONT);
		map.put("sound/effect", Type.SOUND);
		map.put("sound/music", Type.MUSIC);
		map.put("spine", Type.SPINE);
		map.put("texture/nonpack", Type.TEXTURE);
		map.put("atlas", AssetNode.Type.TEXTURE_ATLAS);
		map.put("particle/particle_atlas", Type.PARTICLE);
		for (Entry<String, Type> entry : map) {
			addNodes(entry.key, entry.value);
		}
	}

	/**
	 * Files that AssetNode.checkType rejects for this type are skipped; a later file with the same
	 * node name replaces the earlier entry.
	 */
	public void collectNodes(FileHandle folder, Type type) {
		if (folder.isDirectory()) {
			for (FileHandle e : folder.list()) {
				collectNodes(e, type);
			}
		} else if (AssetNode.checkType(type, folder.extension())) {
			AssetNode item = new AssetNode(folder, type);
			nodes.put(item.name, item);
		}
	}

	public void addNodes(String rootFolder, Type type) {
		collectNodes(FileUtils.internalFile(rootFolder), type);
	}

	public void buildAndSave() {
		buildTypeMap();
		saveToFile();
	}

	public void saveToFile() {
		String json = JsonUtils.toJson(nodes);
		FileUtils.writeText(logFile.path(), json, false);
	}

	public void loadFromFile() {
		Logger.log("load from file");
		String json = logFile.readString();
		// Replaces the whole index. init registers the AssetNode class tag on this same Json
		// instance, so init must run first.
		nodes = JsonUtils.json.fromJson(OrderedMap.class, AssetNode.class, json);
	}

	public void prepare() {
		indexAtlasRegions();
		loadCommonAssets();
		enableFontMarkup();
		ParticlePools.getInstance().createPools(nodes);
	}

	/**
	 * Must run before loading or any static getter: it creates the manager, registers the custom
	 * loaders and starts an empty index and region cache.
	 */
	public SpineAssets init() {
		JsonUtils.json.addClassTag("AssetNode", AssetNode.class);
		assetManager = new AssetManager();
		AssetDecoder.registerLoaders(assetManager);
		nodes = new OrderedMap<String, AssetNode>();
		regionCache = new ObjectMap<String, TextureRegion>();
		return this;
	}

	// scans the asset folders in editor mode, otherwise reads the saved node list
	public void load() {
		if (useEditor)
			buildAndSave();
		else {
			loadFromFile();
		}
		loadAll();
	}

	/**
	 * Only queues the asset; nothing is readable until the manager finishes. Particle urls without
	 * "local" take their images from the shared particle atlas, spine urls containing "pack" set
	 * sharedAtlas, and fonts filter linearly both ways. Other types are ignored.
	 */
	public void loadNode(AssetNode node) {
		switch (node.type) {
		case MUSIC:
			assetManager.load(node.url, Music.class);
			break;
		case SOUND:
			assetManager.load(node.url, Sound.class);
			break;
		case TEXTURE_ATLAS:
			assetManager.load(node.url, TextureAtlas.class);
			break;
		case PARTICLE:
			ParticleEffectLoader.ParticleEffectParameter effectParam = new ParticleEffectLoader.ParticleEffectParameter();
			if (!node.url.contains("local"))
				effectParam.atlasFile = "particle/atlas/particleAtlas.atlas";
			assetManager.load(node.url, ParticleEffect.class, effectParam);
			break;
		case SPINE:
			AtlasParameter spineParam = new AtlasParameter();
			spineParam.sharedAtlas = node.url.contains("pack");
			assetManager.load(node.url, AtlasData.class, spineParam);
			break;
		case TEXTURE:
			assetManager.load(node.url, Texture.class);
			break;
		case FONT:
			BitmapFontLoader.BitmapFontParameter params = new BitmapFontLoader.BitmapFontParameter();
			params.magFilter = params.minFilter = Texture.TextureFilter.Linear;
			assetManager.load(node.url, BitmapFont.class, params);
			break;
		default:
			break;
		}
	}

	public void loadAll() {
		for (AssetNode node : nodes.values()) {
			loadNode(node);
		}
	}

	/**
	 * Needs loaded atlases. Every region goes into regionCache under its region name, so
	 * getTextureRegion finds it before trying a texture; on a name clash the atlas read last wins.
	 */
	public void indexAtlasRegions() {
		Array<TextureAtlas> atlases = new Array<TextureAtlas>();
		instance.assetManager.getAll(TextureAtlas.class, atlases);
		for (TextureAtlas atlas : atlases) {
			for (TextureAtlas.AtlasRegion region : atlas.getRegions()) {
				regionCache.put(region.name, region);
			}
		}
	}

	/**
	 * The texture fallback is the texture behind the blank region, so getTexture's fallback and
	 * getTextureRegion's default share one texture. The particle fallback is a new empty
	 * ParticleEffect.
	 */
	public final void loadCommonAssets() {
		refs = new AssetRefs();
		refs.font = getFont("font_obelix");
		refs.bgMusic = getMusic("bg");
		refs.particleEffect = new ParticleEffect();
		refs.clickSound = getSound("ui_button_click");
		refs.defaultRegion = ActorUtils.getBlankRegion();
		refs.skin = refs.defaultRegion.getTexture();
		refs.spine = getSpine("Babydino.skel");
		refs.atlas = getAtlas("popup");
	}

	/**
	 * Turns on color markup for every loaded BitmapFont, not only the fallback font.
	 */
	public final void enableFontMarkup() {
		Array<BitmapFont> fonts = new Array<BitmapFont>();
		assetManager.getAll(BitmapFont.class, fonts);
		for (BitmapFont font : fonts) {
			font.getData().markupEnabled = true;
		}
	}
}
