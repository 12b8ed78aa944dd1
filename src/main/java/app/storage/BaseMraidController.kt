/*
 * Abstract base that extends the ad SDK's MRAID controller and passes null to its constructor.
 */
package app.storage

import androidx.annotation.VisibleForTesting
import com.amazon.device.ads.DTBAdMRAIDController

@VisibleForTesting
abstract class BaseMraidController protected constructor() :
    DTBAdMRAIDController(null) {

    companion object
}
