/*
 * Marker interface with no members, implemented by SpineAssets.
 */
package app.asset;

public interface AssetProvider {
}
