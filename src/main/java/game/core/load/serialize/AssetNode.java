package game.core.load.serialize;

import com.badlogic.gdx.files.FileHandle;

/**
 * One asset file of the index: its name, the path it loads from and its type. Skeletons and
 * particle effects are named with their extension ("main.skel", "star.p"), the others without.
 */
public class AssetNode {
	public enum Type {
		FONT, SOUND, MUSIC, SPINE, TEXTURE, TEXTURE_ATLAS, PARTICLE
	}

	public String name;
	public String url;
	public Type type;

	/**
	 * For deserializing the index; the fields stay null until they are set.
	 */
	public AssetNode() {
	}

	public AssetNode(FileHandle file, Type type) {
		this.type = type;
		this.url = file.path();
		// For example, main.skel keeps its name as main.skel, while button.png is named button.
		this.name = type == Type.SPINE || type == Type.PARTICLE ? file.name() : file.nameWithoutExtension();
	}

	/** Whether a file with this extension is an asset of the type. */
	public static boolean checkType(Type type, String extension) {
		// The match is case-sensitive, so a "PNG" extension does not count as a texture.
		switch (type) {
		case FONT:
			return extension.equals("fnt");
		case SOUND:
		case MUSIC:
			return extension.equals("mp3") || extension.equals("ogg") || extension.equals("wav");
		case SPINE:
			return extension.equals("skel") || extension.equals("json");
		case TEXTURE:
			return extension.equals("png") || extension.equals("jpg");
		case TEXTURE_ATLAS:
			return extension.equals("atlas");
		// Only PARTICLE reaches here, so .p files are particle effects.
		default:
			return extension.equals("p");
		}
	}
}
