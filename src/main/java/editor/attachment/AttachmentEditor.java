/*
 * Keeps the attachment list of one project (stickers, texts, media mixers and audio items) for an
 * editing session, reading and writing it in place. The lookups scan project.attachments by id.
 * The setters copy parameter objects into the attachment, or into a keyframe snapshot keyed by
 * global time. The factories build new attachments with ids drawn from the session's timeline
 * editor. Keyframed edits share one rule: the keyframe receives every value through copyValue,
 * while the attachment itself receives only the non-keyframe properties through copyNotKFProp.
 * Most mutators end by posting an event on the application's default event bus; some take a notify
 * flag so that batch callers can post one batch event instead. Trims, splits and speed changes
 * keep durations at or above TimelineEditor's minimums, then clamp fades and animation durations
 * to the new length.
 */
package editor.attachment;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.SizeF;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.activity.edit.event.EventBase;
import com.prinevio.videoeditor.activity.edit.event.att.AttAddedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttAdjustChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttAnimChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttBatchAddEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttBatchDeletedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttBlendChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttChromaChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttContentCropEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttDeletedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttDurationChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttFilterChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttFxChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttGlbTimeChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttInterpolationFuncChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttLockStateChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttMaskChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttMotionBlurChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttOpacityChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttPosChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttReplacedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttSpeedChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttTextParamsChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttTileEffectChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttTrimEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttVolumeChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.BatchAttGlbTimeChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.BatchAttLockStateChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.HypeTextUpdateEvent;
import com.prinevio.videoeditor.activity.edit.event.att.NormalStickerResChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.SpecialStickerResChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.SwapAttLayerIndexEvent;
import com.prinevio.videoeditor.config.animation.AnimationConfig;
import com.prinevio.videoeditor.config.blend.BlendConfig;
import com.prinevio.videoeditor.config.filter.FilterConfig;
import com.prinevio.videoeditor.config.fx.FxConfig;
import com.prinevio.videoeditor.config.hypetext.HTConfigWrapper;
import com.prinevio.videoeditor.config.sticker.FxStickerConfig;
import com.prinevio.videoeditor.config.typeface.TypefaceConfig;
import com.prinevio.videoeditor.model.project.Project;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.attachment.GifMixer;
import com.prinevio.videoeditor.model.project.attachment.HypeText;
import com.prinevio.videoeditor.model.project.attachment.ImageMixer;
import com.prinevio.videoeditor.model.project.attachment.LocalMusic;
import com.prinevio.videoeditor.model.project.attachment.Mixer;
import com.prinevio.videoeditor.model.project.attachment.NormalSticker;
import com.prinevio.videoeditor.model.project.attachment.NormalText;
import com.prinevio.videoeditor.model.project.attachment.SpecialSticker;
import com.prinevio.videoeditor.model.project.attachment.VideoDetachedAudio;
import com.prinevio.videoeditor.model.project.attachment.VideoMixer;
import com.prinevio.videoeditor.model.project.attachment.VoiceRecording;
import com.prinevio.videoeditor.model.project.feature.CanAdjust;
import com.prinevio.videoeditor.model.project.feature.CanAnim;
import com.prinevio.videoeditor.model.project.feature.CanBlend;
import com.prinevio.videoeditor.model.project.feature.CanChroma;
import com.prinevio.videoeditor.model.project.feature.CanFilter;
import com.prinevio.videoeditor.model.project.feature.CanFx;
import com.prinevio.videoeditor.model.project.feature.CanMask;
import com.prinevio.videoeditor.model.project.feature.HasText;
import com.prinevio.videoeditor.model.project.feature.SpeedAdjustable;
import com.prinevio.videoeditor.model.project.feature.Visible;
import com.prinevio.videoeditor.model.project.feature.VolumeAdjustable;
import com.prinevio.videoeditor.model.project.params.AdjustParams;
import com.prinevio.videoeditor.model.project.params.AnimParams;
import com.prinevio.videoeditor.model.project.params.BlendParams;
import com.prinevio.videoeditor.model.project.params.ChromaParams;
import com.prinevio.videoeditor.model.project.params.FilterParams;
import com.prinevio.videoeditor.model.project.params.FxParams;
import com.prinevio.videoeditor.model.project.params.MaskParams;
import com.prinevio.videoeditor.model.project.params.SpeedParam;
import com.prinevio.videoeditor.model.project.params.TextParams;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.model.project.params.VisibilityParams;
import com.prinevio.videoeditor.model.project.params.VolumeParams;
import com.prinevio.videoeditor.qvs.utils.entity.AreaF;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;
import com.prinevio.videoeditor.textset.textedit.font.HTTextFontHelper;
import com.prinevio.videoeditor.textset.textedit.font.HTTextFontItem;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import com.prinevio.videoeditor.textset.textedit.text.data.HTTextItem;

import util.StringUtils;

import render.TextEffect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.assets.DensityUtils;

import app.feature.EditorSession;
import app.feature.FeatureTask;
import app.feature.TimelineEditor;

import app.media.AppHelper;
import app.media2.MediaType;
import app.ui.misc.BillingHelper;
import app.easing.BezierTimingCurve;
import app.geometry.SizeF2;
import math.MathUtils.AspectRatioFitter;
import app.util.fn.ValueMapper;
import editor.area.AreaTransform;
import text.TextWrapper;
import blend.BlendMode;

/**
 * Has no fields of its own apart from the static measurePaint; the project and session it works on
 * are the ones passed to FeatureTask.
 */
public final class AttachmentEditor extends FeatureTask {
	public AttachmentEditor(@NonNull EditorSession session, @NonNull Project project) {
		super(session, project);
	}

	/**
	 * Returns silently when the id is unknown or the attachment has no volume parameters;
	 * otherwise it flips the flag and posts a volume event with a null sender.
	 */
	public void setChangePitchWhenSpeedChanged(int attId, boolean changePitchWhenSpeedChanged) {
		AttachmentBase a = findAttachment(attId);
		if (a == null)
			return;

		if (!(a instanceof VolumeAdjustable))
			return;

		((VolumeAdjustable) (a)).getVolumeParams().changePitchWhenAudioSpeedChanged = changePitchWhenSpeedChanged;
		MyApplication.eventBusDef().post(new AttVolumeChangedEvent(null, a));
	}

	/**
	 * Null keys and unknown ids are skipped. Each value is unboxed into glbBeginTime, so every
	 * value must be non-null. One batch event is posted even when nothing changed, and it lists
	 * only the attachments that were found.
	 */
	public void setGlbBeginTimes(Map<Integer, Long> clipIdToBeginTimeMap) {
		List<AttachmentBase> attsChanged = new ArrayList<>();
		for (Map.Entry<Integer, Long> ent : clipIdToBeginTimeMap.entrySet()) {
			Integer clipId = ent.getKey();
			if (clipId == null)
				continue;
			AttachmentBase a = findAttachment(clipId);
			if (a == null)
				continue;
			a.glbBeginTime = ent.getValue();
			attsChanged.add(a);
		}
		MyApplication.eventBusDef().post(new BatchAttGlbTimeChangedEvent(attsChanged));
	}

	/**
	 * When withKeyFrames is set, only the keyframe snapshot stored under exactly glbTime is
	 * written, and a missing keyframe means no change and no event. The attachment is cast to
	 * Visible on both paths, so it must implement that interface.
	 */
	public void setOpacity(int attId, boolean withKeyFrames, long glbTime, float opacity) {
		AttachmentBase a = findAttachment(attId);
		if (a == null)
			return;

		if (withKeyFrames) {
			AttachmentBase keyFrame = (AttachmentBase) a.keyFrameInfo.get(Long.valueOf(glbTime));
			if (keyFrame == null)
				return;
			((Visible) (keyFrame)).getVisibilityParams().opacity = opacity;
		} else {
			((Visible) (a)).getVisibilityParams().opacity = opacity;
		}

		MyApplication.eventBusDef().post(new AttOpacityChangedEvent(null, a));
	}

	/**
	 * Stores the id as given, null included; attachments that are not Visible are ignored.
	 */
	public void setTileEffect(int attId, String tileEffectId) {
		AttachmentBase a = findAttachment(attId);
		if (a == null)
			return;

		if (!(a instanceof Visible))
			return;

		((Visible) (a)).getVisibilityParams().tileEffectId = tileEffectId;
		MyApplication.eventBusDef().post(new AttTileEffectChangedEvent(null, a));
	}

	/**
	 * The instanceof test also rejects a null lookup result. Both interpolation settings are
	 * stored on the keyframe that TimelineEditor.getKeyFrame returns, never on the attachment, but
	 * the event names the attachment.
	 */
	public void setPosInterpolation(int attId, long glbTime, long posInterpolateFuncId, boolean posSmoothInterpolate) {
		AttachmentBase a = findAttachment(attId);
		if (!(a instanceof Visible))
			return;

		AttachmentBase keyFrame = TimelineEditor.getKeyFrame(a, glbTime);
		if (keyFrame == null)
			return;

		VisibilityParams visibilityParams = ((Visible) (keyFrame)).getVisibilityParams();
		visibilityParams.posInterpolateFuncId = posInterpolateFuncId;
		visibilityParams.posSmoothInterpolate = posSmoothInterpolate;
		MyApplication.eventBusDef().post(new AttInterpolationFuncChangedEvent(null, a));
	}

