/*
 * Holds the timeline's pixel sizes, per-attachment-class icons, bitmaps and colors, and the
 * mapping between timeline time and horizontal pixels. The static tables are filled once at class
 * load from the application's resources, so MyApplication.context must already be set.
 * updateDurations sets totalDuration from the clip and attachment lists; timeToPixel scales times
 * onto visibleWidth minus baseWidth, while pixelToTime and getScrollRatio switch to
 * getTotalPixelWidth when the two widths are equal. findSnapTarget reads live view positions from
 * timeLine to snap a dragged x to nearby clip, attachment or playhead edges.
 */
package app.timeline;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.project.attachment.Adjust;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.attachment.ClipDetachedAudio;
import com.prinevio.videoeditor.model.project.attachment.FilterEffect;
import com.prinevio.videoeditor.model.project.attachment.FxEffect;
import com.prinevio.videoeditor.model.project.attachment.HypeText;
import com.prinevio.videoeditor.model.project.attachment.ImageMixer;
import com.prinevio.videoeditor.model.project.attachment.LocalMusic;
import com.prinevio.videoeditor.model.project.attachment.Mixer;
import com.prinevio.videoeditor.model.project.attachment.Music;
import com.prinevio.videoeditor.model.project.attachment.NormalSticker;
import com.prinevio.videoeditor.model.project.attachment.NormalText;
import com.prinevio.videoeditor.model.project.attachment.Sound;
import com.prinevio.videoeditor.model.project.attachment.SpecialSticker;
import com.prinevio.videoeditor.model.project.attachment.Sticker;
import com.prinevio.videoeditor.model.project.attachment.VideoDetachedAudio;
import com.prinevio.videoeditor.model.project.attachment.VideoMixer;
import com.prinevio.videoeditor.model.project.attachment.VoiceRecording;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.clip.VideoClip;
import com.prinevio.videoeditor.model.project.feature.BasedOnMediaFile;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.widget.timelineview.AttachmentBubbleView;
import com.prinevio.videoeditor.widget.timelineview.TimeLineView;
import com.prinevio.videoeditor.widget.timelineview.TimelineClipView;

import app.feature.TimelineEditor;
import app.thumb.ThumbManager;
import app.timeline3.ClipManager;
import app.util.DisplayUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared layout constants and pixel-to-time/time-to-pixel conversions.
 */
public class TimelineLayout {
    /**
     * Supplies the clip and attachment views that findSnapTarget scans; while it is null that
     * method returns null.
     */
    public TimeLineView timeLine;
    public ThumbManager mediaInfo;

    /**
     * Sizes are given in dp and converted to pixels once when the class loads, so they follow the
     * display density at that moment.
     */
    public static final int CLIP_HEIGHT = DisplayUtils.dpToPx(40);
    public static final int TRACK_HEIGHT = DisplayUtils.dpToPx(60);
    public static final int RULER_HEIGHT = DisplayUtils.dpToPx(23);
    public static final int ATTACHMENT_HEIGHT = DisplayUtils.dpToPx(50);
    public static final int TRACK_GAP = DisplayUtils.dpToPx(3);
    public static final int CLIP_TOP = DisplayUtils.dpToPx(84.5F);
    public static final int ATTACHMENT_TOP = DisplayUtils.dpToPx(120.5F);
    public static final int PLAYHEAD_SIZE = DisplayUtils.dpToPx(35);
    public static final int ICON_SIZE = DisplayUtils.dpToPx(24);
    public static final int ICON_PADDING = DisplayUtils.dpToPx(24);
    public static final int LABEL_SIZE = DisplayUtils.dpToPx(23);
    public static final int THUMB_SIZE = DisplayUtils.dpToPx(63);
    public static final int LINE_WIDTH = DisplayUtils.dpToPx(2);
    public static final int HANDLE_WIDTH = DisplayUtils.dpToPx(30);
    public static final int HANDLE_GAP = DisplayUtils.dpToPx(11);
    public static final int NO_MARGIN = DisplayUtils.dpToPx(0);
    /**
     * Five sixths and one sixth of the screen width, truncated to int; e.g. a 1080-px screen gives
     * 900 and 180.
     */
    public static final int MAX_PREVIEW_WIDTH = (int) (DisplayUtils.getScreenWidth() * 5 / 6.0F);
    public static final int MIN_PREVIEW_WIDTH = (int) (DisplayUtils.getScreenWidth() / 6.0F);
    /** The preview width the timeline starts with: a third of the screen. */
    public static final int DEFAULT_PREVIEW_WIDTH = (int) (DisplayUtils.getScreenWidth() / 3.0F);

