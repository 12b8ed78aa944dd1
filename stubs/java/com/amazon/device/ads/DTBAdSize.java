// Stand-in for the APS slot size (app/ads/*Manager.kt, ApplovinBannerAd.kt): width, height and slot id.
package com.amazon.device.ads;

public class DTBAdSize {
    private final int width;
    private final int height;
    private final String slotUUID;

    public DTBAdSize(int width, int height, String slotUUID) {
        this.width = width;
        this.height = height;
        this.slotUUID = slotUUID;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getSlotUUID() {
        return slotUUID;
    }

    /** A video slot (interstitial and rewarded requests). */
    public static class DTBVideo extends DTBAdSize {
        public DTBVideo(int width, int height, String slotUUID) {
            super(width, height, slotUUID);
        }
    }
}