	/**
	 * Only toggles the flag on Visible attachments; rendering reacts to the posted event.
	 */
	public void setMotionBlurEnabled(int attId, boolean enabled) {
		AttachmentBase a = findAttachment(attId);
		if (a == null)
			return;

		if (!(a instanceof Visible))
			return;

		((Visible) (a)).getVisibilityParams().motionBlurEnabled = enabled;
		MyApplication.eventBusDef().post(new AttMotionBlurChangedEvent(null, a));
	}

	/**
	 * Changes only the constant speed by editing a copy and passing it to setSpeedParam, so the
	 * duration and animation clamps there also run. The sender argument is not forwarded; null is
	 * passed instead.
	 */
	public void setStdSpeed(Object sender, int attachmentId, double stdSpeed) {
		AttachmentBase attachment = findAttachment(attachmentId);
		if (!(attachment instanceof SpeedAdjustable))
			return;
		// The copy constructor gives a separate SpeedParam, so the live one changes only through
		// setSpeedParam's copyValue.
		SpeedParam p = new SpeedParam(((SpeedAdjustable)attachment).getSpeedParam());
		p.stdSpeed = stdSpeed;
		setSpeedParam(null, attachmentId, p);
	}

	/**
	 * Copies the new value into the attachment's existing SpeedParam, so holders of that object
	 * see the change. It then repairs everything that depends on the new global length, in this
	 * order: a minimum length, fade caps, and animation clamps. The speed event is posted last.
	 */
	public void setSpeedParam(Object sender, int attachmentId, SpeedParam newValue) {
		AttachmentBase attachment = findAttachment(attachmentId);
		if (!(attachment instanceof SpeedAdjustable))
			return;
		SpeedParam oldValue = ((SpeedAdjustable)attachment).getSpeedParam();
		oldValue.copyValue(newValue);

		// If the new speed makes the item shorter on the timeline than MIN_KEYFRAME_GAP_US,
		// srcEndTime is moved so that the source span equals what the speed curve gives for that
		// gap. This keeps the item at the minimum length.
		if (attachment.getGlbDuration() < TimelineEditor.MIN_KEYFRAME_GAP_US) {
			BezierTimingCurve curve = new BezierTimingCurve();
			curve.setPoints(newValue.getCurNodes());
			long srcDur = curve.timeBetween(TimelineEditor.MIN_KEYFRAME_GAP_US, 0, TimelineEditor.MIN_KEYFRAME_GAP_US);
			attachment.srcEndTime = attachment.srcStartTime + srcDur;
		}

		if (attachment instanceof VolumeAdjustable) {
			VolumeParams vp = ((VolumeAdjustable) attachment).getVolumeParams();
			// Fades are capped at the smaller of 5,000,000 and the new global duration. For
			// example, with a duration of 3,000,000 a fade-in of 4,000,000 becomes 3,000,000; with
			// a duration of 8,000,000 a fade-out of 6,000,000 becomes 5,000,000.
			long maxDur = Math.min(5000000L, attachment.getGlbDuration());
			if (vp.fadeInDuration > maxDur)
				vp.fadeInDuration = maxDur;
			if (vp.fadeOutDuration > maxDur)
				vp.fadeOutDuration = maxDur;
		}
		// Animation durations may now exceed the new length, so they are clamped again, and an
		// animation event goes out before the speed event.
		if (attachment instanceof CanAnim) {
			TimelineEditor.clampAnimDurations(attachment);
			MyApplication.eventBusDef().post(new AttAnimChangedEvent(sender, attachment));
		}

		MyApplication.eventBusDef().post(new AttSpeedChangedEvent(sender, attachment));
	}

	/**
	 * The id must exist, because the lookup result is written without a null check. Only the start
	 * moves; the source range and duration stay as they are.
	 */
	public void setGlbBeginTime(int attId, long newGlbBeginTime) {
		AttachmentBase a = findAttachment(attId);
		a.glbBeginTime = newGlbBeginTime;
		MyApplication.eventBusDef().post(new AttGlbTimeChangedEvent(a));
	}

	/**
	 * Same as applyTimeRange with notify on and a null sender.
	 */
	public void setTimeRange(int attId, long glbBeginTime, long srcStartTime, long srcEndTime) {
		applyTimeRange(true, attId, glbBeginTime, srcStartTime, srcEndTime, null);
	}

	/**
	 * Writes all three times as given, with no check of order or minimum length, so callers must
	 * pass a consistent range. The animation clamp runs even when notify is off; only the events
	 * are suppressed. splitAttachment uses this to shorten the left half.
	 */
	public void applyTimeRange(boolean notify, int attId, long glbBeginTime, long srcStartTime, long srcEndTime, Object sender) {
		AttachmentBase a = findAttachment(attId);
		a.glbBeginTime = glbBeginTime;
		a.srcStartTime = srcStartTime;
		a.srcEndTime = srcEndTime;
		if (a instanceof CanAnim) {
			TimelineEditor.clampAnimDurations(a);
			if (notify)
				MyApplication.eventBusDef().post(new AttAnimChangedEvent(sender, a));
		}

		if (notify)
			MyApplication.eventBusDef().post(new AttDurationChangedEvent(sender, a));
	}

	/**
	 * The attachment must exist and implement CanBlend, because applyBlendParams casts it. The
	 * event is posted even when no keyframe was found at glbTime.
	 */
	public void setBlendParams(boolean notify, int attId, boolean withKeyFrames, long glbTime, BlendParams p) {
		AttachmentBase a = findAttachment(attId);
		applyBlendParams(a, withKeyFrames, glbTime, p);
		if (notify)
			MyApplication.eventBusDef().post(new AttBlendChangedEvent(null, a));
	}

	/**
	 * Static so it can be used without posting an event. The attachment's params are fetched
	 * before the keyframe lookup. If no keyframe exists at exactly glbTime, neither the keyframe
	 * nor the attachment changes.
	 */
	public static void applyBlendParams(AttachmentBase a, boolean withKeyFrames, long glbTime, BlendParams p) {
		BlendParams params = ((CanBlend) a).getBlendParams();
		if (withKeyFrames) {
			AttachmentBase keyFrame = (AttachmentBase) a.keyFrameInfo.get(Long.valueOf(glbTime));
			if (keyFrame == null)
				return;
			((CanBlend) keyFrame).getBlendParams().copyValue(p);
			params.copyNotKFProp(p);
		} else {
			params.copyValue(p);
		}
	}

	/**
	 * Turning the lock off stores -1 as the target, whatever lockingTargetClipId says. The target
	 * is kept only while the lock is on.
	 */
	public void setLockState(int attId, boolean lockEnabled, int lockingTargetClipId) {
		AttachmentBase a = findAttachment(attId);
		if (a == null)
			return;
		a.lockEnabled = lockEnabled;
		a.lockingTargetClipId = lockEnabled ? lockingTargetClipId : -1;
		MyApplication.eventBusDef().post(new AttLockStateChangedEvent(null, a));
	}

	/**
	 * Same keyframe rule as blend: a full copy goes into the snapshot at glbTime, and only the
	 * non-keyframe mask properties go into the attachment. The caller's sender is passed through
	 * to the event.
	 */
	public void setMaskParams(Object sender, int attId, boolean withKeyFrames, long glbTime, MaskParams p) {
		AttachmentBase a = findAttachment(attId);
		if (a == null)
			return;
		MaskParams params = ((CanMask) a).getMaskParams();
		if (withKeyFrames) {
			AttachmentBase keyFrame = (AttachmentBase) a.keyFrameInfo.get(Long.valueOf(glbTime));
			if (keyFrame == null)
				return;
			((CanMask) keyFrame).getMaskParams().copyValue(p);
			params.copyNotKFProp(p);
		} else {
			params.copyValue(p);
		}

		MyApplication.eventBusDef().post(new AttMaskChangedEvent(sender, a));
	}

	/**
	 * Filter progress must lie in the closed range 0 to 1. For example, 1.0 is accepted and 1.01
	 * throws IllegalArgumentException before anything changes. An unknown id returns before this
	 * check, so a bad progress value for a missing attachment goes unnoticed.
	 */
	public void setFilterParams(int attId, boolean withKeyFrames, long glbTime, FilterParams p) {
		AttachmentBase a = findAttachment(attId);
		if (a == null)
			return;
		if (p.progress < 0.0F || p.progress > 1.0F)
			throw new IllegalArgumentException("progress->" + p.progress);

		FilterParams params = ((CanFilter) a).getFilterParams();
		if (withKeyFrames) {
			AttachmentBase keyFrame = (AttachmentBase) a.keyFrameInfo.get(Long.valueOf(glbTime));
			if (keyFrame == null)
				return;
			((CanFilter) keyFrame).getFilterParams().copyValue(p);
			params.copyNotKFProp(p);
		} else {
			params.copyValue(p);
		}

		MyApplication.eventBusDef().post(new AttFilterChangedEvent(null, a));
	}

	/**
	 * Keyframes are not involved: the whole FxParams is copied into the attachment, which must
	 * exist and implement CanFx.
	 */
	public void setFxParams(int attId, FxParams p) {
		AttachmentBase a = findAttachment(attId);
		FxParams params = ((CanFx) a).getFxParams();
		params.copyValue(p);
		MyApplication.eventBusDef().post(new AttFxChangedEvent(null, a));
	}

