/*
 * Declares the two play types; declaration order makes AssetsAPK ordinal 0 and AssetsDL ordinal 1.
 */
package dalnorix

enum class EPlayType {
    AssetsAPK,
    AssetsDL,
}
