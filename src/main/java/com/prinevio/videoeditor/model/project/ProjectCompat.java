/*
 * Upgrades a loaded Project in place from its stored version field v to the newest one. Each step
 * runs only when v equals its source version, migrates the data, and then bumps v by one. Because
 * the steps run in order in a single call, a version-0 project passes through all eight steps and
 * a version-8 project passes through none. A value outside 0 to 8 matches no step and is left
 * untouched. getNewestProjectVersion must name the target of the last step.
 */
package com.prinevio.videoeditor.model.project;

import android.text.Layout;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.attachment.NormalText;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.feature.CanAnim;
import com.prinevio.videoeditor.model.project.feature.ISupportContentCropItem;
import com.prinevio.videoeditor.model.project.feature.VolumeAdjustable;
import com.prinevio.videoeditor.model.project.params.AnimParams;
import com.prinevio.videoeditor.model.project.params.SpeedParam;
import com.prinevio.videoeditor.model.project.params.TextParams;

import java.util.concurrent.TimeUnit;

import app.feature.TimelineEditor;

public class ProjectCompat {
    /**
     * Undo history of this size or larger is discarded by the version-1 step: 100 entries are
     * cleared, while 99 undo entries with an empty redo list are kept.
     */
    private static final int MAX_OP_PERSISTENCE_COUNT_BEFORE_1_1_3 = 100;

    public static final int PROJECT_V_0 = 0;
    public static final int PROJECT_V_1 = 1;
    public static final int PROJECT_V_2 = 2;
    public static final int PROJECT_V_3 = 3;
    public static final int PROJECT_V_4 = 4;
    public static final int PROJECT_V_5 = 5;
    public static final int PROJECT_V_6 = 6;
    public static final int PROJECT_V_7 = 7;
    public static final int PROJECT_V_8 = 8;

    /**
     * New projects should carry this value so that compat leaves them unchanged.
     */
    public static int getNewestProjectVersion() {
        return PROJECT_V_8;
    }

