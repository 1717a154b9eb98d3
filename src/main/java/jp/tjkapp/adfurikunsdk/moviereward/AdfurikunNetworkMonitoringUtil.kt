/*
 * Starts an optional network monitoring library at most once, by finding its class through
 * reflection and calling its static initialize method. Before that, start filters on the network
 * flag, a minimum version and random sampling, and compareVersion supplies the numeric version
 * order.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Context
import java.util.Random

object AdfurikunNetworkMonitoringUtil {
    const val NETWORK_MONITOR_CLASS_NAME: String
            = "jp.co.glossom.adfnetworkmonitoring.AdfNetworkMonitoring"

    /**
     * Null means no decision yet, false means the version check or sampling declined, and true
     * means initialization was attempted; any non-null value makes later start calls return at
     * once.
     */
    private var started: Boolean? = null

    fun start(context: Context?, appId: String?, userId: String?, mediaUserId: String?, network: Int, minimumVersion: String, permil: Int) {
        if (started != null) {
            // Return because it is already running
            return
        }
        // These exits leave started null, so a later call with a context and network 1 can still
        // try.
        if (context == null || network != 1) {
            return
        }
        // Return if AdNetworkMonitoring does not support Adfurikun
        if (minimumVersion.isBlank() == false) {
            // Versions are compared numerically component by component. Example: "3.19.1" is
            // newer than "3.2.0", so the call is allowed.
            if (compareVersion("3.19.1", minimumVersion) < 0) {
                started = false
                return
            }
        }
        // Values of 100 or more skip sampling; with permil 30 the call goes on only when
        // nextInt(100) returns 0 to 29.
        if (permil < 100) {
            // Random sampling
            if (permil <= 0 || permil <= Random().nextInt(100)) {
                started = false
                return
            }
        }
        try {
            // Already installed
            val isInstalled = try {
                Class.forName(NETWORK_MONITOR_CLASS_NAME)
                true
            } catch (e: ClassNotFoundException) {
                false
            }
            if (isInstalled) {
                // Calling Initialization
                val clazz = Class.forName(NETWORK_MONITOR_CLASS_NAME)
                val initialize = clazz.getMethod(
                        "initialize",
                        Context::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java)
                initialize.invoke(null, context, appId, userId, mediaUserId)
            }
        } catch (ignore: Exception) {
        }
        started = true
    }

    /**
     * Missing components count as 0 and non-digits after a component's leading digits are dropped,
     * so "3.19" against "3.19.1" compares 0 with 1 and returns a negative result, while "3.19b"
     * equals "3.19".
     */
    private fun compareVersion(a: String, b: String): Int {
        val x = a.trim().split(".")
        val y = b.trim().split(".")
        for (i in 0 until maxOf(x.size, y.size)) {
            val p = x.getOrNull(i)?.trim()?.takeWhile { it.isDigit() }?.toIntOrNull() ?: 0
            val q = y.getOrNull(i)?.trim()?.takeWhile { it.isDigit() }?.toIntOrNull() ?: 0
            if (p != q) return p.compareTo(q)
        }
        return 0
    }
}
