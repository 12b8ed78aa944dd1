package media.config;

import io.bidmachine.media3.exoplayer.upstream.LoadErrorHandlingPolicy;

/** No-op defaults for {@link LoadErrorHandlingPolicy}. */
public final class LoadErrorHandlers {

  /** Ignores the notification. */
  public static void onRetryDelay(LoadErrorHandlingPolicy loadErrorHandlingPolicy, long delayMs) {
    // Do nothing.
  }
}