    public static void compat(@NonNull Project p) {
        // 用旧的文本字段填充文本参数
        if (p.v == PROJECT_V_0) {
            // Only NormalText attachments with non-null content are migrated; others keep whatever
            // textParams they already hold.
            if (p.attachments != null) {
                for (AttachmentBase a : p.attachments) {
                    if (a instanceof NormalText) {
                        NormalText textAttach = (NormalText) a;
                        if (textAttach.content != null) {
                            compatTextParams(textAttach.textParams, textAttach.content, textAttach.typefaceId
                                    , -1, textAttach.color, textAttach.alignment);
                        }
                    }
                }
            }
            p.v = PROJECT_V_1;
        }
        if (p.v == PROJECT_V_1) {
            // Any redo entry at all, or 100 or more undo entries, clears both lists together, so
            // neither is left without the other.
            if (p.redoList.size() > 0 || p.undoList.size() >= MAX_OP_PERSISTENCE_COUNT_BEFORE_1_1_3) {
                // 清除旧的undo/redo记录
                p.undoList.clear();
                p.redoList.clear();
            }
            p.v = PROJECT_V_2;
        }
        if (p.v == PROJECT_V_2) {
            // Raises the id counter to a fixed floor for version-2 projects.
            p.maxUsedItemId = 100_000_000;
            p.v = PROJECT_V_3;
        }
        // Crop is reset for every clip, but only for attachments that support content cropping.
        if (p.v == PROJECT_V_3) {
            if (p.clips != null) {
                for (ClipBase clip : p.clips) {
                    TimelineEditor.resetCropToMedia(clip);
                }
            }
            if (p.attachments != null) {
                for (AttachmentBase attachment : p.attachments) {
                    if (attachment instanceof ISupportContentCropItem) {
                        TimelineEditor.resetCropToMedia(attachment);
                    }
                }
            }
            p.v = PROJECT_V_4;
        }
        if (p.v == PROJECT_V_4) {
            if (p.clips != null) {
                for (ClipBase clip : p.clips) {
                    TimelineEditor.resetCropShapeMask(clip);
                }
            }
            if (p.attachments != null) {
                for (AttachmentBase attachment : p.attachments) {
                    if (attachment instanceof ISupportContentCropItem) {
                        TimelineEditor.resetCropShapeMask(attachment);
                    }
                }
            }
            p.v = PROJECT_V_5;
        }
        if (p.v == PROJECT_V_5) {
            // Animation durations are capped at 3 seconds, which is 3,000,000 microseconds; for
            // example, a 5,000,000 µs entry animation becomes 3,000,000, and a 1,200,000 µs one is
            // unchanged.
            long maxDurUs = TimeUnit.SECONDS.toMicros(3);
            if (p.clips != null) {
                for (ClipBase clip : p.clips) {
                    if (clip instanceof CanAnim) {
                        AnimParams animParams = clip.getAnimParams();
                        TimelineEditor.loadAnimParams(animParams.animInFEP, animParams.animInId);
                        TimelineEditor.loadAnimParams(animParams.animOutFEP, animParams.animOutId);
                        animParams.animInDurationUs = Math.min(animParams.animInDurationUs, maxDurUs);
                        animParams.animOutDurationUs = Math.min(animParams.animOutDurationUs, maxDurUs);
                    }
                }
            }
            if (p.attachments != null) {
                for (AttachmentBase attachment : p.attachments) {
                    if (attachment instanceof CanAnim) {
                        AnimParams animParams = ((CanAnim) attachment).getAnimParams();
                        TimelineEditor.loadAnimParams(animParams.animInFEP, animParams.animInId);
                        TimelineEditor.loadAnimParams(animParams.animOutFEP, animParams.animOutId);
                        animParams.animInDurationUs = Math.min(animParams.animInDurationUs, maxDurUs);
                        animParams.animOutDurationUs = Math.min(animParams.animOutDurationUs, maxDurUs);
                    }
                }
            }
            p.v = PROJECT_V_6;
        }
        // Sets the flag to true on every volume-adjustable clip and attachment, regardless of its
        // earlier value.
        if (p.v == PROJECT_V_6) {
            if (p.clips != null) {
                for (ClipBase clip : p.clips) {
                    if (clip instanceof VolumeAdjustable) {
                        ((VolumeAdjustable) clip).getVolumeParams().changePitchWhenAudioSpeedChanged = true;
                    }
                }
            }
            if (p.attachments != null) {
                for (AttachmentBase attachment : p.attachments) {
                    if (attachment instanceof VolumeAdjustable) {
                        ((VolumeAdjustable) attachment).
                                getVolumeParams().changePitchWhenAudioSpeedChanged = true;
                    }
                }
            }
            p.v = PROJECT_V_7;
        }
        if (p.v == PROJECT_V_7) {
            if (p.clips != null) {
                for (ClipBase clip : p.clips) {
                    // 统一为标准变速，沿用原速度
                    SpeedParam speedParam = clip.speedParam;
                    speedParam.speedType = 0;
                    speedParam.stdSpeed = clip.speed;
                }
            }
            if (p.attachments != null) {
                for (AttachmentBase attachment : p.attachments) {
                    SpeedParam speedParam = attachment.speedParam;
                    speedParam.speedType = 0;
                    speedParam.stdSpeed = attachment.speed;
                }
            }
            p.v = PROJECT_V_8;
        }
    }

    /**
     * Copies the separate old text fields into textParams. TextUtils.isEmpty treats both null and
     * the empty string as empty, so the stored content is never null.
     */
    private static void compatTextParams(TextParams textParams, String content, String typefaceId
            , int defaultColor, int color, Layout.Alignment alignment) {
        textParams.typefaceId = "fo1";
        textParams.content = TextUtils.isEmpty(content) ? "" : content;
        textParams.color = defaultColor;
        textParams.color = color;
        textParams.typefaceId = typefaceId;
        textParams.alignment = alignment;
    }
}