	/**
	 * ignoredPropNameList and reason do not affect the copy; they are only carried in the event so
	 * that listeners can tell which properties to skip and why the change happened.
	 */
	public void setAdjustParams(int attId, boolean withKeyFrames, long glbTime, AdjustParams newValue, List<String> ignoredPropNameList, Object sender, int reason) {
		AttachmentBase a = findAttachment(attId);
		if (a == null)
			return;

		if (withKeyFrames) {
			AttachmentBase keyFrame = (AttachmentBase) a.keyFrameInfo.get(Long.valueOf(glbTime));
			if (keyFrame == null)
				return;
			((CanAdjust) keyFrame).getAdjustParams().copyValue(newValue);
			((CanAdjust) a).getAdjustParams().copyNotKFProp(newValue);
		} else {
			((CanAdjust) a).getAdjustParams().copyValue(newValue);
		}

		MyApplication.eventBusDef().post(new AttAdjustChangedEvent(sender, a, ignoredPropNameList, reason));
	}

	/**
	 * Replaces every animation setting in place; it does not clamp durations, unlike the time and
	 * speed setters.
	 */
	public void setAnimParams(int attId, AnimParams p, Object sender) {
		AttachmentBase a = findAttachment(attId);
		if (!(a instanceof CanAnim))
			return;

		AnimParams animParams = ((CanAnim) a).getAnimParams();
		animParams.copyValue(p);
		MyApplication.eventBusDef().post(new AttAnimChangedEvent(sender, a));
	}

	/**
	 * Switches a HypeText to another template. It does nothing when the template id is unchanged.
	 * If the user's texts differ from the old template's defaults, they are carried over by index
	 * into the new template's items and rewrapped to the new limits. Otherwise the new template's
	 * default texts stay. The source duration is then extended to the template's minimum if
	 * needed.
	 */
	public void setHypeTextConfig(int attId, int configId) {
		AttachmentBase a = findAttachment(attId);
		if (a == null)
			return;

		// The cast requires the attachment to be a HypeText.
		HypeText ht = (HypeText)(a);

		HTTextAnimItem htTextAnimItem = ht.htTextAnimItem;
		int oldConfigId = htTextAnimItem.id;
		if (oldConfigId == configId)
			return;
		boolean textChanged = false;
		HTConfigWrapper oldConfigWrapper = HTConfigWrapper.getById(oldConfigId);
		// textChanged becomes true at the first index where the current text differs from the old
		// template's default. An unknown old template leaves it false, so the new defaults are
		// kept.
		if (oldConfigWrapper != null && oldConfigWrapper.realConfig != null) {
			List<HTTextItem> oldItems = oldConfigWrapper.realConfig.textItems;
			for (int i = 0, len = oldItems.size(); i < len; i++) {
				String oldText = htTextAnimItem.textItems.get(i).text;
				String newText = oldItems.get(i).text;
				if (!TextUtils.equals(oldText, newText)) {
					textChanged = true;
					break;
				}
			}
		}
		// The new item replaces the field before it is filled; the previous item stays in the
		// local htTextAnimItem, which the carry-over loop reads from.
		HTTextAnimItem newHTTextAnimItem = new HTTextAnimItem();
		ht.htTextAnimItem = newHTTextAnimItem;
		HTConfigWrapper newConfigWrapper = HTConfigWrapper.getById(configId);

		// The template for configId must exist, because its realConfig is dereferenced directly.
		newHTTextAnimItem.copyFullValueFromEntity(newConfigWrapper.realConfig);
		if (ht.htTextAnimItem.textItems != null) {
			List<HTTextItem> oldItems = htTextAnimItem.textItems;
			int oldCount = ((oldItems == null) ? 0 : oldItems.size());
			List<HTTextItem> newItems = ht.htTextAnimItem.textItems;
			// Only indices present in both lists carry text over. For example, an old item with 3
			// texts moving to a template with 2 keeps the first two, rewrapped with each new
			// item's maxLengthPerLine and maxLines; a template with 4 keeps its defaults at
			// indices 2 and 3.
			for (int i = 0, len = newItems.size(); i < len; i++) {
				if (i < oldCount) {
					HTTextItem oldItem = oldItems.get(i);
					HTTextItem newItem = newItems.get(i);
					if (textChanged)
						newItem.text = TextWrapper.wrap(oldItem.text, newItem.maxLengthPerLine, newItem.maxLines);
				}
			}
		}

		// The source duration is only lengthened, never shortened. The duration event is posted
		// only when the source end actually moves.
		long minDur = TimelineEditor.getHypeTextDurationUs(ht);
		if (ht.getSrcDuration() < minDur) {
			ht.srcEndTime = ht.srcStartTime + minDur;
			MyApplication.eventBusDef().post(new AttDurationChangedEvent(null, ht));
		}

		MyApplication.eventBusDef().post(new HypeTextUpdateEvent(null, ht));
	}

	/**
	 * Forwards with type 0 and the attachment's current speed, so the speed stays as it is.
	 */
	public void setHypeTextAnim(Object sender, int attId, HTTextAnimItem htTextAnimItem) {
		AttachmentBase a = findAttachment(attId);
		if (a == null)
			return;
		HypeText ht = (HypeText)(a);
		setHypeTextItem(sender, 0, attId, htTextAnimItem, ht.htSpeed);
	}

	/**
	 * The speed is stored before the template-id check. A mismatched id therefore still changes
	 * htSpeed, but it copies no user values and posts no event. When the caller passes the live
	 * item itself, the copy is skipped but the event is still sent.
	 */
	public void setHypeTextItem(Object sender, int type, int attId, HTTextAnimItem htTextAnimItem, double speed) {
		AttachmentBase a = findAttachment(attId);
		if (a == null)
			return;
		HypeText ht = (HypeText)(a);
		ht.htSpeed = speed;
		if (ht.htTextAnimItem.id != htTextAnimItem.id)
			return;
		if (ht.htTextAnimItem != htTextAnimItem)
			ht.htTextAnimItem.copyUserValueFromEntity(htTextAnimItem);
		MyApplication.eventBusDef().post(new HypeTextUpdateEvent(sender, type, ht));
	}

	/**
	 * Updates text parameters and, when a change affects layout (content, typeface, letter or line
	 * spacing), resizes the box so that the text keeps its on-screen scale. newTextParams must be
	 * a separate object from the current params, or the call throws, as resetUnavailableProItems
	 * accounts for by copying first.
	 */
	public void setTextParams(Object sender, int attId, boolean withKeyFrames, long glbTime, TextParams newTextParams) {
		AttachmentBase a = findAttachment(attId);
		if (!(a instanceof HasText))
			return;
		HasText nt = (HasText) a;
		TextParams tp = nt.getTextParams();
		VisibilityParams visibilityParams = ((Visible) (a)).getVisibilityParams();
		if (tp == newTextParams)
			throw new RuntimeException("XXX");
		// A null content is normalised to an empty string before the comparison and before the
		// measuring below.
		if (tp.content == null)
			tp.content = "";
		// A content change alone forces a re-measure; the typeface and spacing tests below can
		// only add to it. Spacing counts as changed only when it moves by more than 1e-6.
		boolean needRecalcOutSize = (!TextUtils.equals(tp.content, newTextParams.content));
		// A one-element array serves as an out parameter; createLayout fills slot 0 with the
		// measured size.
		SizeF[] oldOutSize = { null };
		if (withKeyFrames) {
			// On the keyframe path, visibilityParams is switched to the keyframe's, so the resize
			// below changes the keyframe's area rather than the attachment's.
			AttachmentBase keyFrame = TimelineEditor.getKeyFrame(a, glbTime);
			if (keyFrame == null)
				return;
			TextParams oldKeyFrameTP = ((HasText) keyFrame).getTextParams();
			visibilityParams = ((Visible) keyFrame).getVisibilityParams();
			// Content and typeface come from the attachment's params, while the spacing values
			// come from the keyframe's. The same split is used when measuring the old size below.
			needRecalcOutSize = ((needRecalcOutSize) ||
					(!TextParams.isSameTypeface(tp, newTextParams)) ||
					(Math.abs(oldKeyFrameTP.letterSpacing - newTextParams.letterSpacing)
							> 1e-06F) ||
					(Math.abs(oldKeyFrameTP.lineSpacingAdd - newTextParams.lineSpacingAdd)
							> 1e-06F));
			if (needRecalcOutSize) {
				// The old size must be measured before copyValue overwrites the old values.
				// Measuring uses the shared 80-size paint and unlimited width, so only the ratio
				// between the old and new sizes matters.
				TextEffect.createLayout(oldOutSize, tp.content, measurePaint, Integer.MAX_VALUE,
						tp.alignment, 1.0F, oldKeyFrameTP.lineSpacingAdd, true,
						measurePaint.getTextSize(),
						TimelineEditor.loadTypeface(tp), oldKeyFrameTP.letterSpacing, 0.0F,
						Paint.Style.FILL_AND_STROKE);
			}
			// The keyframe takes every text value; the attachment keeps its keyframed properties
			// and takes only the rest.
			oldKeyFrameTP.copyValue(newTextParams);
			tp.copyNotKFProp(newTextParams);
		} else {
			needRecalcOutSize = ((needRecalcOutSize) ||
					(!TextParams.isSameTypeface(tp, newTextParams)) ||
					(Math.abs(tp.letterSpacing - newTextParams.letterSpacing)
							> 1e-06F) ||
					(Math.abs(tp.lineSpacingAdd - newTextParams.lineSpacingAdd)
							> 1e-06F));
			if (needRecalcOutSize) {
				TextEffect.createLayout(oldOutSize, tp.content, measurePaint, Integer.MAX_VALUE,
						tp.alignment, 1.0F, tp.lineSpacingAdd, true,
						measurePaint.getTextSize(),
						TimelineEditor.loadTypeface(tp), tp.letterSpacing, 0.0F,
						Paint.Style.FILL_AND_STROKE);
			}
			tp.copyValue(newTextParams);
		}
		// The new width scales the old box width by the ratio of new to old measured text width,
		// and the height follows the new text's aspect. For example: box width 200, old text width
		// 400, new text 600 by 150. Then newW = 200·600/400 = 300, the ratio is 0.25, and newH =
		// 75, with the centre kept.
		if (needRecalcOutSize) {
			SizeF[] newOutSize = { null };
			TextEffect.createLayout(newOutSize, newTextParams.content, measurePaint, Integer.MAX_VALUE,
					newTextParams.alignment, 1.0F, newTextParams.lineSpacingAdd, true,
					measurePaint.getTextSize(),
					TimelineEditor.loadTypeface(newTextParams), newTextParams.letterSpacing, 0.0F,
					Paint.Style.FILL_AND_STROKE);
			if (nt instanceof Visible) {
				AreaF oldArea = visibilityParams.area;
				float oldCX = oldArea.cx();
				float oldCY = oldArea.cy();
				// The floor of 1 keeps the divisions finite when a layout measures as empty.
				float oldTxtW = Math.max(1.0F, oldOutSize[0].getWidth());
				float newTxtW = Math.max(1.0F, newOutSize[0].getWidth());
				float newTxtH = Math.max(1.0F, newOutSize[0].getHeight());
				float newTxtRatio = newTxtH / newTxtW;
				float newW = oldArea.w() * newTxtW / oldTxtW;
				// height follows the unclamped width
				float newH = newW * newTxtRatio;
				newW = Math.max(1.0F, newW);
				newH = Math.max(1.0F, newH);
				oldArea.setSize(newW, newH);
				oldArea.setCenterPos(oldCX, oldCY);
				// A position event is posted because the area changed; it precedes the text event.
				MyApplication.eventBusDef().post(new AttPosChangedEvent(sender, a, false));
			}
		}

		MyApplication.eventBusDef().post(new AttTextParamsChangedEvent(sender, a));
	}