    static {
        // read so that both owning classes get initialized here
        long minKeyframeGap = TimelineEditor.MIN_KEYFRAME_GAP_US;
        long minTransitionDuration = ClipManager.MIN_TRANSITION_DURATION_US;
    }

    public static final int TRACK_LABEL_WIDTH = DisplayUtils.dpToPx(65);
    public static final int ATTACHMENT_SNAP_WIDTH = DisplayUtils.dpToPx(50);
    public static final int SNAP_GAP = DisplayUtils.dpToPx(2);
    public static final int EDGE_PADDING = DisplayUtils.dpToPx(8 + 8);
    public static final int STROKE_WIDTH = DisplayUtils.dpToPx(3);
    public static final int CORNER_SIZE = DisplayUtils.dpToPx(38);
    public static final int TEXT_PADDING = DisplayUtils.dpToPx(20);
    public static final int BORDER_WIDTH = DisplayUtils.dpToPx(2);
    public static final int MARKER_WIDTH = DisplayUtils.dpToPx(79);
    public static final int SNAP_THRESHOLD = DisplayUtils.dpToPx(5);
    public static final int MAX_TIMELINE_WIDTH = DisplayUtils.dpToPx(480);
    public static final int DIVIDER_WIDTH = DisplayUtils.dpToPx(2);
    public static final int CLIP_ACTION_THRESHOLD = DisplayUtils.dpToPx(40);
    public static final int MIN_ZOOM_GAP = DisplayUtils.dpToPx(3);
    public static final int MIN_CLIP_WIDTH = DisplayUtils.dpToPx(8);
    /** Least distance between two ruler labels (a label is ATTACHMENT_HEIGHT wide). */
    public static final int TOUCH_SLOP = DisplayUtils.dpToPx(60);

    /**
     * Lookups use the exact class object, so a subclass gets no entry unless it is listed itself.
     */
    public static final Map<Class, Bitmap> attachmentBitmaps = new HashMap<>();
    public static final Map<Class, Integer> normalIcons = new HashMap<>();
    public static final Map<Class, Integer> idleIcons = new HashMap<>();
    public static final Map<Class, Integer> activeIcons = new HashMap<>();
    public static final Map<Class, Integer> attachmentColors = new HashMap<>();

    public static final Bitmap defaultThumbBitmap;
    public static final Bitmap leftHandleBitmap;
    public static final Bitmap rightHandleBitmap;
    public static final Bitmap playheadBitmap;
    public static final Bitmap transitionBitmap;
    public static final Bitmap placeholderBitmap;

