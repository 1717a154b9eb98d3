package net.belvevo.sdk.rewardedad;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Unchecked exception. Each subclass fixes exactly one code through getCode().
 */
public abstract class BelvevoRewardedAdException extends RuntimeException {
    public BelvevoRewardedAdException(@NonNull String message) {
        super(message);
    }

    /**
     * Both message and cause may be null.
     */
    public BelvevoRewardedAdException(@Nullable String message, @Nullable Throwable cause) {
        super(message, cause);
    }

    public BelvevoRewardedAdException(@NonNull Throwable cause) {
        super(cause);
    }

    /**
     * Subclasses that declare no constructor, such as NoAds, NotAvailable, Expired and
     * AlreadyUsed, reach this one. Their message and cause are null.
     */
    public BelvevoRewardedAdException() {
    }

    /**
     * An error not belonging to any group.
     */

    public final static int ERROR_UNKNOWN = -1;

    /**
     * Unable to connect to a server.
     */
    public final static int ERROR_OFFLINE = -1_001;

    /**
     * Ad load attempt has been timeout.
     */
    public final static int ERROR_TIMEDOUT = -1_000;

    /**
     * Failed to obtain ad data due to some reason.
     */
    public final static int ERROR_LOAD_FAILED = -1_002;

    /**
     * No ads to show.
     */
    public final static int ERROR_NO_ADS = -1_003;

    /**
     * The impression is not ready to play.
     */
    public final static int ERROR_NOT_AVAILABLE = -1_004;

    /**
     * Failed to play the ad.
     */
    public final static int ERROR_PLAY_FAILED = -1_005;

    /**
     * The impression cannot be played any longer because it has expired.
     */
    public final static int ERROR_EXPIRED = -1_006;

    /**
     * The impression has already been used.
     */
    public final static int ERROR_ALREADY_USED = -1_007;

    /**
     * An error was not determined its cause.
     */
    public static final int ERROR_OTHER = -1_008;

    /**
     * The error status.
     * The available value is as follows,
     * <ul>
     *     <li>{@link #ERROR_UNKNOWN}</li>
     *     <li>{@link #ERROR_OFFLINE}</li>
     *     <li>{@link #ERROR_TIMEDOUT}</li>
     *     <li>{@link #ERROR_LOAD_FAILED}</li>
     *     <li>{@link #ERROR_NO_ADS}</li>
     *     <li>{@link #ERROR_NOT_AVAILABLE}</li>
     *     <li>{@link #ERROR_PLAY_FAILED}</li>
     *     <li>{@link #ERROR_EXPIRED}</li>
     *     <li>{@link #ERROR_ALREADY_USED}</li>
     *     <li>{@link #ERROR_OTHER}</li>
     * </ul>
     *
     * @return error code.
     */
    @BelvevoRewardedAdErrorCode
    public abstract int getCode();

    /**
     * Presented if the cause of the error is unknown.
     */
    public static class Unknown extends BelvevoRewardedAdException {
        /**
         * Unknown can only be built with a cause.
         */
        public Unknown(@NonNull Throwable cause) {
            super(cause);
        }

        @Override
        @BelvevoRewardedAdErrorCode
        public int getCode() {
            return ERROR_UNKNOWN;
        }
    }

    /**
     * Presented if a connection to the server could not be established.
     */
    public static class Offline extends BelvevoRewardedAdException {
        /**
         * Offline may be raised without a cause, for example when no connection exists at all.
         */
        public Offline() {
            super();
        }

        public Offline(@NonNull Throwable cause) {
            super(cause);
        }

        @Override
        @BelvevoRewardedAdErrorCode
        public int getCode() {
            return ERROR_OFFLINE;
        }
    }

    /**
     * Presented if an operation has not been completed within an intended period of time.
     */
    public static class Timedout extends BelvevoRewardedAdException {
        public Timedout(@NonNull Throwable cause) {
            super(cause);
        }

        @Override
        @BelvevoRewardedAdErrorCode
        public int getCode() {
            return ERROR_TIMEDOUT;
        }
    }

    /**
     * Presented if the ad fails to load.
     */
    public static class LoadFailed extends BelvevoRewardedAdException {
        public LoadFailed(@NonNull String message) {
            super(message);
        }

        public LoadFailed(@Nullable String message, @Nullable Throwable cause) {
            super(message, cause);
        }

        public LoadFailed(@NonNull Throwable cause) {
            super(cause);
        }

        @Override
        @BelvevoRewardedAdErrorCode
        public int getCode() {
            return ERROR_LOAD_FAILED;
        }
    }

    /**
     * If the ad ended in an unknown error condition.
     */
    public static class Other extends BelvevoRewardedAdException {
        public Other(@NonNull String message) {
            super(message);
        }

        @Override
        @BelvevoRewardedAdErrorCode
        public int getCode() {
            return ERROR_OTHER;
        }
    }

    /**
     * Presented if there are no ads.
     */
    public static class NoAds extends BelvevoRewardedAdException {
        /**
         * NoAds has no constructor of its own, so it carries no message or cause.
         */
        @Override
        @BelvevoRewardedAdErrorCode
        public int getCode() {
            return ERROR_NO_ADS;
        }
    }

    /**
     * Presented if the ad is not available for playing.
     */
    public static class NotAvailable extends BelvevoRewardedAdException {
        @Override
        @BelvevoRewardedAdErrorCode
        public int getCode() {
            return ERROR_NOT_AVAILABLE;
        }
    }


    /**
     * Presented if an error has occurred during playback.
     */
    public static class PlayFailed extends BelvevoRewardedAdException {
        public PlayFailed(@NonNull String message) {
            super(message);
        }

        @Override
        @BelvevoRewardedAdErrorCode
        public int getCode() {
            return ERROR_PLAY_FAILED;
        }
    }

    /**
     * Presented if the loaded ad has expired.
     */
    public static class Expired extends BelvevoRewardedAdException {
        @Override
        @BelvevoRewardedAdErrorCode
        public int getCode() {
            return ERROR_EXPIRED;
        }
    }

    /**
     * Presented if the ad has already been used.
     */
    public static class AlreadyUsed extends BelvevoRewardedAdException {
        @Override
        @BelvevoRewardedAdErrorCode
        public int getCode() {
            return ERROR_ALREADY_USED;
        }
    }

    /**
     * Annotation for error code.
     */
    @IntDef({
            // Every ERROR_ constant must be listed here. Lint then flags getCode() implementations
            // that return anything else. The codes are -1 and -1000 through -1008; the numeric
            // order differs from the declaration order, since TIMEDOUT is -1000 and OFFLINE is
            // -1001. CLASS retention keeps the annotation for tooling but not for runtime
            // reflection.
            ERROR_UNKNOWN,
            ERROR_OFFLINE,
            ERROR_TIMEDOUT,
            ERROR_LOAD_FAILED,
            ERROR_NO_ADS,
            ERROR_NOT_AVAILABLE,
            ERROR_PLAY_FAILED,
            ERROR_EXPIRED,
            ERROR_ALREADY_USED,
            ERROR_OTHER
    })
    @Retention(RetentionPolicy.CLASS)
    public @interface BelvevoRewardedAdErrorCode {
    }
}
