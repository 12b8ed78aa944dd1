// Stand-in for the APS bid response that the app attaches to its MAX ads as a local extra.
package com.amazon.device.ads;

import java.util.List;

public final class DTBAdResponse {
    private final List<DTBAdSize> sizes;

    DTBAdResponse(List<DTBAdSize> sizes) {
        this.sizes = sizes;
    }

    public List<DTBAdSize> getDTBAds() {
        return sizes;
    }
}
