/*
 * ILogger implementation in which the constructor and all four logging methods have empty bodies,
 * so every message is discarded and neither id is kept.
 */
package net.belvevo.sdk.rewardedad.internal.logger;

import androidx.annotation.NonNull;

import java.util.UUID;

public class DevelConsoleLogger implements ILogger {

    public DevelConsoleLogger(@NonNull String frameId, @NonNull UUID sessionId) {
    }

    @Override
    public void d(@NonNull String tag, @NonNull String message) {
    }

    @Override
    public void e(@NonNull String tag, @NonNull String message) {
    }

    @Override
    public void i(@NonNull String tag, @NonNull String message) {
    }

    @Override
    public void w(@NonNull String tag, @NonNull String message) {
    }

}