    static {
        // inScaled = false keeps each decoded bitmap at the resource's pixel size instead of
        // scaling it for the screen density.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        attachmentBitmaps.put(NormalText.class, BitmapFactory.decodeResource(MyApplication.context.getResources(), R.drawable.oy, options));
        attachmentBitmaps.put(Music.class, BitmapFactory.decodeResource(MyApplication.context.getResources(), R.drawable.acn, options));
        // Classes that share a resource still get separately decoded Bitmap objects, one per
        // decodeResource call.
        attachmentBitmaps.put(Sound.class, BitmapFactory.decodeResource(MyApplication.context.getResources(), R.drawable.acn, options));
        attachmentBitmaps.put(LocalMusic.class, BitmapFactory.decodeResource(MyApplication.context.getResources(), R.drawable.acn, options));
        attachmentBitmaps.put(VideoDetachedAudio.class, BitmapFactory.decodeResource(MyApplication.context.getResources(), R.drawable.acn, options));
        attachmentBitmaps.put(VoiceRecording.class, BitmapFactory.decodeResource(MyApplication.context.getResources(), R.drawable.r2, options));
        attachmentBitmaps.put(FxEffect.class, BitmapFactory.decodeResource(MyApplication.context.getResources(), R.drawable.dq, options));
        attachmentBitmaps.put(Adjust.class, BitmapFactory.decodeResource(MyApplication.context.getResources(), R.drawable.g_, options));
        attachmentBitmaps.put(FilterEffect.class, BitmapFactory.decodeResource(MyApplication.context.getResources(), R.drawable.ja, options));
        attachmentBitmaps.put(HypeText.class, BitmapFactory.decodeResource(MyApplication.context.getResources(), R.drawable.uk, options));

        normalIcons.put(NormalText.class, R.drawable.a90);
        normalIcons.put(Music.class, R.drawable.en);
        normalIcons.put(Sound.class, R.drawable.en);
        normalIcons.put(LocalMusic.class, R.drawable.en);
        normalIcons.put(VideoDetachedAudio.class, R.drawable.en);
        normalIcons.put(VoiceRecording.class, R.drawable.en);
        normalIcons.put(Adjust.class, R.drawable.tr);
        normalIcons.put(FilterEffect.class, R.drawable.ij);
        normalIcons.put(FxEffect.class, R.drawable.gr);
        normalIcons.put(VideoMixer.class, R.drawable.rj);
        normalIcons.put(ImageMixer.class, R.drawable.ce);
        normalIcons.put(NormalSticker.class, R.drawable.q_);
        normalIcons.put(SpecialSticker.class, R.drawable.q_);
        normalIcons.put(HypeText.class, R.drawable.a90);

        activeIcons.put(Music.class, R.drawable.zn);
        activeIcons.put(Sound.class, R.drawable.zn);
        activeIcons.put(LocalMusic.class, R.drawable.zn);
        activeIcons.put(VideoDetachedAudio.class, R.drawable.zn);
        activeIcons.put(VoiceRecording.class, R.drawable.p0);
        activeIcons.put(FilterEffect.class, R.drawable.mz);
        activeIcons.put(FxEffect.class, R.drawable.a19);
        activeIcons.put(Adjust.class, R.drawable.qb);
        // This table and idleIcons key on Sticker and Mixer; getIconRes's fallback for an unlisted
        // class uses the same resource ids as these entries.
        activeIcons.put(Sticker.class, R.drawable.a2t);
        activeIcons.put(Mixer.class, R.drawable.a2t);
        activeIcons.put(NormalText.class, R.drawable.a9w);
        activeIcons.put(HypeText.class, R.drawable.s7);

        idleIcons.put(Music.class, R.drawable.y9);
        idleIcons.put(Sound.class, R.drawable.y9);
        idleIcons.put(LocalMusic.class, R.drawable.y9);
        idleIcons.put(VideoDetachedAudio.class, R.drawable.y9);
        idleIcons.put(VoiceRecording.class, R.drawable.p1);
        idleIcons.put(FilterEffect.class, R.drawable.abm);
        idleIcons.put(FxEffect.class, R.drawable.a3q);
        idleIcons.put(Adjust.class, R.drawable.qf);
        idleIcons.put(Sticker.class, R.drawable.a5l);
        idleIcons.put(Mixer.class, R.drawable.a5l);
        idleIcons.put(NormalText.class, R.drawable.s9);
        idleIcons.put(HypeText.class, R.drawable.u_);

        // Colors are ARGB ints with full alpha; HypeText's is parsed from a hex string at class
        // load.
        attachmentColors.put(VideoMixer.class, 0xFF6D6B6C);
        attachmentColors.put(ImageMixer.class, 0xFF6D6B6C);
        attachmentColors.put(NormalText.class, 0xFFD59E1F);
        attachmentColors.put(NormalSticker.class, 0xFF248F5B);
        attachmentColors.put(SpecialSticker.class, 0xFF248F5B);
        attachmentColors.put(Music.class, 0xFF709AC0);
        attachmentColors.put(LocalMusic.class, 0xFF709AC0);
        attachmentColors.put(VideoDetachedAudio.class, 0xFF709AC0);
        attachmentColors.put(ClipDetachedAudio.class, 0xFF709AC0);
        attachmentColors.put(Sound.class, 0xFF709AC0);
        attachmentColors.put(VoiceRecording.class, 0xFF8DAFCE);
        attachmentColors.put(FxEffect.class, 0xFF763D66);
        attachmentColors.put(FilterEffect.class, 0xFFEFA5B2);
        attachmentColors.put(Adjust.class, 0xFFA22C3C);
        attachmentColors.put(HypeText.class, Color.parseColor("#EE9565"));

        defaultThumbBitmap = BitmapFactory.decodeResource(MyApplication.context.getResources(), R.drawable.ae1, options);
        leftHandleBitmap = BitmapFactory.decodeResource(MyApplication.context.getResources(), R.drawable.af4, options);
        // Both handle bitmaps are decoded from the same resource.
        rightHandleBitmap = BitmapFactory.decodeResource(MyApplication.context.getResources(), R.drawable.af4, options);
        playheadBitmap = BitmapFactory.decodeResource(MyApplication.context.getResources(), R.drawable.m4, options);
        transitionBitmap = BitmapFactory.decodeResource(MyApplication.context.getResources(), R.drawable.n_, options);
        // Decoded without the options, so unlike the bitmaps above this one is density-scaled.
        placeholderBitmap = BitmapFactory.decodeResource(MyApplication.context.getResources(), R.drawable.acn);
    }

