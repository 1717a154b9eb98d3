/*
 * Serves as an uncaught-exception handler: it stores a qualifying crash's stack trace and a
 * timestamp in the SDK's SharedPreferences, then passes the exception to the saved default
 * handler. The trace is stored only when preferences exist, the trace is not blank and da.l_2.E
 * accepts it with CRASH_ERROR_SYSTEM_PATH. The delegation comes last, so the earlier handler runs
 * whether or not a report was written.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.SharedPreferences
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.Thread.UncaughtExceptionHandler
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 例外を検知、記録するクラスです。<br></br>
 */
class CrashReportExceptionHandler(val crashReportHandler: AdfurikunCrashReportHandler) :
    UncaughtExceptionHandler {
    /**
     * 例外が発生したときに実行されるcallback関数です。<br></br>
     *
     * @param th  　例外が発生したスレッド
     * @param e       発生した例外
     */
    override fun uncaughtException(
        th: Thread,
        e: Throwable
    ) {
        val stringWriter = StringWriter()
        // The whole stack trace, including any causes, is rendered into one string.
        e.printStackTrace(PrintWriter(stringWriter))
        val error: String = stringWriter.toString()
        val pref: SharedPreferences? = AdfurikunSdk.filePreferences
        if (pref != null && !error.isBlank() && da.l_2.E(
                error,
                AdfurikunCrashReportHandler.CRASH_ERROR_SYSTEM_PATH
            )
        ) {
            // The format uses the device's default locale, and the calendar uses the default time
            // zone.
            val format = SimpleDateFormat(
                AdfurikunCrashReportHandler.CRASH_FORMAT_YYMMDDHHMMSS
            )
            val cal = Calendar.getInstance(Locale.getDefault())
            val timestamp: String = format.format(cal.time)
            // The trace is cut to at most CRASH_BYTESSIZE_DELETED_IMOBILE bytes when encoded as
            // UTF-8, which keeps the stored value bounded.
            val cutError: String = Util.cutMaxStringFromBytesSize(
                error, Charset.forName("UTF-8"), AdfurikunCrashReportHandler.CRASH_BYTESSIZE_DELETED_IMOBILE
            )
            GlossomAdsPreferencesUtil.setString(pref, AdfurikunCrashReportHandler.CRASH_TIME_REPORT, timestamp)
            GlossomAdsPreferencesUtil.setString(pref, AdfurikunCrashReportHandler.CRASH_REPORT, cutError)
        }
        val ueh: UncaughtExceptionHandler? = AdfurikunCrashReportHandler.defaultUncaughtExceptionHandler
        // If no earlier handler was saved, the exception goes no further than this.
        ueh?.uncaughtException(th, e)
    }
}
