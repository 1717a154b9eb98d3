/*
 * Pairs each network with a fixed list of parameter keys, for example FYBER with app_id and
 * placement_id.
 */
package jp.tjkapp.adfurikunsdk.moviereward

class AdfurikunAdNetwork {
    /**
     * Networks whose parameter check AdNetworkSetting holds.
     */
    enum class AdNetwork(val requiredParams: List<String>) {
        /**
         * AMOAD alone lists a single key; each other entry lists two.
         */
        AMOAD(listOf("sid")),
        FYBER(listOf("app_id", "placement_id")),
        INMOBI(listOf("account_id", "placement_id")),
        MAIO(listOf("media_id", "spot_id")),
        VUNGLE(listOf("application_id", "placement_reference_id"))
    }
}
