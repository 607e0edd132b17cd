package app.asset;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectMap.Entry;
import com.badlogic.gdx.utils.OrderedMap;

import d.c.a.t.e_2;
import d.c.a.x.m_2;
import d.c.a.x.s.g_2;
import d.c.a.x.s.o;
import d.c.a.x.s.p;

import game.util.ActorUtils;
import game.util.FileUtils;
import game.util.JsonUtils;
import game.util.Logger;
import game.util.Platform;

import app.spine.decode.AssetDecoder;
import app.spine.loader.atlas.AtlasData;
import app.core.asset.spine.loader.data.atlas.AtlasDataParameter;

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
	 * Returns fallback when the name is not indexed; it logs fallback's class, so a null fallback
	 * throws there. A name that is indexed but not yet loaded goes straight to the manager.
	 */
	public static <T> T getAssetOrDefault(String name, T fallback) {
		String url = resolveUrl(name);
		if (url.equals("")) {
			Logger.log("Asset not found  (" + fallback.getClass().getSimpleName() + "): " + name);
			return fallback;
		}
		return getLoaded(url);
	}

	/**
	 * Needs init() to have run and the asset to be loaded.
	 */
	public static <T> T getLoaded(String s) {
		return instance.assetManager.t(s);
	}

	public static d.c.a.x.s.c_2 getFont(String s) {
		return getAssetOrDefault(s, instance.refs.font);
	}

	public static d.c.a.u.a getMusic(String s) {
		return getAssetOrDefault(s, instance.refs.bgMusic);
	}

	public static g_2 getParticleEffect(String s) {
		return getAssetOrDefault(s, instance.refs.particleEffect);
	}

	public static AtlasData getSpine(String s) {
		return getAssetOrDefault(s, instance.refs.spine);
	}

	public static d.c.a.u.b_2 getSound(String s) {
		return getAssetOrDefault(s, instance.refs.clickSound);
	}

	public static m_2 getTexture(String s) {
		return getAssetOrDefault(s, instance.refs.skin);
	}

	public static o getAtlas(String s) {
		return getAssetOrDefault(s, instance.refs.atlas);
	}

	/**
	 * Atlas regions cached by indexAtlasRegions win over standalone textures; a new texture region
	 * is cached so that later calls reuse it. Any exception falls back to the blank region.
	 */
	public static p getTextureRegion(String s) {
		try {
			p value = instance.regionCache.get(s);
			if (value != null)
				return value;
			m_2 t = getTexture(s);
			if (t != null) {
				p region = new p(t);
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

	public static String resolveUrl(String s) {
		AssetNode item = instance.nodes.get(s);
		if (item != null)
			return item.url;
		return "";
	}

	public e_2 assetManager;

	public OrderedMap<String, AssetNode> nodes;
	public ObjectMap<String, p> regionCache;

	public AssetRefs refs;
	/**
	 * The editor path scans the folders and rewrites the log file, while the other path reads that
	 * file back.
	 */
	public boolean useEditor = Platform.useFallbackFont;
	public d.c.a.w.a logFile = FileUtils.internalFile("assetdata/asset_log.txt");

	public void buildTypeMap() {
		OrderedMap<String, Type> map = new OrderedMap<String, AssetNode.Type>();
		map.put("font", Type.FONT);
		map.put("sound/effect", Type.SOUND);
		map.put("sound/music", Type.MUSIC);
		map.put("spine", Type.SPINE);
		map.put("texture/nonpack", Type.TEXTURE);
		map.put("atlas", AssetNode.Type.TEXTURE_ATLAS);
		map.put("particle/particle_atlas", Type.PARTICLE);
		// OrderedMap keeps insertion order, so nodes are registered in this folder order.
		for (Entry<String, Type> entry : map) {
			addNodes(entry.key, entry.value);
		}
	}

	/**
	 * Recurses into folders; a file is kept only if its extension fits type, and it is keyed by
	 * name, so a later duplicate name replaces an earlier one.
	 */
	public void collectNodes(d.c.a.w.a folder, Type type) {
		if (folder.f()) {
			for (d.c.a.w.a e : folder.h()) {
				collectNodes(e, type);
			}
		} else if (AssetNode.checkType(type, folder.d())) {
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
		FileUtils.writeText(logFile.m(), json, false);
	}

	public void loadFromFile() {
		Logger.log("load from file");
		String json = logFile.r();
		// Needs the AssetNode class tag that init() registers.
		nodes = JsonUtils.json.fromJson(OrderedMap.class, AssetNode.class, json);
	}

	/**
	 * Must run after loading: regions, fallbacks and pools all read loaded assets, and the
	 * fallback getters read refs.
	 */
	public void prepare() {
		indexAtlasRegions();
		loadCommonAssets();
		enableLinearFilter();
		ParticlePools.getInstance().createPools(nodes);
	}

	public SpineAssets init() {
		JsonUtils.json.addClassTag("AssetNode", AssetNode.class);
		assetManager = new e_2();
		AssetDecoder.registerLoaders(assetManager);
		nodes = new OrderedMap<String, AssetNode>();
		regionCache = new ObjectMap<String, p>();
		return this;
	}

	// scans the asset folders in editor mode, otherwise reads the saved node list
	public void load() {
		if (useEditor)
			buildAndSave();
		else {
			loadFromFile();
		}
		// This only queues loads; the assets are available once the manager has finished.
		loadAll();
	}

	public void loadNode(AssetNode node) {
		switch (node.type) {
		case MUSIC:
			assetManager.c0(node.url, d.c.a.u.a.class);
			break;
		case SOUND:
			assetManager.c0(node.url, d.c.a.u.b_2.class);
			break;
		case TEXTURE_ATLAS:
			assetManager.c0(node.url, o.class);
			break;
		case PARTICLE:
			d.c.a.t.f.i_2.a effectParam = new d.c.a.t.f.i_2.a();
			// Particles whose path has no "local" take their images from the shared particle
			// atlas.
			if (!node.url.contains("local"))
				effectParam.a = "particle/atlas/particleAtlas.atlas";
			assetManager.d0(node.url, g_2.class, effectParam);
			break;
		case SPINE:
			AtlasDataParameter spineParam = new AtlasDataParameter();
			// A spine path that contains "pack" is flagged to use a shared atlas.
			spineParam.sharedAtlas = node.url.contains("pack");
			assetManager.d0(node.url, AtlasData.class, spineParam);
			break;
		case TEXTURE:
			assetManager.c0(node.url, m_2.class);
			break;
		case FONT:
			d.c.a.t.f.c_2.a params = new d.c.a.t.f.c_2.a();
			// Min and mag filters are both set to Linear.
			params.d_4 = params.c = m_2.b_2.Linear;
			assetManager.d0(node.url, d.c.a.x.s.c_2.class, params);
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

	public void indexAtlasRegions() {
		Array<o> atlases = new Array<o>();
		instance.assetManager.L(o.class, atlases);
		for (o atlas : atlases) {
			for (o.a region : atlas.i()) {
				regionCache.put(region.i, region);
			}
		}
	}

	/**
	 * Each getter here uses fields of refs that are still null, so a name that is missing at this
	 * point throws rather than falling back.
	 */
	public final void loadCommonAssets() {
		refs = new AssetRefs();
		refs.font = getFont("font_obelix");
		refs.bgMusic = getMusic("bg");
		refs.particleEffect = new g_2();
		refs.clickSound = getSound("ui_button_click");
		refs.defaultRegion = ActorUtils.getBlankRegion();
		// The texture fallback is the texture behind the blank region.
		refs.skin = refs.defaultRegion.f();
		refs.spine = getSpine("Babydino.skel");
		refs.atlas = getAtlas("popup");
	}

	public final void enableLinearFilter() {
		Array<d.c.a.x.s.c_2> fonts = new Array<d.c.a.x.s.c_2>();
		assetManager.L(d.c.a.x.s.c_2.class, fonts);
		for (d.c.a.x.s.c_2 font : fonts) {
			font.n().q = true;
		}
	}
}