    /**
     * Chooses activeIcons when selected and idleIcons otherwise; a class in neither falls back to
     * a fixed resource, so the result is never null.
     */
    public static int getIconRes(Class typeClass, boolean selected) {
        Integer resId = selected ? activeIcons.get(typeClass) : idleIcons.get(typeClass);
        if (resId == null) {
            resId = selected ? R.drawable.a2t : R.drawable.a5l;
        }
        return resId;
    }

    /**
     * Unlisted classes, including any subclass of a listed one, get one fixed fallback color.
     */
    public static int getAttachmentColor(Class typeClass) {
        Integer color = attachmentColors.get(typeClass);
        return color != null ? color : 0xFF2BD29D;
    }

    /**
     * Timeline length, in a unit the code divides by 1000000 to get seconds; when it is 0,
     * timeToPixel and pixelToTime return 0 and getScrollRatio returns -1.
     */
    public long totalDuration;
    public long clipsDuration;
    /**
     * Latest end time over all attachments, 0 when there are none; written only by
     * updateDurations.
     */
    public long attachmentsEnd;
    /**
     * Sum of transition durations, subtracted from clipsDuration in updateDurations.
     */
    public long transitionDuration;
    /**
     * Multiplies into the content-width formulas; reset to 30 only when updateDurations sees no
     * clips and no attachments.
     */
    public int frameRate = 30;
    /**
     * Floor for the pixel widths below, and subtracted from visibleWidth to get the span that
     * times map onto.
     */
    public int baseWidth;
    public int viewportWidth;
    /** The timeline's normal height, set by TimeLineView.init. */
    public int baseHeight;
    /**
     * visibleWidth - baseWidth is the pixel span of the whole timeline in timeToPixel; when it
     * equals baseWidth, pixelToTime and getScrollRatio use getTotalPixelWidth instead.
     */
    public int visibleWidth;

    /**
     * Product of the duration in seconds, frameRate and TRACK_HEIGHT, kept between baseWidth and
     * 16770000; e.g. 10 s at 30 fps with a 180-px TRACK_HEIGHT gives 10 * 30 * 180 = 54000.
     */
    public float getPixelsPerSecond() {
        float pps = (float) (totalDuration * 1.0 / 1000000 * frameRate * TRACK_HEIGHT);
        if (pps < baseWidth) {
            pps = baseWidth;
        }
        if (pps > 16770000) {
            pps = 16770000;
        }
        return pps;
    }

    /**
     * Same product as getPixelsPerSecond plus baseWidth, rounded, then capped at 16770000 or
     * raised to 2 * baseWidth; an empty timeline yields baseWidth, which the floor lifts to 2 *
     * baseWidth for a positive baseWidth.
     */
    public int getContentWidth() {
        long width = Math.round(totalDuration * 1.0 / 1000000 * frameRate * TRACK_HEIGHT + baseWidth);
        if (width > 16770000) {
            width = 16770000;
        } else if (width < baseWidth * 2) {
            width = baseWidth * 2;
        }
        return (int) width;
    }

