package media.config;

import com.google.common.collect.ImmutableMap;

import io.bidmachine.media3.exoplayer.upstream.CmcdConfiguration;

/** Default values for {@link CmcdConfiguration.RequestConfig}. */
public final class CmcdRequestDefaults {

  /**
   * Default value for generic key allow-list.
   *
   * <p>This is set to {@code true} which will not block any values.
   */
  public static boolean isKeyAllowed(CmcdConfiguration.RequestConfig requestConfig, String key) {
    // The key is ignored, so every key passes.
    return true;
  }

  /**
   * Default value for requested maximum throughput in kilobits per second.
   *
   * <p>This is set to {@code Integer.MIN_VALUE + 1} for any throughput.
   */
  public static int getRequestedMaximumThroughputKbps(
      CmcdConfiguration.RequestConfig requestConfig, int throughputKbps) {
    // The requested throughput is ignored; the same constant comes back for every input, including
    // zero or negative ones.
    return Integer.MIN_VALUE + 1;
  }

  /**
   * Custom data for CMCD.
   *
   * <p>This is set to an empty {@link ImmutableMap}.
   */
  public static ImmutableMap<String, String> getCustomData(
      CmcdConfiguration.RequestConfig requestConfig) {
    // Every request config gets an empty map that cannot be modified.
    return ImmutableMap.of();
  }
}
