/*
 * Adapts one object to several callback interfaces, with kind, first and second deciding what each
 * callback does. As a track-info factory it turns a group of video formats into VideoTrackInfo
 * entries. It first finds a pixel-count bound from the size limits in the Constraints held in
 * first, then marks each format as within that bound or not. As a listener event it either does
 * nothing or hands second, or first and second, to the receiving listener. As a flow-completion
 * callback it forwards first, second and the finished state to a static helper; since each entry
 * point casts first and second to its own types, an instance only works with the method it was
 * built for.
 */
package app.player.tasks;

import androidx.media3.common.h_2;
import androidx.media3.common.s_2;

import callbacks.StatsReport;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Ordering;

import tracks.TrackChooser;

import util.ListenerGroup.ResponseListener;
import util.Platform;

public final class TrackSelectionAdapter implements ResponseListener, TrackChooser.TrackInfo.Factory, com.applovin.exoplayer2.l.p_2.a_2, com.applovin.impl.privacy.a.c_2.a_2 {
    /**
     * Selects the branch in invoke; create and onFlowCompleted ignore it.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public TrackSelectionAdapter(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Makes two passes over the group. The first computes pixelBound; the second builds one
     * VideoTrackInfo per format index, in group order, pairing each with rendererOverride[i] and
     * the renderer id looked up from the int[] in second. rendererOverride must have at least as
     * many entries as the group, and rendererIndex must be a valid index into that id map.
     */
    @Override
    public final ImmutableList create(int rendererIndex, s_2 group, int[] rendererOverride) {
        TrackChooser.Constraints selection = (TrackChooser.Constraints) this.first;
        int[] rendererIdMap = (int[]) this.second;
        Ordering<Integer> ordering = TrackChooser.INT_ORDERING;
        int rendererId = rendererIdMap[rendererIndex];
        int maxWidth = selection.maxWidth;
        int maxHeight = selection.maxHeight;

        // Smallest pixel count among formats that still cover 98% of the bounded size
        int pixelBound = Integer.MAX_VALUE;
        // With either limit unbounded no bound is computed, so pixelBound stays Integer.MAX_VALUE
        // and every format later counts as within it.
        if (maxWidth != Integer.MAX_VALUE && maxHeight != Integer.MAX_VALUE) {
            for (int i = 0; i < group.a; i++) {
                h_2 format = group.d[i];
                int formatWidth = format.q;
                int formatHeight;
                if (formatWidth > 0 && (formatHeight = format.r) > 0) {
                    // When rotation is allowed and the format's orientation differs from the
                    // limit's, the two limits are swapped, so a portrait format is measured
                    // against a portrait box.
                    boolean swap = selection.allowRotation && format.q > format.r != maxWidth > maxHeight;
                    int constrainedWidth = swap ? maxHeight : maxWidth;
                    int constrainedHeight = swap ? maxWidth : maxHeight;

                    int scaledWidth;
                    int scaledHeight;
                    // Cross-multiplying compares aspect ratios without division: a format at least
                    // as wide in ratio as the box is fitted to the box width, otherwise to its
                    // height, and the other side is rounded up. For limits 1280x720 and a
                    // 1920x1080 format, 1920*720 equals 1080*1280, so the width branch gives 1280
                    // and (1080*1280+1919)/1920 = 720.
                    if (formatWidth * constrainedHeight >= formatHeight * constrainedWidth) {
                        int divUp = Platform.version;
                        scaledWidth = constrainedWidth;
                        scaledHeight = (formatHeight * scaledWidth + formatWidth - 1) / formatWidth;
                    } else {
                        int divUp = Platform.version;
                        scaledHeight = constrainedHeight;
                        scaledWidth = (formatWidth * scaledHeight + formatHeight - 1) / formatHeight;
                    }

                    int currentPixels = format.q * format.r;
                    // A format qualifies when both sides reach 98% of the fitted size, truncated
                    // to int. With a fitted 1280x720 that is 1254x705, so 1920x1080 qualifies with
                    // 2073600 pixels while 640x360 does not; the smallest qualifying pixel count
                    // becomes the bound.
                    if (format.q >= (int) ((float) scaledWidth * 0.98f) && format.r >= (int) ((float) scaledHeight * 0.98f) && currentPixels < pixelBound) {
                        pixelBound = currentPixels;
                    }
                }
            }
        }

        ImmutableList.Builder builder = ImmutableList.builder();
        for (int i = 0; i < group.a; i++) {
            h_2 format = group.d[i];
            // Stays -1, marking an unknown pixel count, when either side is -1.
            int pixels = -1;
            int formatWidth = format.q;
            int formatHeight = format.r;
            if (formatWidth != -1 && formatHeight != -1) {
                pixels = formatWidth * formatHeight;
            }
            // A format of unknown size is within the bound only when no bound was found.
            boolean withinBound = pixelBound == Integer.MAX_VALUE || (pixels != -1 && pixels <= pixelBound);
            int rendererSupport = rendererOverride[i];
            builder.add(new TrackChooser.VideoTrackInfo(rendererIndex, group, i, selection, rendererSupport, rendererId, withinBound));
        }
        return builder.build();
    }

    @Override
    public final void invoke(Object listener) {
        // Kinds 0 and 1 deliver nothing. Kind 2 reads a StatsReport from second and reports it to
        // the listener, which must be a PlaybackEventListener.
        switch (this.kind) {
            case 0:
                return;
            case 1:
                return;
            case 2:
                StatsReport callback = (StatsReport) this.second;
                ((PlaybackEventListener) listener).onStatsReport(callback);
                return;
            default:
                // Any other kind passes first, second as a String, and the listener, each cast to
                // the required type, to the static helper c.
                com.applovin.exoplayer2.a.a_2.c((com.applovin.exoplayer2.a.b_2.a_2) this.first, (String) this.second, (com.applovin.exoplayer2.a.b_2) listener);
                return;
        }
    }

    @Override
    public final void onFlowCompleted(com.applovin.impl.privacy.a.a_2 consentFlowState) {
        // Forwards the completed flow state together with the stored pair, with first as the
        // helper's first argument.
        com.applovin.impl.privacy.a.c_2.e((com.applovin.impl.privacy.a.c_2) this.first, (com.applovin.impl.privacy.a.c_2.a_2) this.second, consentFlowState);
    }
}