    /**
     * Recomputes all four durations from zero, so repeated calls never accumulate; both lists must
     * be non-null.
     */
    public void updateDurations(List<ClipBase> clips, List<AttachmentBase> attachments) {
        totalDuration = 0;
        transitionDuration = 0;
        clipsDuration = 0;
        attachmentsEnd = 0;

        if (!clips.isEmpty() || !attachments.isEmpty()) {
            for (ClipBase clip : clips) {
                clipsDuration += clip.getGlbDuration();
                // Only clips that report a transition add to transitionDuration.
                if (clip.hasTransition()) {
                    transitionDuration += clip.transitionParams.duration;
                }
            }

            for (AttachmentBase attachment : attachments) {
                if (attachment.getGlbEndTime() > attachmentsEnd) {
                    attachmentsEnd = attachment.getGlbEndTime();
                }
            }

            // E.g. clips of 5 s and 4 s with a 1 s transition give 8 s; an attachment ending at 10
            // s lifts the total to 10 s, while one ending at 6 s leaves 8 s.
            totalDuration = Math.max(clipsDuration - transitionDuration, attachmentsEnd);
            getContentWidth();
        } else {
            // frameRate goes back to 30 only here; the non-empty branch keeps whatever value it
            // had.
            totalDuration = 0;
            frameRate = 30;
            getContentWidth();
        }
    }

    /**
     * Returns the first edge found within SNAP_THRESHOLD pixels of x, checking clip edges, then
     * attachment edges, then the playhead, and stops at the first hit rather than the closest one;
     * returns null when nothing is in range. excludeId skips the item being dragged in both loops.
     */
    public SnapPoint findSnapTarget(int excludeId, float x, boolean useMagnetic) {
        if (timeLine == null) {
            return null;
        }

        // Clip edges are considered only when useMagnetic is false; attachments and the playhead
        // are always checked.
        if (!useMagnetic) {
            for (TimelineClipView clipView : timeLine.getClipViews()) {
                if (clipView.getClipInfo().id == excludeId) {
                    continue;
                }
                float clipLeft = clipView.getX();
                // Strict comparison: a distance exactly equal to SNAP_THRESHOLD does not snap.
                if (Math.abs(clipLeft - x) < SNAP_THRESHOLD) {
                    SnapPoint snap = new SnapPoint();
                    snap.position = clipLeft;
                    snap.time = clipView.getClipInfo().glbBeginTime;
                    return snap;
                }
                // The right edge comes from the layout width, not the measured width.
                float clipRight = clipLeft + clipView.getLayoutParams().width;
                if (Math.abs(clipRight - x) < SNAP_THRESHOLD) {
                    SnapPoint snap = new SnapPoint();
                    snap.position = clipRight;
                    snap.time = clipView.getClipInfo().getGlbEndTime();
                    return snap;
                }
            }
        }

        for (AttachmentBubbleView attView : timeLine.getAttachmentViews()) {
            if (attView.getAttachment().id == excludeId) {
                continue;
            }
            float attLeft = attView.getX();
            // Attachment edges are inset by half ATTACHMENT_SNAP_WIDTH: with left 100, width 300
            // and a 50-px snap width, start is 125 and end is 125 + 300 - 50 = 375, i.e. left +
            // width - 25.
            float attStart = attLeft + (ATTACHMENT_SNAP_WIDTH / 2f);
            if (Math.abs(attStart - x) < SNAP_THRESHOLD) {
                SnapPoint snap = new SnapPoint();
                snap.position = attStart;
                snap.time = attView.getAttachment().glbBeginTime;
                return snap;
            }
            float attWidth = attStart + attView.getLayoutParams().width;
            float attEnd = attWidth - ATTACHMENT_SNAP_WIDTH;
            if (Math.abs(attEnd - x) < SNAP_THRESHOLD) {
                SnapPoint snap = new SnapPoint();
                snap.position = attEnd;
                snap.time = attView.getAttachment().getGlbEndTime();
                return snap;
            }
        }

        float cursorX = timeLine.getTimeLineX();
        if (Math.abs(cursorX - x) < SNAP_THRESHOLD) {
            SnapPoint snap = new SnapPoint();
            snap.position = cursorX;
            // The playhead x is shifted left by half baseWidth before conversion to time.
            snap.time = pixelToTime(cursorX - baseWidth / 2f);
            return snap;
        }

        return null;
    }