	/**
	 * Same as setPosition with notify always on.
	 */
	public void setVisibilityParams(Object sender, int attId, boolean withKeyFrames, long glbTime, VisibilityParams newValue) {
		setPosition(sender, true, attId, withKeyFrames, glbTime, newValue);
	}

	/**
	 * The area goes through AreaTransform.applyArea, not a plain copy. The non-keyframe properties
	 * of newValue are copied into the attachment on both paths, and into the keyframe as well when
	 * keyframing. When keyframing, the attachment's own area is left unchanged.
	 */
	public void setPosition(Object sender, boolean notify, int attId, boolean withKeyFrames, long glbTime, VisibilityParams newValue) {
		AttachmentBase a = findAttachment(attId);
		if (a == null)
			return;
		Visible v = (Visible) (a);

		if (withKeyFrames) {
			AttachmentBase keyFrame = (AttachmentBase) a.keyFrameInfo.get(Long.valueOf(glbTime));
			if (keyFrame == null)
				return;

			Visible kv = (Visible) (keyFrame);
			VisibilityParams v2 = kv.getVisibilityParams();
			v2.copyNotKFProp(newValue);
			AreaTransform.applyArea(kv, newValue.area);
		} else {
			AreaTransform.applyArea(v, newValue.area);
		}
		VisibilityParams v1 = v.getVisibilityParams();
		v1.copyNotKFProp(newValue);
		if (notify)
			MyApplication.eventBusDef().post(new AttPosChangedEvent(sender, a, false));
	}

	/**
	 * Applies a new content crop. Areas are reshaped only when withKeyFrames is set; in that case
	 * every keyframe and the attachment take the crop's aspect, keep their size, and are then
	 * scaled by scaleKeepArea about their centre. Without keyframes only the crop fields change.
	 */
	public void setContentCrop(Object sender, int attId, VisibilityParams newValue, boolean withKeyFrames, float scaleKeepArea) {
		AttachmentBase a = findAttachment(attId);
		if (a == null)
			return;

		// The target aspect is taken from the new content crop rectangle.
		float cropRatio = (float) newValue.contentCropRect.aspect();
		if (withKeyFrames) {
			for (TimelineItemBase keyFrame : a.keyFrameInfo.values()) {
				Visible v = (Visible) (keyFrame);
				VisibilityParams v1 = v.getVisibilityParams();

				// The area is reshaped on a copy, so applyArea receives only the final result. The
				// order is: reshape to the crop aspect keeping area and centre, record the centre,
				// scale the area keeping the aspect, then restore the centre. For example, a 100
				// by 100 area at ratio 2 is about 141 by 71; scaleKeepArea 0.5 then brings it to
				// 5000 units, about 100 by 50.
				AreaF newArea = new AreaF(v1.area);
				newArea.setSizeWithAspectKeepAreaAndCenterPos(cropRatio);
				float cx = newArea.cx();
				float cy = newArea.cy();
				newArea.setAreaKeepAspect(newArea.area() * scaleKeepArea);
				newArea.setCenterPos(cx, cy);
				AreaTransform.applyArea(v, newArea);
			}
		}

		Visible nt = (Visible) (a);
		VisibilityParams visibilityParams = nt.getVisibilityParams();
		if (withKeyFrames) {
			AreaF oldArea = new AreaF(visibilityParams.area);
			oldArea.setSizeWithAspectKeepAreaAndCenterPos(cropRatio);
			float cx = oldArea.cx();
			float cy = oldArea.cy();
			oldArea.setAreaKeepAspect(oldArea.area() * scaleKeepArea);
			oldArea.setCenterPos(cx, cy);
			AreaTransform.applyArea(nt, oldArea);
		}

		// The crop mode and rectangles are written only on the attachment; keyframe snapshots keep
		// their own.
		visibilityParams.cropModeId = newValue.cropModeId;
		visibilityParams.contentCropRect.copyValue(newValue.contentCropRect);
		visibilityParams.cropShapeMaskRect.copyValue(newValue.cropShapeMaskRect);

		MyApplication.eventBusDef().post(new AttPosChangedEvent(sender, a, false));
		MyApplication.eventBusDef().post(new AttContentCropEvent(sender, a));
	}

	/**
	 * Chroma is not keyframed: a missing or non-chroma attachment is ignored; otherwise every
	 * value is replaced.
	 */
	public void setChromaParams(int attId, ChromaParams p, Object sender) {
		AttachmentBase a = findAttachment(attId);
		if (!(a instanceof CanChroma))
			return;
		ChromaParams params = ((CanChroma) a).getChromaParams();
		params.copyValue(p);
		MyApplication.eventBusDef().post(new AttChromaChangedEvent(sender, a));
	}

	/**
	 * The id must name a NormalSticker; the cast and applyNormalStickerRes both dereference the
	 * result.
	 */
	public void setNormalStickerRes(int attId, String stickerResId) {
		NormalSticker newValue = (NormalSticker) findAttachment(attId);
		applyNormalStickerRes(newValue, stickerResId);
		MyApplication.eventBusDef().post(new NormalStickerResChangedEvent(null, newValue));
	}

	/**
	 * The area takes the new sticker's aspect while keeping its area and centre, and then the crop
	 * is reset to the new media. For example, a 300 by 150 sticker gives a ratio of 2.0.
	 */
	public static void applyNormalStickerRes(NormalSticker a, String stickerResId) {
		a.normalStickerResId = stickerResId;
		int[] size = AppHelper.getNormalStickerSize(stickerResId);
		float ratio = (size[0] * 1.0F / size[1]);
		setAreaAspect(a.visibilityParams.area, ratio);
		TimelineEditor.resetCropToMedia(a);
	}

	/**
	 * A negative volume is clamped to 0 by changing the caller's object; there is no upper bound
	 * here. Keyframing follows the usual full-copy and non-keyframe split.
	 */
	public void setVolumeParams(int attId, boolean withKeyFrames, long glbTime, VolumeParams newValue) {
		AttachmentBase a = findAttachment(attId);
		if (a == null)
			return;
		if (newValue.volume < 0.0F)
			newValue.volume = 0.0F;

		if (withKeyFrames) {
			AttachmentBase keyFrame = (AttachmentBase) a.keyFrameInfo.get(Long.valueOf(glbTime));
			if (keyFrame == null)
				return;
			((VolumeAdjustable) keyFrame).getVolumeParams().copyValue(newValue);
			((VolumeAdjustable) a).getVolumeParams().copyNotKFProp(newValue);
		} else {
			((VolumeAdjustable)a).getVolumeParams().copyValue(newValue);
		}

		MyApplication.eventBusDef().post(new AttVolumeChangedEvent(null, a));
	}

	/**
	 * Each attachment is appended without its own event, so listeners get one batch event carrying
	 * the list in the order given.
	 */
	public void addAttachments(List<AttachmentBase> attachments) {
		for (AttachmentBase attachment : attachments)
			addAttachment(attachment, false);
		MyApplication.eventBusDef().post(new AttBatchAddEvent(null, attachments));
	}

