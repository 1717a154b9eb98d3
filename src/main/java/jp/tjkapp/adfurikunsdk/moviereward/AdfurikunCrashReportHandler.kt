package jp.tjkapp.adfurikunsdk.moviereward

/**
 * The last crash a crash reporter stored (CRASH_DATE and CRASH_INFO in the SDK's preferences) and
 * where crash events go.
 */
object AdfurikunCrashReportHandler {
    val crashLogEventUrl: String
        get() = ApiAccessUtil.getCrashEventUrl()

    val crashDate: String
        get() = GlossomAdsPreferencesUtil.getString(GlossomAdsPreferencesUtil.getDefaultSharedPreferences(AdfurikunSdk.getAppContext()), "CRASH_DATE")

    val crashInfo: String
        get() = GlossomAdsPreferencesUtil.getString(GlossomAdsPreferencesUtil.getDefaultSharedPreferences(AdfurikunSdk.getAppContext()), "CRASH_INFO")
}
