package media.config;

import io.bidmachine.media3.exoplayer.upstream.BandwidthMeter;

/** Default values for {@link BandwidthMeter}. */
public final class BandwidthDefaults {

  /** Returns {@code Long.MIN_VALUE + 1} for any meter. */
  public static long getTimeToFirstByteEstimateUs(BandwidthMeter bandwidthMeter) {
    // The meter argument is ignored; every caller gets this same constant.
    return Long.MIN_VALUE + 1;
  }
}