	/**
	 * Always appends at the end, because index equals the current size. Ids are not checked for
	 * duplicates, and findAttachment returns the first match.
	 */
	public void addAttachment(AttachmentBase a, boolean notify) {
		int index = (project.attachments.size());
		project.attachments.add(index, a);
		if (notify)
			MyApplication.eventBusDef().post(new AttAddedEvent(a));
	}

	/**
	 * Ids that are not found are skipped quietly, but the batch event still carries the whole list
	 * that was passed in.
	 */
	public void removeAttachments(List<AttachmentBase> attachmentsToRemove) {
		for (AttachmentBase attachmentToRemove : attachmentsToRemove)
			removeAttachment(attachmentToRemove.id, false);

		MyApplication.eventBusDef().post(new AttBatchDeletedEvent(attachmentsToRemove));
	}

	/**
	 * Removes only the first attachment with the id and returns it, or null when none matches. The
	 * event is posted only when something was removed and notify is set.
	 */
	public AttachmentBase removeAttachment(int id, boolean notify) {
		for (Iterator<AttachmentBase> iterator = project.attachments.iterator();
			 iterator.hasNext(); ) {
			AttachmentBase a = iterator.next();
			if (a.id == id) {
				iterator.remove();
				if (notify)
					MyApplication.eventBusDef().post(new AttDeletedEvent(a));
				return a;
			}
		}
		return null;
	}

	/**
	 * A linear scan returning the first match or null. Almost every setter starts here, so a
	 * missing id usually turns the call into a no-op or a NullPointerException, depending on
	 * whether the setter checks for null.
	 */
	public AttachmentBase findAttachment(int id) {
		for (AttachmentBase a : project.attachments) {
			if (a.id == id)
				return a;
		}
		return null;
	}

	/**
	 * Position in project.attachments of the first match, or -1; replaceAttachment and
	 * splitAttachment rely on this index.
	 */
	public int indexOfAttachment(int id) {
		List<AttachmentBase> attachments = (project.attachments);
		for (int i = 0, attachmentsSize = (attachments.size());
			 i < attachmentsSize; i++) {
			if (attachments.get(i).id == id)
				return i;
		}
		return -1;
	}

