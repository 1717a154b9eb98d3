package app.player;

import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.ExoPlaybackException;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.concurrent.TimeoutException;

import util.Assertions;
import util.Clock;
import util.Log;

/**
 * A message that is sent through an {@link InternalPlayer} and delivered to a {@link
 * MessageHandler}.
 */
public final class PlayerMessage {

  /** A target for messages. */
  public interface Target {

  }

  /** A handler for messages. */
  public interface MessageHandler {

    /**
     * Handles the message.
     *
     * @param messageType The message type.
     * @param payload The message payload.
     * @throws ExoPlaybackException If an error occurred while handling the message.
     */
    void handleMessage(int messageType, @Nullable Object payload) throws ExoPlaybackException;
  }

  public final Target target;
  public final MessageHandler handler;
  public final Looper looper;
  public final Clock clock;

  public int windowIndex;
  @Nullable public Object payload;

  public boolean isSent;
  public boolean isDelivered;
  public boolean isInterrupted;

    public PlayerMessage(InternalPlayer sender,
          MessageHandler messageHandler,
          Timeline timeline,
          int defaultWindowIndex,
          Clock clock,
          Looper looper) {
    this.target = sender;
    this.handler = messageHandler;
    this.looper = looper;
    this.clock = clock;
  }

  /**
   * Sends the message. If the player can no longer deliver it, the message is marked as processed
   * right away.
   *
   * @throws IllegalStateException If {@link #send} has already been called on this message.
   */
  @CanIgnoreReturnValue
  public void send() {
    Assertions.checkState(!isSent);
    isSent = true;
    final InternalPlayer player = (InternalPlayer) target;

    // Holds the player's lock, so the released check and the enqueue happen together with respect
    // to other code locking the same player.
    synchronized (player) {

      // If the player is released or its playback thread is dead, nothing will handle the message.
      // It is marked processed here so that threads in blockUntilDelivered wake instead of waiting
      // out the timeout.
      if (player.released || !player.playbackLooper.getThread().isAlive()) {
        Log.e();
        markAsProcessed(/* isDeliveryMovedToDifferentLooper= */ false);
      } else {
        player.handler
                .obtainMessage(14, this)
                .sendToTarget();
      }
    }
  }

  /**
   * Blocks until the message has been marked as processed or the {@code timeoutMs} has elapsed.
   *
   * @param timeoutMs The maximum time in milliseconds to wait for the message to be delivered.
   * @throws InterruptedException If the current thread is interrupted while waiting for the
   *                              message to be delivered.
   * @throws TimeoutException     If the message has not been delivered in the given time.
   * @throws IllegalStateException If the message has not been sent by calling {@link #send()}.
   * @throws IllegalStateException If the method has been called from the thread of the message's
   *     looper.
   */
  public synchronized void blockUntilDelivered(long timeoutMs)
      throws InterruptedException, TimeoutException {
    Assertions.checkState(isSent);
    // Blocking on the message's own looper thread is rejected, since that thread could then never
    // run the delivery.
    Assertions.checkState(looper.getThread() != Thread.currentThread());
    long deadlineMs = clock.elapsedRealtime() + timeoutMs;
    long remainingMs = timeoutMs;
    // wait may return early, on a spurious wakeup or an unrelated notify. The remaining time is
    // therefore recomputed from a fixed deadline. Example: with timeoutMs 500 and a wakeup after
    // 200 ms, it waits 300 ms more.
    while (!isDelivered && remainingMs > 0) {
      clock.onThreadBlocked();
      wait(remainingMs);
      remainingMs = deadlineMs - clock.elapsedRealtime();
    }
    if (!isDelivered) {
      throw new TimeoutException("Message delivery timed out.");
    }
  }

  /**
   * isInterrupted only ever goes from false to true; a later call with false keeps it set.
   * notifyAll wakes every thread waiting in blockUntilDelivered.
   */
  public synchronized void markAsProcessed(boolean isDeliveryMovedToDifferentLooper) {
    this.isInterrupted |= isDeliveryMovedToDifferentLooper;
    this.isDelivered = true;
    notifyAll();
  }
}
