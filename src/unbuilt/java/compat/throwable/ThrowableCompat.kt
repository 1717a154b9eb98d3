package compat.throwable

import android.os.Build
import platform.ThrowableBase

/**
 * Backport-friendly [Throwable.addSuppressed].
 *
 * On API 19+, delegate to platform addSuppressed.
 * On older devices, delegate to the base implementation.
 */
open class ThrowableCompat : ThrowableBase() {

    final override fun addSuppressed(cause: Throwable, exception: Throwable) {
        val sdkInt = SdkVersion.sdkInt
        // A null level (failed lookup or non-positive value) takes the platform path, so only a
        // known level below 19 uses the base implementation.
        if (sdkInt == null || sdkInt >= Build.VERSION_CODES.KITKAT) {
            // API 19+ (and defensive when SDK check is unexpectedly null)
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    object SdkVersion {
        /**
         * Read once by reflection; failures and non-positive values become null.
         */
        val sdkInt: Int? by lazy {
            runCatching {
                Class.forName("android.os.Build\$VERSION")
                    .getField("SDK_INT")
                    .get(null) as? Int
            }.getOrNull()?.takeIf { it > 0 }
        }
    }
}
