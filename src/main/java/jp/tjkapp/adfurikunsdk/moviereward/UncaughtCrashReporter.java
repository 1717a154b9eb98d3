/*
 * Handles uncaught exceptions by recording SDK-related crashes and then passing them on. The stack
 * trace is rendered to text. If file preferences exist and the trace names the SDK package, the
 * crash time and a trimmed copy of the trace are saved under CRASH_DATE and CRASH_INFO. The
 * handler held in AdfurikunCrashReportHandler.defaultHandler is then called whether or not
 * anything was stored.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.content.SharedPreferences;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import kotlin.text.StringsKt;

public final class UncaughtCrashReporter implements Thread.UncaughtExceptionHandler {
    public final AdfurikunCrashReportHandler crashReportHandler;

    public UncaughtCrashReporter(AdfurikunCrashReportHandler crashReportHandler) {
        super();
        this.crashReportHandler = crashReportHandler;
    }

    @Override  // java.lang.Thread$UncaughtExceptionHandler
    public final void uncaughtException(Thread t, Throwable e) {
        StringWriter stringWriter = new StringWriter();
        e.printStackTrace(new PrintWriter(stringWriter));
        String stackTrace = stringWriter.toString();
        SharedPreferences preferences = AdfurikunSdk.getFilePreferences();
        // Only crashes whose stack trace touches this SDK are stored
        if (preferences != null && !StringsKt.isBlank(stackTrace) && stackTrace.contains("jp.tjkapp.adfurikunsdk.moviereward")) {
            // The pattern ends in Z, so the time carries a numeric zone offset such as +0900 after
            // the seconds, formatted in the default locale.
            String crashDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ")
                    .format(Calendar.getInstance(Locale.getDefault()).getTime());
            Charset charset = Charset.forName("UTF-8");
            // The trace is passed to cutMaxStringFromBytesSize with a 2048 limit and the UTF-8
            // charset before it is stored.
            String crashInfo = Util.Companion.cutMaxStringFromBytesSize(stackTrace, charset, 2048);
            GlossomAdsPreferencesUtil.setString(preferences, "CRASH_DATE", crashDate);
            GlossomAdsPreferencesUtil.setString(preferences, "CRASH_INFO", crashInfo);
        }
        // Preferences are written before chaining, so the record exists even if the chained
        // handler ends the process. With no chained handler, the exception stops here.
        Thread.UncaughtExceptionHandler hook = AdfurikunCrashReportHandler.defaultHandler;
        if (hook != null) {
            hook.uncaughtException(t, e);
        }
    }
}
