package media.config;

import io.bidmachine.media3.common.MediaItem;
import io.bidmachine.media3.exoplayer.upstream.CmcdConfiguration;
import io.bidmachine.media3.exoplayer.upstream.CmcdConfiguration$Factory$a;

import java.util.UUID;

/** Creates {@link CmcdConfiguration} instances for media items. */
public final class CmcdConfigFactory {

  static {
    // Reads the default factory so that it is initialized together with this class.
    CmcdConfiguration.Factory factory = CmcdConfiguration.Factory.DEFAULT;
  }

  /**
   * Creates a new {@link CmcdConfiguration} for the given {@link MediaItem}. An item without a
   * media id gets an empty content id.
   *
   * @param mediaItem The media item.
   * @return The created {@link CmcdConfiguration}.
   */
  public static CmcdConfiguration createConfiguration(MediaItem mediaItem) {
    // A null media id becomes an empty content id, not a null one.
    String contentId = mediaItem.mediaId;
    // Each call draws a fresh random UUID as the session id, so configurations built for the same
    // item get distinct ones.
    return new CmcdConfiguration(
        UUID.randomUUID().toString(),
        contentId != null ? contentId : "",
        new CmcdConfiguration$Factory$a());
  }
}
