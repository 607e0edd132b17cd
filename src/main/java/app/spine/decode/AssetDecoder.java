package app.spine.decode;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Texture;

import app.game.asset.decode.loader.SkeletonLoader;
import app.game.asset.decode.loader.atlas.SpineAtlasLoader;

public class AssetDecoder {

    /**
     * Applied by unshiftByte to every payload byte, so changing it at runtime changes how every
     * later marked asset decodes.
     */
    public static int shift = 5;

    public static final byte unshiftByte(byte encoded) {
        // Subtracts with byte wraparound, so with shift 5 an encoded 3 becomes (byte) -2, that is
        // 254 unsigned.
        return (byte) (encoded - shift);
    }

    /**
     * Precondition: the array is at least 3 bytes long. The last 3 bytes are dropped as the marker
     * and only the rest is unshifted.
     */
    public static final byte[] stripMarkerAndDecode(byte[] encoded) {
        byte[] result = new byte[encoded.length - 3];
        for (int i = 0; i < encoded.length - 3; i++) {
            result[i] = unshiftByte(encoded[i]);
        }
        return result;
    }

    /**
     * Decodes the given byte array if it has a marker indicating that it is encoded
     * Otherwise, returns the original array
     *
     * @param encoded the byte array to decode
     * @return the decoded byte array
     */
    public static final byte[] decodeIfMarked(byte[] encoded) {
        // An array without the marker is returned as is, not copied.
        if (!hasMarker(encoded)) {
            return encoded;
        }
        return stripMarkerAndDecode(encoded);
    }


    /**
     * Does this byte array end with the "zen" marker?
     *
     * @param encoded the byte array to check
     * @return true if the byte array has a marker, false otherwise
     */
    public static final boolean hasMarker(byte[] encoded) {
        // Throws ArrayIndexOutOfBoundsException for arrays shorter than 3 bytes. Each byte is cast
        // straight to a char, so only the ASCII marker bytes can match.
        String marker = "";
        marker += (char) encoded[encoded.length - 3];
        marker += (char) encoded[encoded.length - 2];
        marker += (char) encoded[encoded.length - 1];
        return marker.equals("zen");
    }

    /**
     * Registers the custom asset loaders for {@link Texture} and {@link SpineAtlasLoader.AtlasData}
     *
     * @param assetManager the asset manager the loaders are registered with
     */
    public static void registerLoaders(AssetManager assetManager) {
        assetManager.setLoader(Texture.class, new SkeletonLoader(new InternalFileHandleResolver()));
        assetManager.setLoader(SpineAtlasLoader.AtlasData.class, new SpineAtlasLoader(new InternalFileHandleResolver()));
    }

}