    /**
     * Pixels per unit of totalDuration, or -1 for an empty timeline.
     */
    public double getScrollRatio() {
        if (totalDuration == 0) {
            return -1;
        }

        // With visibleWidth equal to baseWidth the ratio comes from getTotalPixelWidth; otherwise
        // it comes from the span visibleWidth - baseWidth.
        if (visibleWidth == baseWidth) {
            return getTotalPixelWidth() * 1.0 / totalDuration;
        } else {
            double ratio = (visibleWidth - baseWidth) * 1.0 / totalDuration;
            // The span-based ratio is capped at TRACK_HEIGHT * 30 pixels per second; e.g. with a
            // 180-px TRACK_HEIGHT the cap is 5400 px/s, i.e. 0.0054 per unit.
            if (ratio * 1000000 >= TRACK_HEIGHT * 30) {
                ratio = TRACK_HEIGHT * 30 * 1.0 / 1000000;
            }
            return ratio;
        }
    }

    /**
     * Scales a pixel offset by totalDuration over the same span choice as getScrollRatio; returns
     * 0 for an empty timeline, and negative pixels give negative times.
     */
    public long pixelToTime(float pixel) {
        if (totalDuration == 0) {
            return 0;
        }
        int span = visibleWidth == baseWidth ? getTotalPixelWidth() : visibleWidth - baseWidth;
        // E.g. a 1000-px span, a total of 20000000 and pixel 250 give 250 / 1000 * 20000000 =
        // 5000000.
        return Math.round(pixel * 1.0 / span * totalDuration);
    }

    public int getTrimStartWidth(ClipBase clip) {
        int width;
        if (!(clip instanceof VideoClip)) {
            long duration = clip.getGlbDuration();
            // Non-video clips: the width of 99999000000 minus the clip's duration, or 0 when the
            // duration exceeds that value.
            if (duration > 99999000000L) {
                width = 0;
            } else {
                width = timeToPixel(99999000000L - duration);
            }
        } else {
            // Video clips: the width of the source time before srcStartTime.
            width = timeToPixel(clip.srcStartTime);
            // A width below 0, which the int cast in timeToPixel can produce for very large
            // values, or above 16770000 - visibleWidth is replaced by 16770000 - visibleWidth, not
            // by 0.
            if (width < 0 || width > 16770000 - visibleWidth) {
                width = 16770000 - visibleWidth;
            }
        }
        return width;
    }

    /**
     * Same rules as getTrimStartWidth, measured on the source time after srcEndTime.
     */
    public int getTrimEndWidth(ClipBase clip) {
        int width;
        if (!(clip instanceof VideoClip)) {
            long duration = clip.getGlbDuration();
            if (duration > 99999000000L) {
                width = 0;
            } else {
                width = timeToPixel(99999000000L - duration);
            }
        } else {
            // If srcEndTime exceeds mediaDuration, the difference is negative and timeToPixel
            // treats it as 0.
            width = timeToPixel(clip.mediaDuration - clip.srcEndTime);
            if (width < 0 || width > 16770000 - visibleWidth) {
                width = 16770000 - visibleWidth;
            }
        }
        return width;
    }

    /**
     * Maps time linearly onto visibleWidth - baseWidth pixels, and negative times count as 0; e.g.
     * a total of 20000000, a 1000-px span and time 5000000 give 250.
     */
    public int timeToPixel(long time) {
        if (time < 0) {
            time = 0;
        }
        if (totalDuration == 0) {
            return 0;
        }
        return (int) Math.round(time * 1.0 / totalDuration * (visibleWidth - baseWidth));
    }

    /**
     * One baseWidth per 40 seconds of timeline, with 2 * baseWidth for anything up to 40 s and a
     * cap of 16770000.
     */
    public int getTotalPixelWidth() {
        // Integer division drops the fraction, so 40.9 s still counts as 40 and takes the short
        // branch.
        long seconds = totalDuration / 1000000;
        if (seconds <= 40) {
            return baseWidth * 2;
        }
        // E.g. 100 s with a 1080-px baseWidth gives 100 / 40 * 1080 = 2700.
        int width = Math.round(seconds * 1.0f / 40 * baseWidth);
        if (width > 16770000) {
            width = 16770000;
        }
        return width;
    }

    /**
     * Items that do not implement BasedOnMediaFile always count as available; others depend on
     * whether their media file exists.
     */
    public boolean isMediaAvailable(TimelineItemBase item) {
        boolean available = true;
        if (item instanceof BasedOnMediaFile) {
            BasedOnMediaFile mediaItem = (BasedOnMediaFile) item;
            available = mediaItem.getMediaMetadata().isFileExists();
        }
        return available;
    }
}
