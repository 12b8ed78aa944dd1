/*
 * Plain stand-in for an internal class of the BidMachine SDK's bundled Media3 player (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package io.bidmachine.media3.exoplayer.analytics;

import io.bidmachine.media3.common.AudioAttributes;
import io.bidmachine.media3.common.DeviceInfo;
import io.bidmachine.media3.common.Format;
import io.bidmachine.media3.common.MediaMetadata;
import io.bidmachine.media3.common.PlaybackException;
import io.bidmachine.media3.common.Player;
import io.bidmachine.media3.common.TrackSelectionParameters;
import io.bidmachine.media3.common.VideoSize;
import io.bidmachine.media3.exoplayer.DecoderReuseEvaluation;
import io.bidmachine.media3.exoplayer.source.LoadEventInfo;
import io.bidmachine.media3.exoplayer.source.MediaLoadData;

import java.util.List;

public class DefaultAnalyticsCollector {
    public static void m(AnalyticsListener.EventTime time, Object value, long timeMs, AnalyticsListener listener) {
    }

    public static void A(AnalyticsListener.EventTime time, Exception value, AnalyticsListener listener) {
    }

    public static void L(AnalyticsListener.EventTime time, Format format, DecoderReuseEvaluation evaluation, AnalyticsListener listener) {
    }

    public static void R(AnalyticsListener.EventTime time, String value, AnalyticsListener listener) {
    }

    public static void S(AnalyticsListener.EventTime time, AudioAttributes value, AnalyticsListener listener) {
    }

    public static void Z(AnalyticsListener.EventTime time, List value, AnalyticsListener listener) {
    }

    public static void d0(AnalyticsListener.EventTime time, String value, AnalyticsListener listener) {
    }

    public static void e0(AnalyticsListener.EventTime time, TrackSelectionParameters value, AnalyticsListener listener) {
    }

    public static void h0(AnalyticsListener.EventTime time, PlaybackException value, AnalyticsListener listener) {
    }

    public static void k(AnalyticsListener.EventTime time, MediaMetadata value, AnalyticsListener listener) {
    }

    public static void n(AnalyticsListener.EventTime time, Player.Commands value, AnalyticsListener listener) {
    }

    public static void q0(AnalyticsListener.EventTime time, DeviceInfo value, AnalyticsListener listener) {
    }

    public static void s(AnalyticsListener.EventTime time, VideoSize value, AnalyticsListener listener) {
    }

    public static void t(AnalyticsListener.EventTime time, MediaLoadData value, AnalyticsListener listener) {
    }

    public static void w(AnalyticsListener.EventTime time, LoadEventInfo load, MediaLoadData media, AnalyticsListener listener) {
    }

    public static void l0(AnalyticsListener.EventTime time, AnalyticsListener listener) {
    }

    public static void q(AnalyticsListener.EventTime time, io.bidmachine.media3.common.Metadata value, AnalyticsListener listener) {
    }

    public static void h(AnalyticsListener.EventTime time, io.bidmachine.media3.common.Tracks value, AnalyticsListener listener) {
    }

    public static void H(AnalyticsListener.EventTime time, io.bidmachine.media3.exoplayer.DecoderCounters value, AnalyticsListener listener) {
    }

    public static void j0(DefaultAnalyticsCollector collector, Player player, AnalyticsListener listener, io.bidmachine.media3.common.FlagSet flags) {
    }

    public static void i(AnalyticsListener.EventTime time, io.bidmachine.media3.common.PlaybackParameters value, AnalyticsListener listener) {
    }

    public static void o0(AnalyticsListener.EventTime time, io.bidmachine.media3.common.text.CueGroup value, AnalyticsListener listener) {
    }

    public static void c(AnalyticsListener.EventTime time, MediaLoadData value, AnalyticsListener listener) {
    }

    public static void E(AnalyticsListener.EventTime time, Exception value, AnalyticsListener listener) {
    }

    public static void c0(AnalyticsListener.EventTime time, MediaMetadata value, AnalyticsListener listener) {
    }

    public static void G(AnalyticsListener.EventTime time, PlaybackException value, AnalyticsListener listener) {
    }
}
