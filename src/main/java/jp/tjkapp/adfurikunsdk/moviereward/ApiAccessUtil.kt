package jp.tjkapp.adfurikunsdk.moviereward

/**
 * Addresses of the ad configuration server. No server address ships with the SDK: the setting
 * adfurikun.server gives it (scheme, host and port); without it every address is empty, the
 * configuration cannot be fetched and events without a configured URL are not sent.
 */
object ApiAccessUtil {
    private fun server(): String = System.getProperty("adfurikun.server", "")?.trimEnd('/') ?: ""

    /**
     * The configuration endpoint; GetInfo adds the app id and the other parameters as the query.
     */
    fun getGetInfoUrl(): String = url("getinfo")

    fun getLaunchEventUrl(): String = url("event/launch")

    fun getSevereEventUrl(): String = url("event/severe")

    fun getCrashEventUrl(): String = url("event/crash")

    private fun url(path: String): String {
        val server = server()
        return if (server.isBlank()) "" else "$server/$path"
    }
}
