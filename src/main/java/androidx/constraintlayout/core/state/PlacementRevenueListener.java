/*
 * Holds a text value and a mode, and uses the text in three ways: as input to a Transition
 * function, as the placement label on ad revenue events, and as report input that is written to a
 * file when enabled.
 */
package androidx.constraintlayout.core.state;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.facebook.internal.m_2;

import instrument.ReportData;

import storage.FileStore;

import analytics.Analytics;

public final class PlacementRevenueListener implements Interpolator, MaxAdRevenueListener, m_2.a_2 {
   public final int mode;
   public final String text;

   public PlacementRevenueListener(String text, int mode) {
      this.mode = mode;
      this.text = text;
   }

   public final float getInterpolation(float value) {
      return Transition.f(this.text, value);
   }

   /**
    * Mode 1 tags the event as banner and every other mode tags it as mrec. Both log the same
    * fields with the stored text as the placement, then pass the ad to logRevenue.
    */
   public final void onAdRevenuePaid(MaxAd ad) {
      int mode = this.mode;
      String placement = this.text;
      switch(mode) {
      case 1:
         Analytics bannerAnalytics = Analytics.INSTANCE;
         Analytics.logEvent("adsdk_revenue", ad.getAdUnitId(), ad.getNetworkPlacement(), ad.getNetworkName(), placement, "banner", ad.getRevenue(), (String)null, 128);
         bannerAnalytics.logRevenue(ad);
         break;
      default:
         Analytics mrecAnalytics = Analytics.INSTANCE;
         Analytics.logEvent("adsdk_revenue", ad.getAdUnitId(), ad.getNetworkPlacement(), ad.getNetworkName(), placement, "mrec", ad.getRevenue(), (String)null, 128);
         mrecAnalytics.logRevenue(ad);
      }

   }

   public final void c(boolean enabled) {
      String reportText = this.text;
      // Nothing happens when disabled. A report missing its payload or metadata is not written,
      // and any exception from parsing or writing is swallowed.
      if (enabled) {
         try {
            ReportData data = new ReportData(reportText);
            if (data.payload != null && data.metadata != null) {
               FileStore.writeFile(data.filename, data.toString());
            }
         } catch (Exception e) {
            // Unreadable report data is skipped.
         }
      }
   }
}
