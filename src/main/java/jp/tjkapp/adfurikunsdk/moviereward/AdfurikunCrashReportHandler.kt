package jp.tjkapp.adfurikunsdk.moviereward

/**
 * The last crash a crash reporter stored (CRASH_DATE and CRASH_INFO in the SDK's preferences),
 * where crash events go, and the uncaught-exception handler that was the default before the SDK
 * installed its UncaughtCrashReporter (which passes every crash on to it).
 */
object AdfurikunCrashReportHandler {
    @JvmField
    var defaultHandler: Thread.UncaughtExceptionHandler? = null

    val crashLogEventUrl: String
        get() = ApiAccessUtil.getCrashEventUrl()

    val crashDate: String
        get() = GlossomAdsPreferencesUtil.getString(GlossomAdsPreferencesUtil.getDefaultSharedPreferences(AdfurikunSdk.getAppContext()), "CRASH_DATE")

    val crashInfo: String
        get() = GlossomAdsPreferencesUtil.getString(GlossomAdsPreferencesUtil.getDefaultSharedPreferences(AdfurikunSdk.getAppContext()), "CRASH_INFO")
}