	/**
	 * The clone receives a new id and a new layerIndex, each from its own nextItemId call. It is
	 * not added to the project; callers add it themselves.
	 */
	public <T extends AttachmentBase> T duplicateAttachment(T attachment) {
		try {
			T tmp = (T)(attachment.clone());
			tmp.id = (session.timelineEditor.nextItemId());
			tmp.layerIndex = (
					session.timelineEditor.nextItemId());
			return tmp;
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Splits an attachment at a global time. The existing item becomes the left half, and a clone
	 * with the caller's id becomes the right half. If either half would be shorter than the
	 * minimum duration, it returns without change; an unknown id throws.
	 */
	public void splitAttachment(int attId, long splitGlbTime, int assignNewId) {
		int i = indexOfAttachment(attId);
		if (i < 0)
			throw new RuntimeException("???");
		AttachmentBase a = project.attachments.get(i);
		// For example, an item from 1,000,000 to 5,000,000 split at 2,000,000 has a left duration
		// of 1,000,000 and a right duration of 3,000,000; each is tested against minDur.
		long leftDur = splitGlbTime - a.glbBeginTime;
		long rightDur = a.getGlbEndTime() - splitGlbTime;
		long minDur = TimelineEditor.getMinDurationUs(a);
		if (leftDur < minDur || rightDur < minDur)
			return;
		try {
			AttachmentBase right = a.clone();
			// The right half starts at the source time that plays at the split instant.
			long rightSrcStart = TimelineEditor.glbTimeToSrcTime(a, splitGlbTime);
			SpeedParam pa = a.speedParam;
			SpeedParam pb = right.speedParam;
			// The split point as a fraction of the source span. For example, with a source from 0
			// to 4,000,000 and a right start of 1,000,000, splitRatio is 0.25.
			double splitRatio = ((rightSrcStart - a.srcStartTime)
					* 1.0 / a.getSrcDuration());
			// The curve speed at the split instant becomes the speed of the new closing node on
			// the left and the new opening node on the right, so the two halves meet at the same
			// speed.
			float splitSpeed = BezierTimingCurve.expandToUnit(TimelineEditor.getCurveSpeedAt(a, splitGlbTime));
			// Left curve: nodes past the split are dropped, and the rest are stretched so the left
			// half spans x from 0 to 1. For example, at ratio 0.25, x = 0.2 becomes 0.8, x = 0.5
			// is removed, and (1, splitSpeed) is appended. At least one node must remain in each
			// list.
			for (Map.Entry<Integer, List<PointF>> ent : pa.curveNodeMap.entrySet()) {
				List<PointF> nodes = ent.getValue();
				for (Iterator<PointF> iterator = nodes.iterator();
					 iterator.hasNext(); ) {
					PointF n = iterator.next();
					if (n.x > splitRatio)
						iterator.remove();
					else
						n.x = ((float)(n.x / splitRatio));
				}
				if (nodes.get(nodes.size() - 1).x < 1.0F)
					nodes.add(new PointF(1.0F, splitSpeed));
			}
			// Right curve: nodes before the split are dropped, and the rest are mapped by (x −
			// r)/(1 − r). For example, at r = 0.25, x = 0.5 becomes about 0.333. A node (0,
			// splitSpeed) is prepended when the first remaining node starts after 0.
			for (Map.Entry<Integer, List<PointF>> ent : pb.curveNodeMap.entrySet()) {
				List<PointF> nodes = ent.getValue();
				for (Iterator<PointF> iterator = nodes.iterator();
					 iterator.hasNext(); ) {
					PointF n = iterator.next();
					if (n.x < splitRatio)
						iterator.remove();
					else
						n.x = ((float)((n.x - splitRatio) / (1.0F - splitRatio)));
				}
				if (nodes.get(0).x > 0.0F)
					nodes.add(0, new PointF(0.0F, splitSpeed));
			}
			// The right half keeps the cloned srcEndTime, which is the original end, and takes its
			// own start, begin time and layer index.
			right.id = assignNewId;
			right.srcStartTime = rightSrcStart;
			right.glbBeginTime = splitGlbTime;
			right.layerIndex = (session.timelineEditor.nextItemId());
			// A locked right half is relinked to a clip at its new start. If none is found, it
			// links to the last clip only when that clip ends exactly at the split; otherwise it
			// gets NO_TARGET_CLIP_ID.
			if (right.lockEnabled) {
				TimelineItemBase att = session.overlayEditor.findClipAtTimeWithEnd(right.glbBeginTime, false);
				if (att == null) {
					att = session.overlayEditor.getLastClip();
					if (att != null && att.getGlbEndTime() == right.glbBeginTime) {
						right.lockingTargetClipId = att.id;
					} else {
						right.lockingTargetClipId = (TimelineEditor.NO_TARGET_CLIP_ID);
					}
				} else {
					right.lockingTargetClipId = att.id;
				}
			}
			// The left half keeps its in-animation and loses its out-animation; the right half
			// does the reverse. The left duration here is still the unsplit length, and
			// applyTimeRange below clamps again against the shortened range.
			if (a instanceof CanAnim) {
				AnimParams animParams = ((CanAnim) a).getAnimParams();
				animParams.animInDurationUs = Math.min(animParams.animInDurationUs, a.getGlbDuration());
				animParams.animOutId = "";
				animParams.animOutDurationUs = 0L;
				TimelineEditor.clampAnimDurations(a);
			}
			if (right instanceof CanAnim) {
				AnimParams animParams = ((CanAnim) right).getAnimParams();
				animParams.animInId = "";
				animParams.animInDurationUs = 0L;
				animParams.animOutDurationUs = Math.min(animParams.animOutDurationUs, right.getGlbDuration());
				TimelineEditor.clampAnimDurations(right);
			}
			// The right half is added, with its event, before the left is shortened. Removing the
			// right's source duration from the left's end makes the left end exactly at
			// rightSrcStart.
			addAttachment(right, true);
			applyTimeRange(true, a.id, a.glbBeginTime, a.srcStartTime, a.srcEndTime - right.getSrcDuration(), null);
			return;
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The box is two thirds of the project size and centred in it. For example, a 1080 by 1920
	 * project gives a 720 by 1280 box whose centre is at (540, 960), and the media aspect is
	 * fitted into it by AspectRatioFitter.fitRect.
	 */
	public static void fitAreaToProject(AreaF area, float mediaRatio, float prw, float prh) {
		RectF tmpRectF = new RectF();
		AspectRatioFitter.fitRect(tmpRectF, (prw * 2.0F / 3), (prh * 2.0F / 3), mediaRatio);
		area.setSize(tmpRectF.width(), tmpRectF.height());
		area.setCenterPos((prw / 2.0F), (prh / 2.0F));
	}

	/**
	 * The mask becomes a 100 dp square centred on the media area, converted to pixels with the
	 * application context, and r is passed 0.
	 */
	public static void resetMaskArea(AreaF mediaArea, AreaF maskArea) {
		maskArea.setSize(DensityUtils.dp2px(MyApplication.context, 100.0F),
				DensityUtils.dp2px(MyApplication.context, 100.0F));
		maskArea.setCenterPos(mediaArea.cx(), mediaArea.cy());
		maskArea.r(0.0F);
	}

	/**
	 * A shared paint used in this file only to measure text layouts in setTextParams; the fixed
	 * size of 80 is enough there because only ratios of measured sizes are used.
	 */
	public static final TextPaint measurePaint = new TextPaint();

	static {
		measurePaint.setTextSize(80.0F);
	}

	/**
	 * The id must name a SpecialSticker. The sticker event is posted first; then the blend mode
	 * comes from the sticker config's blendId extra, with a missing or empty value mapped to
	 * BlendMode.NORMAL, and setBlendParams posts a second event.
	 */
	public void setSpecialStickerRes(int attId, String stickerResId) {
		SpecialSticker newValue = (SpecialSticker) findAttachment(attId);
		newValue.specialStickerResId = stickerResId;
		int[] size = AppHelper.getFxStickerSize(stickerResId);
		float ratio = (size[0] * 1.0F / size[1]);
		setAreaAspect(newValue.visibilityParams.area, ratio);
		MyApplication.eventBusDef().post(new SpecialStickerResChangedEvent(null, newValue));

		// Throws NullPointerException at this point when AppHelper has no instance.
		Objects.requireNonNull(AppHelper.getInstance());
		// The sticker config must exist for the new resource id, because its extra map is read
		// directly.
		String blendId = FxStickerConfig.getById(newValue.specialStickerResId).extra.get("blendId");
		if (blendId == null)
			blendId = "";
		newValue.blendParams.blendId = ((StringUtils.areEqual(blendId, "") ? BlendMode.NORMAL.id : blendId));
		final boolean notify = true;
		final boolean withKeyFrames = false;
		final long zeroTime = 0;
		setBlendParams(notify, newValue.id, withKeyFrames, zeroTime, newValue.blendParams);
	}

	/**
	 * Keeps the area's size and centre and changes only its aspect, using the size that
	 * MathUtils.sizeForArea returns for that area and ratio.
	 */
	public static void setAreaAspect(AreaF area, float ratio) {
		SizeF2 stickerOutSize = math.MathUtils.sizeForArea(area.area(), ratio);
		float cx = (area.cx());
		float cy = (area.cy());
		area.setSize(stickerOutSize.width, stickerOutSize.height);
		area.setCenterPos(cx, cy);
	}

	/**
	 * Moves one edge of an attachment by a global-time amount, converting it to source time
	 * through the speed settings. durRemoveFromLeft is added to the source start, and
	 * durRemoveFromRight is added to the source end. A mouse time above Long.MIN_VALUE replaces
	 * the amount with an absolute target for the dragged edge. The item is then kept at or above
	 * minDur, with fades and animations clamped.
	 */
	public void trimAttachment(boolean send_AttTrimEvent, AttachmentBase a, long durRemoveFromLeft, long durRemoveFromRight,
							   boolean trimFromLeft, boolean clampSrcEndTime, long mouseGlbTimeForTrimFromRightMode) {
		long minDur = TimelineEditor.getMinDurationUs(a);
		if (trimFromLeft) {
			a.getGlbEndTime();
			if (a instanceof SpeedAdjustable) {
				SpeedParam param = ((SpeedAdjustable) a).getSpeedParam();
				// At constant speed, a global shift times stdSpeed gives the source shift. For
				// example, with stdSpeed 2, removing 1,000,000 advances srcStartTime by 2,000,000
				// and glbBeginTime by 1,000,000, so the right edge stays put.
				if (param.speedType == 0) {
					if (mouseGlbTimeForTrimFromRightMode > Long.MIN_VALUE)
						durRemoveFromLeft = mouseGlbTimeForTrimFromRightMode - a.glbBeginTime;
					long oldSrcStartTime = (a.srcStartTime);
					a.srcStartTime = ((long)(durRemoveFromLeft * param.stdSpeed)) + oldSrcStartTime;
					// When the item would become too short, the start is pulled back to exactly
					// minDur of global time, and the global shift is recomputed from the source
					// shift. For example, with minDur 500,000 and stdSpeed 2, srcStartTime becomes
					// srcEndTime − 1,000,000 and the shift becomes (new start − old start) / 2.
					if (a.getGlbDuration() < minDur) {
						a.srcStartTime = a.srcEndTime - (long)(minDur * param.stdSpeed);
						durRemoveFromLeft = (long)((a.srcStartTime - oldSrcStartTime) / param.stdSpeed);
					}
					// The source cannot start before 0, so the shift becomes negative and the item
					// grows leftwards instead. For example, an old start of 600,000 at stdSpeed 2
					// gives a shift of −300,000.
					if (a.srcStartTime < 0) {
						a.srcStartTime = (0);
						durRemoveFromLeft = (long)((-oldSrcStartTime) / param.stdSpeed);
					}
					a.glbBeginTime = (a.glbBeginTime + durRemoveFromLeft);
				} else {
					// On a speed curve, the new global length is clamped to minDur and converted
					// to a source span anchored at the source end. If that span would begin before
					// 0, the start is set to 0 and the global length is recomputed with
					// invertTime. The begin time moves by the global length that was removed.
					long durBefore = a.getGlbDuration();
					long newDurAfterRemove = (durBefore - durRemoveFromLeft);
					newDurAfterRemove = ((newDurAfterRemove < minDur ? minDur : newDurAfterRemove));
					BezierTimingCurve curve = new BezierTimingCurve();
					curve.setPoints(param.getCurNodes());
					long newSrcDur = curve.timeBetween(newDurAfterRemove, 0, newDurAfterRemove);
					a.srcStartTime = ((a.srcEndTime - newSrcDur));
					if (a.srcStartTime < 0) {
						a.srcStartTime = 0;
						newDurAfterRemove = curve.invertTime(a.getSrcDuration(), a.getSrcDuration());
					}
					a.glbBeginTime = ((durBefore - newDurAfterRemove + a.glbBeginTime));
				}
			} else {
				if (mouseGlbTimeForTrimFromRightMode > Long.MIN_VALUE)
					durRemoveFromLeft = mouseGlbTimeForTrimFromRightMode - a.glbBeginTime;
				long oldSrcStartTime = (a.srcStartTime);
				a.srcStartTime = ((oldSrcStartTime + durRemoveFromLeft));
				if (a.getGlbDuration() < minDur) {
					a.srcStartTime = ((a.srcEndTime - minDur));
					durRemoveFromLeft = a.srcStartTime - oldSrcStartTime;
				}
				if (a.srcStartTime < 0) {
					a.srcStartTime = (0);
					durRemoveFromLeft = (-oldSrcStartTime);
				}
				a.glbBeginTime = (a.glbBeginTime + durRemoveFromLeft);
			}
		} else {
			if (a instanceof SpeedAdjustable) {
				SpeedParam param = ((SpeedAdjustable) a).getSpeedParam();
				// At constant speed with a mouse time, the source end comes from the dragged
				// global length. For example, begin 1,000,000, mouse 3,000,000 and stdSpeed 1.5
				// give srcEndTime = srcStartTime + 3,000,000.
				if (param.speedType == 0) {
					if (mouseGlbTimeForTrimFromRightMode > Long.MIN_VALUE) {
						a.srcEndTime = a.srcStartTime + (long)((mouseGlbTimeForTrimFromRightMode - a.glbBeginTime) * param.stdSpeed);
					} else {
						a.srcEndTime = ((long)(a.srcEndTime + durRemoveFromRight * param.stdSpeed));
					}
					if (a.getGlbDuration() < minDur)
						a.srcEndTime = a.srcStartTime + (long)(minDur * param.stdSpeed);
				} else {
					// On a speed curve, the target global length, taken from the mouse or from the
					// current length plus durRemoveFromRight, is clamped to minDur. It is then
					// turned into a source span through the curve, starting from srcStartTime.
					long newDurAfterRemove;
					if (mouseGlbTimeForTrimFromRightMode > Long.MIN_VALUE) {
						newDurAfterRemove = (mouseGlbTimeForTrimFromRightMode - a.glbBeginTime);
					} else {
						long durBefore = a.getGlbDuration();
						newDurAfterRemove = (durBefore + durRemoveFromRight);
					}
					newDurAfterRemove = ((newDurAfterRemove < minDur ? minDur : newDurAfterRemove));
					BezierTimingCurve curve = new BezierTimingCurve();
					curve.setPoints(param.getCurNodes());
					long durRemoveFromRight2 = curve.timeBetween(newDurAfterRemove, 0, newDurAfterRemove);
					a.srcEndTime = ((a.srcStartTime + durRemoveFromRight2));
				}
				// The end never exceeds mediaDuration. When clampSrcEndTime is set and the item is
				// video or audio, the end is set to mediaDuration whatever the computed value was.
				if ((a.srcEndTime > a.mediaDuration) || (clampSrcEndTime && TimelineEditor.isVideoOrAudio(a)))
					a.srcEndTime = (a.mediaDuration);
			} else {
				if (mouseGlbTimeForTrimFromRightMode > Long.MIN_VALUE) {
					a.srcEndTime = mouseGlbTimeForTrimFromRightMode - a.glbBeginTime + a.srcStartTime;
				} else {
					a.srcEndTime = ((a.srcEndTime + durRemoveFromRight));
				}
				// Without speed, the end is moved one to one, kept at least minDur after the
				// start, then limited by mediaDuration as above.
				if (a.getGlbDuration() < minDur)
					a.srcEndTime = ((a.srcStartTime + minDur));
				if ((a.srcEndTime > a.mediaDuration) || (clampSrcEndTime && TimelineEditor.isVideoOrAudio(a)))
					a.srcEndTime = (a.mediaDuration);
			}
		}

		// Fade caps repeat the rule in setSpeedParam, here against the trimmed length.
		if (a instanceof VolumeAdjustable) {
			VolumeParams vp = ((VolumeAdjustable) a).getVolumeParams();
			long maxDur = Math.min(5000000L, a.getGlbDuration());
			if (vp.fadeInDuration > maxDur)
				vp.fadeInDuration = maxDur;
			if (vp.fadeOutDuration > maxDur)
				vp.fadeOutDuration = maxDur;
		}

		// The timeline start is floored at 0 after either trim; the source times are not moved to
		// match.
		if (a.glbBeginTime < 0)
			a.glbBeginTime = 0;

		if (a instanceof CanAnim)
			TimelineEditor.clampAnimDurations(a);
		// The trim event is marked so that listeners skip the superclass update; posting is
		// optional so that a drag can trim without an event on each step.
		if (send_AttTrimEvent) {
			EventBase event = new AttTrimEvent(a, trimFromLeft);
			event.shouldCallSuperUpdate = false;
			MyApplication.eventBusDef().post(event);
		}
	}

	/**
	 * Draws two ids from the timeline editor, as duplicateAttachment does for id and layerIndex.
	 * The recording is returned, not added to the project.
	 */
	public VoiceRecording createVoiceRecording(MediaMetadata mediaMetadata, long glbBeginTime) {
		return new VoiceRecording(session.timelineEditor.nextItemId(), glbBeginTime, mediaMetadata, session.timelineEditor.nextItemId());
	}

	/**
	 * Only video metadata that has an audio stream is accepted; anything else throws a
	 * RuntimeException carrying the metadata.
	 */
	public VideoDetachedAudio createVideoDetachedAudio(MediaMetadata mediaMetadata, long glbBeginTime) {
		if (mediaMetadata.mediaType != MediaType.VIDEO || !mediaMetadata.hasAudio)
			throw new RuntimeException("???" + mediaMetadata);
		return new VideoDetachedAudio(session.timelineEditor.nextItemId(), glbBeginTime, mediaMetadata, session.timelineEditor.nextItemId());
	}

	/**
	 * The new mixer is fitted into two thirds of the project, its mask reset to a 100 dp square
	 * and its crop reset to the media. Like the other create methods, it is not added to the
	 * project.
	 */
	public VideoMixer createVideoMixer(MediaMetadata originMediaInfo, long videoGlbBeginTime, int videoIdx, String videoPath, int videoAudioIdx, String audioPath) {
		VideoMixer videoMixer = new VideoMixer(session.timelineEditor.nextItemId(), videoGlbBeginTime, videoAudioIdx, audioPath, originMediaInfo, session.timelineEditor.nextItemId(), videoIdx, videoPath);
		float prw = project.prw;
		float prh = project.prh;
		fitAreaToProject(videoMixer.getVisibilityParams().area, (float) (videoMixer.getMediaMetadata().fixedA()), prw, (prh));
		resetMaskArea(videoMixer.getVisibilityParams().area, videoMixer.getMaskParams().area);
		TimelineEditor.resetCropToMedia(videoMixer);
		return videoMixer;
	}

	/**
	 * A GIF shorter than the minimum duration has its source end extended to reach it before the
	 * area is fitted.
	 */
	public GifMixer createGifMixer(MediaMetadata originMediaInfo, long gifGlbBeginTime, int gifIdx, String gifPath) {
		GifMixer m = new GifMixer(session.timelineEditor.nextItemId(), gifGlbBeginTime, gifIdx, gifPath, originMediaInfo, session.timelineEditor.nextItemId());
		if (m.getGlbDuration() < TimelineEditor.getMinDurationUs(m)) {
			m.srcEndTime = (m.srcStartTime + TimelineEditor.getMinDurationUs(m));
		}
		float prw = project.prw;
		float prh = project.prh;
		AreaF area = m.getVisibilityParams().area;
		fitAreaToProject(area, (float) (m.getMediaMetadata().fixedA()), prw, (prh));
		resetMaskArea(area, m.getMaskParams().area);
		TimelineEditor.resetCropToMedia(m);
		return m;
	}

	/**
	 * Images have no length of their own, so 3,000,000 is passed as the starting length.
	 */
	public ImageMixer createImageMixer(MediaMetadata originMediaInfo, long imageGlbBeginTime, int imageIdx, String imagePath) {
		ImageMixer imageMixer = new ImageMixer(session.timelineEditor.nextItemId(), imageGlbBeginTime, imageIdx, imagePath, originMediaInfo, 3000000L, session.timelineEditor.nextItemId());
		float prw = project.prw;
		float prh = project.prh;
		AreaF area = imageMixer.getVisibilityParams().area;
		fitAreaToProject(area, (float) (imageMixer.getMediaMetadata().fixedA()), prw, (prh));
		resetMaskArea(area, imageMixer.getMaskParams().area);
		TimelineEditor.resetCropToMedia(imageMixer);
		return imageMixer;
	}

	/**
	 * The audio metadata is built from the path and title alone, with 0 for the last constructor
	 * argument.
	 */
	public LocalMusic createLocalMusic(String path, String title, long glbBeginTime) {
		MediaMetadata mediaMetadata = new MediaMetadata(MediaType.AUDIO, path, title, 0);
		return new LocalMusic(session.timelineEditor.nextItemId(), glbBeginTime, mediaMetadata, session.timelineEditor.nextItemId());
	}

	/**
	 * Takes a length of 3,000,000 like images, with the aspect taken from the effect sticker's
	 * pixel size; for example, 400 by 200 gives a ratio of 2.0.
	 */
	public SpecialSticker createSpecialSticker(String resId, long glbBeginTime) {
		SpecialSticker specialSticker = new SpecialSticker(session.timelineEditor.nextItemId(), glbBeginTime, 3000000L, session.timelineEditor.nextItemId());
		specialSticker.specialStickerResId = (resId);
		int[] size = AppHelper.getFxStickerSize(resId);
		float ratio = (size[0] * 1.0F / size[1]);
		float prw = project.prw;
		float prh = project.prh;
		AreaF area = specialSticker.getVisibilityParams().area;
		fitAreaToProject(area, ratio, prw, (prh));
		resetMaskArea(area, specialSticker.getMaskParams().area);
		TimelineEditor.resetCropToMedia(specialSticker);
		return specialSticker;
	}

	/**
	 * Each mapper is called once per found attachment. The target id is unboxed, so that mapper
	 * must not return null. Unlike setLockState, a disabled lock keeps whatever target id the
	 * mapper returns. One batch event lists the changed attachments.
	 */
	public void batchSetLockState(Collection<Integer> attIds, ValueMapper<AttachmentBase, Boolean> getLockEnabled, ValueMapper<AttachmentBase, Integer> getTargetClipId) {
		List<AttachmentBase> attsChanged = new ArrayList<>();

		for (Integer attId : attIds) {
			if (attId == null)
				continue;
			AttachmentBase a = findAttachment(attId);
			if (a == null)
				continue;

			attsChanged.add(a);
			a.lockEnabled = (getLockEnabled.apply(a));
			a.lockingTargetClipId = (getTargetClipId.apply(a).intValue());
		}

		MyApplication.eventBusDef().post(new BatchAttLockStateChangedEvent(attsChanged));
	}

	/**
	 * Only layer indices are exchanged; list order in project.attachments is unchanged. No event
	 * is posted if either id is missing.
	 */
	public void swapLayerIndex(int att1, int att2) {
		AttachmentBase a1 = findAttachment(att1);
		AttachmentBase a2 = findAttachment(att2);
		if (a1 != null && a2 != null) {
			int aLayerIndex1 = a1.layerIndex;
			a1.layerIndex = a2.layerIndex;
			a2.layerIndex = aLayerIndex1;
			MyApplication.eventBusDef().post(new SwapAttLayerIndexEvent(a1, a2));
		}
	}

	/**
	 * Both ends are inclusive, so at a cut point both the item ending there and the item starting
	 * there are returned, in project list order.
	 */
	public List<AttachmentBase> getAttachmentsAt(long glbTime) {
		ArrayList<AttachmentBase> arrayList = new ArrayList<>();
		for (Iterator<AttachmentBase> iterator = project.attachments.iterator();
			 iterator.hasNext(); ) {
			AttachmentBase a = iterator.next();
			if (a.glbBeginTime <= glbTime && a.getGlbEndTime() >= glbTime)
				arrayList.add(a);
		}
		return arrayList;
	}

	/**
	 * The new attachment inherits the old one's layer index and list position. The old id must
	 * exist; otherwise the index is −1 and add throws IndexOutOfBoundsException.
	 */
	public void replaceAttachment(int oldAttachmentId, AttachmentBase newAttachment) {
		AttachmentBase oldAttachment = findAttachment(oldAttachmentId);
		int i = indexOfAttachment(oldAttachmentId);
		if (oldAttachment != null) {
			newAttachment.layerIndex = (oldAttachment.layerIndex);
		}
		removeAttachment(oldAttachmentId, false);
		project.attachments.add(i, newAttachment);
		MyApplication.eventBusDef().post(new AttReplacedEvent(null, oldAttachment, newAttachment));
	}

	public void resetUnavailableProItems(int attId) {
		AttachmentBase a = findAttachment(attId);

		//////////////////////////////////////////////////////////////
		// 滤镜
		//////////////////////////////////////////////////////////////
		if (a instanceof CanFilter) {
			// In each branch, a config that is pro and not available resets the feature to default
			// params through its public setter, so each reset posts its own event.
			String filterId = ((CanFilter) a).getFilterParams().id;
			FilterConfig config = FilterConfig.getConfig(filterId);
			if (config != null && config.isPro() && !config.isProAvailable()) {
				// Defaults are applied without keyframes at time 0, so any keyframed filter values
				// stay as they are.
				setFilterParams(attId, false, 0, new FilterParams());
			}
		}

		//////////////////////////////////////////////////////////////
		// 混合
		//////////////////////////////////////////////////////////////
		if (a instanceof CanBlend) {
			String blendId = ((CanBlend) a).getBlendParams().blendId;
			BlendConfig config = BlendConfig.getConfigByBlendId(blendId);
			if (config != null && config.isPro() && !config.isProAvailable()) {
				setBlendParams(true, attId, false, 0, new BlendParams());
			}
		}

		//////////////////////////////////////////////////////////////
		// 特效
		//////////////////////////////////////////////////////////////
		if (a instanceof CanFx) {
			String fxId = ((CanFx) a).getFxParams().id;
			FxConfig config = FxConfig.getConfig(fxId);
			if (config != null && config.isPro() && !config.isProAvailable()) {
				setFxParams(attId, new FxParams());
			}
		}

		//////////////////////////////////////////////////////////////
		// 普通文字
		//////////////////////////////////////////////////////////////
		if (a instanceof NormalText) {
			TextParams params = ((NormalText) a).getTextParams();
			String typefaceId = params.typefaceId;
			TypefaceConfig config = TypefaceConfig.getConfig(typefaceId);
			if (config != null && config.isPro() && !config.isProAvailable()) {
				// A copy is needed because setTextParams throws when handed the same params
				// object; only the typeface id is replaced, with a fixed id.
				params = new TextParams(params);
				params.typefaceId = "fo1";
				setTextParams(null, attId, false, 0, params);
			}
		}

		//////////////////////////////////////////////////////////////
		// HypeText
		//////////////////////////////////////////////////////////////
		if (a instanceof HypeText) {
			HypeText htAttachment = (HypeText) a;
			HTTextAnimItem htTextAnimItem = new HTTextAnimItem();
			htTextAnimItem.copyFullValueFromEntity(htAttachment.htTextAnimItem);
			HTConfigWrapper.getById(htTextAnimItem.id);
			if (htTextAnimItem.textItems != null) {
				for (int i = 0, textLen = htTextAnimItem.textItems.size(); i < textLen; i++) {
					HTTextItem textItem = htTextAnimItem.textItems.get(i);
					int fontId = textItem.fontId;
					HTTextFontItem htTextFontItem = HTTextFontHelper.INSTANCE.findById(fontId);
					if (htTextFontItem != null) {
						if (htTextFontItem.pro == 1) {
							BillingHelper.isValidSku("SKU_FONT");
						}
					}
				}
			}
		}

		//////////////////////////////////////////////////////////////
		// 动画
		//////////////////////////////////////////////////////////////
		if (a instanceof CanAnim) {
			// The edits are made on a copy so that a single setAnimParams call applies all of
			// them, and only when something changed. For example, an unavailable in-animation
			// becomes id "" with duration 0 while the out and loop animations stay.
			boolean changed = false;
			AnimParams params = new AnimParams(((CanAnim) a).getAnimParams());
			String animInId = params.animInId;
			String animOutId = params.animOutId;
			String animLoopId = params.animLoopId;

			AnimationConfig configIn = AnimationConfig.getConfig(animInId);
			if (configIn != null && configIn.isPro() && !configIn.isProAvailable()) {
				params.animInId = "";
				params.animInDurationUs = 0;
				changed = true;
			}

			AnimationConfig configOut = AnimationConfig.getConfig(animOutId);
			if (configOut != null && configOut.isPro() && !configOut.isProAvailable()) {
				params.animOutId = "";
				params.animOutDurationUs = 0;
				changed = true;
			}

			AnimationConfig configLoop = AnimationConfig.getConfig(animLoopId);
			if (configLoop != null && configLoop.isPro() && !configLoop.isProAvailable()) {
				params.animLoopId = "";
				params.animLoopSpeed = 1;
				changed = true;
			}
			if (changed)
				setAnimParams(attId, params, null);
		}
	}

	/**
	 * Transfers the editable state of one mixer to another, such as when swapping its media.
	 * Timing, speed, look, animation, lock and volume follow the source. The crop is reset to the
	 * destination's own media, and the mask and chroma are reset to defaults. Keyframes are
	 * rebuilt on the destination's source timeline by recursion.
	 */
	public static void copyMixerValues(Mixer dest, Mixer src) {
		// The source range is copied only between two image mixers; other destinations keep their
		// own source range.
		if (dest instanceof ImageMixer && src instanceof ImageMixer) {
			ImageMixer destImage = (ImageMixer) dest;
			ImageMixer srcImage = (ImageMixer) src;
			destImage.srcStartTime = srcImage.srcStartTime;
			destImage.srcEndTime = srcImage.srcEndTime;
		}

		dest.glbBeginTime = (src.glbBeginTime);
		dest.speed = (src.speed);
		dest.speedParam.copyValue(src.speedParam);

		long minDur = TimelineEditor.getMinDurationUs(dest);
		// A destination that would be too short is switched to constant speed, with the source
		// span spread over minDur. For example, a span of 200,000 with minDur 500,000 gives
		// stdSpeed 0.4.
		if (dest.getGlbDuration() < minDur) {
			double speed = (dest.srcEndTime - dest.srcStartTime) * 1.0 / minDur;
			dest.speedParam.speedType = (0);
			dest.speedParam.stdSpeed = (speed);
		}
		dest.mediaDuration = (src.mediaDuration);
		dest.gaType = (src.gaType);
		dest.isRecentlyStock = (src.isRecentlyStock);
		{
			// The area keeps the destination's aspect but takes the source's size and centre. The
			// copyValue that follows overwrites the area too, so applyArea must come after it to
			// restore the computed area.
			AreaF tmpArea1 = new AreaF(dest.visibilityParams.area);
			tmpArea1.setAreaKeepAspect(src.visibilityParams.area.area());
			tmpArea1.setCenterPos(src.visibilityParams.area.cx(), src.visibilityParams.area.cy());
			dest.visibilityParams.copyValue(src.visibilityParams);
			AreaTransform.applyArea(dest, tmpArea1);
		}
		// The crop mode is set to the original mode, and both crop rectangles cover the
		// destination's full media frame at position 0.
		dest.visibilityParams.cropModeId = ("CROP_MODE_ORIGINAL");
		MediaMetadata mediaMetadata = dest.getMediaMetadata();
		dest.visibilityParams.contentCropRect.setSize(mediaMetadata.fixedW(), mediaMetadata.fixedH());
		dest.visibilityParams.contentCropRect.setPos(0, 0);
		dest.visibilityParams.contentCropRect.r(0);
		dest.visibilityParams.cropShapeMaskRect.copyValue(dest.visibilityParams.contentCropRect);
		dest.adjustParams.copyValue(src.adjustParams);
		dest.filterParams.copyValue(src.filterParams);
		dest.fxParams.copyValue(src.fxParams);
		dest.maskParams.copyValue(new MaskParams());
		resetMaskArea(dest.visibilityParams.area, dest.maskParams.area);
		dest.chromaParams.copyValue(new ChromaParams());
		dest.animParams.copyValue(src.animParams);
		TimelineEditor.clampAnimDurations(dest);
		dest.clipBg.copyValue(src.clipBg);
		dest.transitionParams.copyValue(src.transitionParams);
		dest.lockEnabled = (src.lockEnabled);
		dest.lockingTargetClipId = (src.lockingTargetClipId);
		if (dest instanceof VolumeAdjustable && src instanceof VolumeAdjustable)
			((VolumeAdjustable) (dest)).getVolumeParams().copyValue(((VolumeAdjustable) (src)).getVolumeParams());
		// Each source keyframe time is converted from source to global time on the source, then
		// back to source time on the destination. Times outside the destination's source range are
		// dropped. Each kept keyframe is a clone of the destination, filled recursively from the
		// source's snapshot.
		try {
			Set<Map.Entry<Long, TimelineItemBase>> keyFrames = (src.keyFrameInfo.entrySet());
			dest.keyFrameInfo.clear();
			for (Map.Entry<Long, TimelineItemBase> od : keyFrames) {
				Long oldKey = od.getKey();
				long newKey = TimelineEditor.srcTimeToGlbTime((TimelineItemBase) src, oldKey.longValue());
				newKey = TimelineEditor.glbTimeToSrcTime((TimelineItemBase) dest, newKey);
				Mixer keyValue;
				if (newKey < dest.srcStartTime || newKey > dest.srcEndTime)
					continue;
				keyValue = dest.clone();
				dest.keyFrameInfo.put(Long.valueOf(newKey), keyValue);
				copyMixerValues(keyValue, (Mixer) od.getValue());
			}
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	// ---- the lookup under the names its callers use ----

	public AttachmentBase getAttachment(int id) { return findAttachment(id); }

	public AttachmentBase getAttById(int id) { return findAttachment(id); }

	public AttachmentBase getAttachmentById(int id) { return findAttachment(id); }

	public AttachmentBase getAtt(int id) { return findAttachment(id); }

	public AttachmentBase getById(int id) { return findAttachment(id); }
}
