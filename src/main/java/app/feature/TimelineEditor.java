/*
 * Collects helpers for timeline items in a video editing project. They cover keyframe lookup
 * within an item's trimmed source range, conversion between global timeline time and source media
 * time (a constant speed or a Bezier speed curve), crop and area geometry, animation parameters,
 * copying between clips and mixers, and resizing the canvas. Most members are static and work only
 * on the objects passed in. The instance methods read and change the shared project and call the
 * session's overlayEditor, filterEditor and timelineEditor. Locked attachments follow a two-step
 * order: collectLockedItems or collectAttachmentsOfClip records each attachment's source time
 * inside its clip before an edit, and applyAttachmentTimes maps those times back to global begin
 * times after the edit.
 */
package app.feature;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.event.ItemKeyFrameSetEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttPosChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipPosChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.project.CanvasChangedEvent;
import com.prinevio.videoeditor.config.canvas.CanvasConfig;
import com.prinevio.videoeditor.config.crop.CropMode;
import com.prinevio.videoeditor.config.hypetext.HTConfigWrapper;
import com.prinevio.videoeditor.config.speedcurve.SpeedCurveConfig;
import com.prinevio.videoeditor.config.typeface.TypefaceConfig;
import com.prinevio.videoeditor.model.project.Project;
import com.prinevio.videoeditor.model.project.attachment.Adjust;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.attachment.Audio;
import com.prinevio.videoeditor.model.project.attachment.FilterEffect;
import com.prinevio.videoeditor.model.project.attachment.FxEffect;
import com.prinevio.videoeditor.model.project.attachment.GifMixer;
import com.prinevio.videoeditor.model.project.attachment.HypeText;
import com.prinevio.videoeditor.model.project.attachment.ImageMixer;
import com.prinevio.videoeditor.model.project.attachment.Mixer;
import com.prinevio.videoeditor.model.project.attachment.NormalSticker;
import com.prinevio.videoeditor.model.project.attachment.NormalText;
import com.prinevio.videoeditor.model.project.attachment.SpecialSticker;
import com.prinevio.videoeditor.model.project.attachment.VideoMixer;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.clip.GifClip;
import com.prinevio.videoeditor.model.project.clip.ImageClip;
import com.prinevio.videoeditor.model.project.clip.VideoClip;
import com.prinevio.videoeditor.model.project.feature.BasedOnMediaFile;
import com.prinevio.videoeditor.model.project.feature.CanAnim;
import com.prinevio.videoeditor.model.project.feature.ISupportContentCropItem;
import com.prinevio.videoeditor.model.project.feature.SpeedAdjustable;
import com.prinevio.videoeditor.model.project.feature.Visible;
import com.prinevio.videoeditor.model.project.feature.VolumeAdjustable;
import com.prinevio.videoeditor.model.project.params.AnimFEP;
import com.prinevio.videoeditor.model.project.params.AnimParams;
import com.prinevio.videoeditor.model.project.params.SpeedParam;
import com.prinevio.videoeditor.model.project.params.TextParams;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.model.project.params.VisibilityParams;
import com.prinevio.videoeditor.qvs.utils.entity.AreaF;
import com.prinevio.videoeditor.qvs.utils.entity.Pos;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import anim.AnimCallback;
import anim.AnimController;

import app.animator.AnimatorManager;
import app.easing.BezierTimingCurve;
import app.geometry.SizeF2;
import app.media.AppHelper;

import assets.AppContextHolder;

import core.TypefaceCache;

import editor.area.AreaTransform;

import typeface.LocalFontLoader;

import interpolation.InterpolatorType;

import math.MathUtils;

import app.animation2.AnimMarker;
import app.animation2.Checkable;
import app.animation2.Expandable;
import app.animation2.Indexable;
import app.animation2.Sortable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import typeface.TypefaceLoader;

/**
 * The session and project fields used by the instance methods come from FeatureTask; the static
 * helpers touch only the items passed to them.
 */
public class TimelineEditor extends FeatureTask {

	/**
	 * 100 ms in microseconds (100000); it is the minimum item duration and the floor and fallback
	 * for hype text duration.
	 */
	public static final long MIN_KEYFRAME_GAP_US = TimeUnit.MILLISECONDS.toMicros(100);

	/**
	 * 200 ms in microseconds (200000); clampAnimDurations removes any in, out or loop animation
	 * whose available time falls below this.
	 */
	public static final long MIN_ANIM_DURATION_US = TimeUnit.MILLISECONDS.toMicros(200);

	/**
	 * 3000 ms in microseconds (3000000).
	 */
	public static final long LONG_DURATION_US = TimeUnit.MILLISECONDS.toMicros(3000);

	/**
	 * 800 ms in microseconds (800000).
	 */
	public static final long DEFAULT_ANIM_DURATION_US = TimeUnit.MILLISECONDS.toMicros(800);

	/**
	 * Sentinel stored in lockingTargetClipId when a locked attachment follows no clip;
	 * collectLockedItems reports attachments with this target as floating.
	 */
	public static int NO_TARGET_CLIP_ID = -1;

	static {
		new HashMap<>();
		new HashMap<>();
		new HashMap<>();
	}

	public TimelineEditor(@NonNull EditorSession session, @NonNull Project projectModel,
                          @NonNull AreaTransform transformFacade) {
		super(session, projectModel);
	}

	/**
	 * 统计源时间范围内的关键帧数量
	 */
	public static int countKeyFramesInSrcRange(TimelineItemBase item) {
		// Keys are source times, and only keys inside the inclusive range srcStartTime..srcEndTime
		// are counted, so keyframes left outside by trimming are ignored; e.g. keys 0, 500 and
		// 2000 with range 400..1500 count 1.
		int count = 0;
		for (Long keyTime : item.keyFrameInfo.keySet()) {
			if (keyTime >= item.srcStartTime && keyTime <= item.srcEndTime) {
				count++;
			}
		}
		return count;
	}

	// 获取指定时间的关键帧
	public static <T extends TimelineItemBase> T getKeyFrame(T item, long time) {
		// Exact-key lookup with an unchecked cast: returns the snapshot stored at exactly this
		// time, or null when no keyframe sits there, with no interpolation.
		return (T) item.keyFrameInfo.get(time);
	}

	/**
	 * 查找指定时间点之后的下一个关键帧
	 */
	public static Map.Entry<Long, TimelineItemBase> findNextKeyFrame(TimelineItemBase item, long time) {
		// higherEntry is strictly greater, so a keyframe exactly at time is not returned as the
		// next one.
		Map.Entry<Long, TimelineItemBase> entry = item.keyFrameInfo.higherEntry(time);
		if (entry == null) {
			return null;
		}

		Long keyTime = entry.getKey();
		// Only the nearest later key is checked, and a key outside the trimmed source range yields
		// null. So when time is before srcStartTime and the nearest key is also before it,
		// in-range keys further on are not reached.
		if (keyTime < item.srcStartTime || keyTime > item.srcEndTime) {
			return null;
		}

		return entry;
	}

	/**
	 * 查找指定时间点之前的上一个关键帧
	 */
	public static Map.Entry<Long, TimelineItemBase> findPrevKeyFrame(TimelineItemBase item, long time) {
		// floorEntry is inclusive, so a keyframe exactly at time counts as the previous one;
		// getKeyFrameBounds relies on this asymmetry with findNextKeyFrame.
		Map.Entry<Long, TimelineItemBase> entry = item.keyFrameInfo.floorEntry(time);
		if (entry == null) {
			return null;
		}

		Long keyTime = entry.getKey();
		// A nearest earlier key outside srcStartTime..srcEndTime is treated as no keyframe, as in
		// findNextKeyFrame.
		if (keyTime < item.srcStartTime || keyTime > item.srcEndTime) {
			return null;
		}

		return entry;
	}

	// 工具方法: 加载字体(内置字体或本地导入)
	public static Typeface loadTypeface(TextParams textParams) {
		Typeface typeface;
		// Locally imported fonts are resolved by their stored path; built-in fonts go through the
		// shared TypefaceCache keyed by typefaceId and are loaded from assets only on a cache
		// miss.
		if (textParams.typefaceImportFromLocal) {
			typeface = LocalFontLoader.getInstance().getTypeface(textParams.typefaceImportLocalPath);
		} else {
			// Creates the shared cache on first use; later calls reuse the same instance.
			if (TypefaceCache.instance == null) {
				TypefaceCache.instance = new TypefaceCache();
			}
			TypefaceCache cache = TypefaceCache.instance;
			String typefaceId = textParams.typefaceId;
			typeface = cache.typefaces.get(typefaceId);
			if (typeface == null) {
				if (TypefaceLoader.instance == null) {
					TypefaceLoader.instance = new TypefaceLoader();
				}
				Objects.requireNonNull(TypefaceLoader.instance);
				Log.e("===fff", "id:" + typefaceId);
				AppContextHolder contextHolder = AppContextHolder.getInstance();
				// The asset file name comes from the TypefaceConfig registered for this id, under
				// the fontres asset folder.
				TypefaceConfig config = TypefaceConfig.getConfig(typefaceId);
				try {
					String assetPath = "fontres/" + config.file;
					Objects.requireNonNull(contextHolder);
					typeface = Typeface.createFromAsset(com.prinevio.videoeditor.MyApplication.context.getAssets(), assetPath);
				} catch (Exception ex) {
					Log.e("TypefaceFactory", "createById: " + config.toString(), ex);
					typeface = null;
				}
				// Only successful loads are cached, so an id that failed is tried again on the
				// next call.
				if (typeface != null) {
					cache.typefaces.put(typefaceId, typeface);
				}
			}
		}
		return typeface;
	}

	/**
	 * 将内容裁剪重置为整个媒体尺寸. 不支持内容裁剪的元素直接忽略.
	 */
	public static void resetCropToMedia(TimelineItemBase entry) {
		// Items without content-crop support are left unchanged; items that have it are also cast
		// to Visible below.
		if (!(entry instanceof ISupportContentCropItem)) {
			return;
		}
		float[] resArr = new float[2];
		// fillMediaSize writes width and height into the array; when the item has no known media
		// size the array keeps its initial 0, 0.
		fillMediaSize(resArr, entry);
		float mw = resArr[0], mh = resArr[1];
		VisibilityParams vp = ((Visible) entry).getVisibilityParams();
		// Switches to free crop mode and makes the content crop cover the whole media with no
		// rotation and the pivot at the centre; e.g. 1920x1080 media gives x 0, y 0, w 1920, h
		// 1080, px 960, py 540.
		vp.cropModeId = "CROP_MODE_FREE";
		Pos contentPos = vp.contentCropRect;
		contentPos.r = 0f;
		contentPos.y = 0f;
		contentPos.x = 0f;
		contentPos.w = mw;
		contentPos.h = mh;
		contentPos.px = mw / 2f;
		contentPos.py = mh / 2f;
		Pos maskPos = vp.cropShapeMaskRect;
		// The mask is reset to the full content rect placed at the origin, matching the crop just
		// set.
		maskPos.setPos(0f, 0f).setSize(contentPos.w(), contentPos.h());
		contentPos.r(0f);
	}

	/**
	 * 将裁剪方框复制到裁剪蒙版, 并清除旋转角. 不支持内容裁剪的元素直接忽略.
	 */
	public static void resetCropShapeMask(TimelineItemBase feature) {
		if (!(feature instanceof ISupportContentCropItem)) {
			return;
		}
		VisibilityParams vp = ((Visible) feature).getVisibilityParams();
		Pos contentRect = vp.contentCropRect, cropShapeMaskRect = vp.cropShapeMaskRect;
		// The mask takes the crop rect's size at 0, 0, and then the crop rect's rotation is set to
		// 0.
		cropShapeMaskRect.setPos(0f, 0f).setSize(contentRect.w(), contentRect.h());
		contentRect.r(0f);
	}

	/**
	 * Tells whether an entry is a video clip, a video mixer or an audio.
	 */
	public static boolean isVideoOrAudio(TimelineItemBase entry) {
		return entry instanceof VideoClip || entry instanceof VideoMixer || entry instanceof Audio;
	}

	// -----------音量相关----------------------------

	public static boolean hasAdjustableVolume(TimelineItemBase entry) {
		// A null item has no adjustable volume.
		if (entry == null) {
			return false;
		}
		// Clips and attachments are checked on separate branches. In each branch a media-backed
		// item qualifies only if its file exists, the media has an audio track and the item
		// implements VolumeAdjustable.
		if (entry instanceof ClipBase) {
			if (entry instanceof BasedOnMediaFile) {
				MediaMetadata mmd = ((BasedOnMediaFile) entry).getMediaMetadata();
				if (mmd.isFileExists()) {
					if (mmd.hasAudio) {
						return entry instanceof VolumeAdjustable;
					}
				} else {
					return false;
				}
			}
		} else if (entry instanceof AttachmentBase) {
			// An Audio attachment needs no VolumeAdjustable check: an existing file with an audio
			// track is enough.
			if (entry instanceof Audio) {
				Audio audio = (Audio) entry;
				if (audio.mmd.isFileExists()) {
					if (audio.mmd.hasAudio) {
						return true;
					}
				} else {
					return false;
				}
			} else if (entry instanceof BasedOnMediaFile) {
				MediaMetadata mmd = ((BasedOnMediaFile) entry).getMediaMetadata();
				if (mmd.isFileExists()) {
					if (mmd.hasAudio) {
						return entry instanceof VolumeAdjustable;
					}
				} else {
					return false;
				}
			}
		}
		// Items that are neither media-backed nor Audio, and media whose file exists but has no
		// audio track, all end here as false.
		return false;
	}

	// ------------关键帧相关----------------------------

	/**
	 * 判断指定时间后是否还有关键帧
	 */
	public static boolean hasNoKeyFrameAfter(TimelineItemBase item, long time) {
		// True when there is no strictly later key or when that key is past srcEndTime; unlike
		// findNextKeyFrame, the lower bound of the range is not checked.
		Long keyTime = item.keyFrameInfo.higherKey(time);
		return keyTime == null || keyTime > item.srcEndTime;
	}

	/**
	 * 判断指定范围内是否有关键帧
	 */
	public static boolean hasKeyFrameInSrcRange(TimelineItemBase item) {
		// An empty keyframe map needs no range checks.
		if (item.keyFrameInfo.isEmpty()) {
			return false;
		}

		// 检查开始时间之后是否有关键帧
		if (findNextKeyFrame(item, item.srcStartTime) != null) {
			return true;
		}

		// 检查结束时间之前是否有关键帧
		return findPrevKeyFrame(item, item.srcEndTime) != null;
	}

	/**
	 * 返回元素类型的显示名称. 注意: 判断顺序不能乱.
	 */
	public static String getTypeLabel(Class<? extends TimelineItemBase> type) {
		// isAssignableFrom also matches subclasses, so the first matching check wins, and a type
		// extending two listed classes gets the earlier label. Types that match nothing get an
		// empty string.
		if (VideoClip.class.isAssignableFrom(type)) {
			return MyApplication.context.getString(R.string.qo);
		}
		if (SpecialSticker.class.isAssignableFrom(type)) {
			return MyApplication.context.getString(R.string.qn);
		}
		if (NormalSticker.class.isAssignableFrom(type)) {
			return MyApplication.context.getString(R.string.ql);
		}
		if (Audio.class.isAssignableFrom(type)) {
			return MyApplication.context.getString(R.string.qd);
		}
		if (FilterEffect.class.isAssignableFrom(type)) {
			return MyApplication.context.getString(R.string.qe);
		}
		if (FxEffect.class.isAssignableFrom(type)) {
			return MyApplication.context.getString(R.string.qf);
		}
		if (Adjust.class.isAssignableFrom(type)) {
			return MyApplication.context.getString(R.string.qc);
		}
		if (VideoMixer.class.isAssignableFrom(type)) {
			return MyApplication.context.getString(R.string.qp);
		}
		if (ImageMixer.class.isAssignableFrom(type)) {
			return MyApplication.context.getString(R.string.qk);
		}
		if (GifMixer.class.isAssignableFrom(type)) {
			return MyApplication.context.getString(R.string.qh);
		}
		if (NormalText.class.isAssignableFrom(type)) {
			return MyApplication.context.getString(R.string.qm);
		}
		if (HypeText.class.isAssignableFrom(type)) {
			return MyApplication.context.getString(R.string.qi);
		}
		if (GifClip.class.isAssignableFrom(type)) {
			return MyApplication.context.getString(R.string.qg);
		}
		if (ImageClip.class.isAssignableFrom(type)) {
			return MyApplication.context.getString(R.string.qj);
		}
		return "";
	}

	/**
	 * The new position is expressed as fractions of the new media's fixed size, and the new
	 * relative position as fractions of the new position's size. Both are then rebuilt on the old
	 * media's size. E.g. newPos.x 480 on 1920-wide new media is 0.25, which becomes 320 on
	 * 1280-wide old media. The new objects are only read.
	 */
	public static void transferRelativePos(MediaMetadata oldMmd, Pos oldPos, Pos oldRelativePos,
			MediaMetadata newMmd, Pos newPos, Pos newRelativePos) {
		float pivotX = newPos.px() / newMmd.fixedW();
		float pivotY = newPos.py() / newMmd.fixedH();
		float posX = newPos.x() / newMmd.fixedW();
		float posY = newPos.y() / newMmd.fixedH();
		float sizeW = newPos.w() / newMmd.fixedW();
		float sizeH = newPos.h() / newMmd.fixedH();
		float newPivotX = newRelativePos.px() / newPos.w();
		float newPivotY = newRelativePos.py() / newPos.h();
		float newPosX = newRelativePos.x() / newPos.w();
		float newPosY = newRelativePos.y() / newPos.h();
		float newSizeW = newRelativePos.w() / newPos.w();
		float newSizeH = newRelativePos.h() / newPos.h();
		oldPos.setPivotPos(oldMmd.fixedW() * pivotX, oldMmd.fixedH() * pivotY);
		oldPos.setSize(oldMmd.fixedW() * sizeW, oldMmd.fixedH() * sizeH);
		oldPos.setPos(oldMmd.fixedW() * posX, oldMmd.fixedH() * posY);
		// Scales by oldPos's just-updated size, so oldPos has to be written before oldRelativePos.
		oldRelativePos.setPivotPos(oldPos.w() * newPivotX, oldPos.h() * newPivotY);
		oldRelativePos.setSize(oldPos.w() * newSizeW, oldPos.h() * newSizeH);
		oldRelativePos.setPos(oldPos.w() * newPosX, oldPos.h() * newPosY);
	}

	/**
	 * 新进入自由裁剪, 记下之前area信息
	 */
	public static void rememberAreaBeforeFreeCrop(Visible item) {

		if (item == null) {
			return;
		}
		VisibilityParams params = item.getVisibilityParams();

		// The flag makes this a one-time capture: later entries to free crop keep the area saved
		// the first time.
		if (params.hasEnterFreeCropEditPanel) {
			return;
		}

		params.hasEnterFreeCropEditPanel = true;

		params.areaBeforeFirstTimeEnterFreeCropEditPanel.copyValue(params.area);
	}

	/**
	 * Writes width into resArr[0] and height into resArr[1] and returns true. Media-backed items
	 * use the metadata's fixed size, and stickers use a size looked up by their resource id. Any
	 * other item returns false and leaves the array as it was.
	 */
	public static boolean fillMediaSize(float[] resArr, TimelineItemBase feature) {
		if (feature instanceof BasedOnMediaFile) {
			MediaMetadata mmd = ((BasedOnMediaFile) feature).getMediaMetadata();
			resArr[0] = mmd.fixedW();
			resArr[1] = mmd.fixedH();
		} else if (feature instanceof NormalSticker) {
			int[] arr = AppHelper.getNormalStickerSize(((NormalSticker) feature).normalStickerResId);
			resArr[0] = arr[0];
			resArr[1] = arr[1];
		} else if (feature instanceof SpecialSticker) {
			int[] arr = AppHelper.getFxStickerSize(((SpecialSticker) feature).specialStickerResId);
			resArr[0] = arr[0];
			resArr[1] = arr[1];
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 从动画中加载参数: spinCount, scaleType, fade, shake.
	 */
	public static void loadAnimParams(AnimFEP feature, String animId) {
		// Reads each parameter from the animator registered under animId through an optional
		// interface: the Sortable order goes into spinCount, the Indexable index into scaleType,
		// the Checkable state into fade and the Expandable state into shake. A missing animator or
		// interface gives 0 or false. applyAnimParams writes the same mapping back.
		AnimController animator = (AnimController) ((Map) AnimatorManager.getInstance().animatorsByName).get(animId);
		feature.spinCount = animator instanceof Sortable ? ((Sortable) animator).getOrder() : 0;
		animator = (AnimController) ((Map) AnimatorManager.getInstance().animatorsByName).get(animId);
		feature.scaleType = animator instanceof Indexable ? ((Indexable) animator).getIndex() : 0;
		animator = (AnimController) ((Map) AnimatorManager.getInstance().animatorsByName).get(animId);
		feature.fade = animator instanceof Checkable ? ((Checkable) animator).isChecked() : false;
		animator = (AnimController) ((Map) AnimatorManager.getInstance().animatorsByName).get(animId);
		feature.shake = animator instanceof Expandable ? ((Expandable) animator).isExpanded() : false;
	}

	public static void loadAnimParamsIfSupported(AnimFEP feature, String animId) {
		AnimController animator = (AnimController) ((Map) AnimatorManager.getInstance().animatorsByName).get(animId);
		// Only animators that implement AnimMarker have their parameters read; for any other
		// animator, or an unknown id, the feature keeps its values.
		if (!(animator instanceof AnimMarker)) {
			return;
		}
		loadAnimParams(feature, animId);
	}

	/**
	 * 应用动画参数.
	 */
	public static void applyAnimParams(AnimController animator, AnimFEP feature) {
		// With no feature given, a fresh AnimFEP is filled from the registered animator of the
		// same name, or keeps its defaults. The animator is then set to those values.
		if (feature == null) {
			feature = new AnimFEP();
			loadAnimParamsIfSupported(feature, animator.name);
		}
		// Uses the same interface-to-field mapping as loadAnimParams in the opposite direction, so
		// a load followed by an apply leaves a registered animator's settings unchanged.
		if (animator instanceof Sortable) {
			((Sortable) animator).setOrder(feature.spinCount);
		}
		if (animator instanceof Indexable) {
			((Indexable) animator).setIndex(feature.scaleType);
		}
		if (animator instanceof Checkable) {
			((Checkable) animator).setChecked(feature.fade);
		}
		if (animator instanceof Expandable) {
			((Expandable) animator).setExpanded(feature.shake);
		}
	}

	/**
	 * 设置关键帧.
	 *
	 * @param frame null值表示删除关键帧
	 * @return 删除时返回旧关键帧, 否则返回元素本身
	 */
	public static <T extends TimelineItemBase> T putKeyFrame(T crcl, T frame, long time) {
		// Adding a snapshot at a time that had no keyframe gives that snapshot linear, non-smooth
		// position interpolation; replacing an existing key keeps the frame's own interpolation
		// settings. The item itself is returned.
		if (frame != null) {
			if (crcl instanceof Visible) {
				if (!crcl.keyFrameInfo.containsKey(time)) {
					VisibilityParams vp = ((Visible) frame).getVisibilityParams();
					vp.posInterpolateFuncId = InterpolatorType.LINEAR.id;
					vp.posSmoothInterpolate = false;
				}
			}
			crcl.keyFrameInfo.put(time, frame);
			// Every add posts ItemKeyFrameSetEvent with the flag true, so listeners see the new
			// key at this time.
			MyApplication.eventBusDef().post(new ItemKeyFrameSetEvent(null, crcl, true, time));
			return crcl;
		} else {
			// remove returns null when no key existed at this time, and the event is still posted
			// with the flag false.
			T oldFrame = (T) crcl.keyFrameInfo.remove(time);
			MyApplication.eventBusDef().post(new ItemKeyFrameSetEvent(null, crcl, frame != null, time));
			return oldFrame;
		}
	}

	/**
	 * 以元素在指定时间的值添加一个关键帧快照.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends TimelineItemBase> void addKeyFrameSnapshot(T model, long glbPos) {
		try {
			// Needs an accessible no-arg constructor on the item's runtime class; reflection
			// errors are rethrown as RuntimeException.
			T newModel = (T) model.getClass().newInstance();
			newModel.copyValueWithoutKFInfoMap(model);
			// When an in-range keyframe exists, getVAtSrcTime fills the snapshot for glbPos;
			// otherwise the snapshot keeps the item's current values. glbPos is also the key under
			// which putKeyFrame stores it.
			if (/* 源时间在影响范围内才有意义 */hasKeyFrameInSrcRange(model)) {
				model.getVAtSrcTime(newModel, glbPos);
			}
			putKeyFrame(model, newModel, glbPos);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	public static void initCurveNodes(SpeedParam feature) {
		// The node list for the current curve type is created if absent and is then always passed
		// to applyDefNodes, even when it already existed; initCurveNodesIfMissing calls
		// applyDefNodes only for a newly created list.
		List<PointF> nodes = feature.curveNodeMap.get(feature.curveType);
		if (nodes == null) {
			nodes = new ArrayList<>();
			feature.curveNodeMap.put(feature.curveType, nodes);
		}
		SpeedCurveConfig.applyDefNodes(nodes, feature.curveType, feature.stdSpeed);
	}

	public static long getAnimLoopTimeUs(AnimParams animParams, long duration) {
		// Subtracts in and out durations from the total to get the time left for the loop. E.g.
		// with both set, 3000000 total, 800000 in and 500000 out leave 1700000. The result is not
		// floored at zero.
		long animInDuration = animParams.animInId == "" ? 0 : animParams.animInDurationUs;
		long animOutDuration = animParams.animOutId == "" ? 0 : animParams.animOutDurationUs;
		return duration - animInDuration - animOutDuration;
	}

	public static void initCurveNodesIfMissing(SpeedParam feature) {
		List<PointF> nodes = feature.curveNodeMap.get(feature.curveType);
		if (nodes == null) {
			nodes = new ArrayList<>();
			feature.curveNodeMap.put(feature.curveType, nodes);
			SpeedCurveConfig.applyDefNodes(nodes, feature.curveType, feature.stdSpeed);
		}
	}

	public static double getSpeedRatio(TimelineItemBase item) {
		// Source duration over global duration as a double; e.g. 4000000 of source played in
		// 2000000 gives 2.0, and a zero global duration gives Infinity or NaN under double
		// division.
		return item.getSrcDuration() * 1D / item.getGlbDuration();
	}

	public static void copyClipToMixer(ClipBase clip, Mixer mixer) {
		// Copies timing, speed and every visual parameter group field by field. Volume is copied
		// only when the clip is a VideoClip and the mixer a VideoMixer.
		mixer.srcStartTime = clip.srcStartTime;
		mixer.srcEndTime = clip.srcEndTime;
		mixer.speed = clip.speed;
		mixer.speedParam.copyValue(clip.speedParam);
		mixer.mediaDuration = clip.mediaDuration;
		mixer.gaType = clip.gaType;
		mixer.isRecentlyStock = clip.isRecentlyStock;
		mixer.visibilityParams.copyValue(clip.visibilityParams);
		mixer.adjustParams.copyValue(clip.adjustParams);
		mixer.filterParams.copyValue(clip.filterParams);
		mixer.fxParams.copyValue(clip.fxParams);
		mixer.maskParams.copyValue(clip.maskParams);
		mixer.chromaParams.copyValue(clip.chromaParams);
		mixer.animParams.copyValue(clip.animParams);
		mixer.clipBg.copyValue(clip.clipBg);
		mixer.transitionParams.copyValue(clip.transitionParams);
		if (clip instanceof VideoClip && mixer instanceof VideoMixer) {
			((VideoMixer) mixer).getVolumeParams().copyValue(((VideoClip) clip).getVolumeParams());
		}

		try {
			Set<Map.Entry<Long, TimelineItemBase>> entries = clip.keyFrameInfo.entrySet();
			// The mixer's map is cleared first, so each clip key gets a fresh clone of the already
			// updated mixer. The recursive call then converts that clip snapshot into the clone,
			// so snapshots match their owner's type.
			mixer.keyFrameInfo.clear();
			for (Map.Entry<Long, TimelineItemBase> entry : entries) {
				Mixer copiedMixer = (Mixer) mixer.keyFrameInfo.get(entry.getKey());
				if (copiedMixer == null) {
					copiedMixer = mixer.clone();
					mixer.keyFrameInfo.put(entry.getKey(), copiedMixer);
				}
				copyClipToMixer((ClipBase) entry.getValue(), copiedMixer);
			}
		} catch (CloneNotSupportedException ex) {
			// A clone failure is rethrown as RuntimeException.
			throw new RuntimeException(ex);
		}
	}

	public static void copyMixerToClip(Mixer mixer, ClipBase clip) {
		// Mirror of copyClipToMixer; both methods must list the same fields for a clip to survive
		// a round trip through a mixer.
		clip.srcStartTime = mixer.srcStartTime;
		clip.srcEndTime = mixer.srcEndTime;
		clip.speed = mixer.speed;
		clip.speedParam.copyValue(mixer.speedParam);
		clip.mediaDuration = mixer.mediaDuration;
		clip.gaType = mixer.gaType;
		clip.isRecentlyStock = mixer.isRecentlyStock;
		clip.visibilityParams.copyValue(mixer.visibilityParams);
		clip.adjustParams.copyValue(mixer.adjustParams);
		clip.filterParams.copyValue(mixer.filterParams);
		clip.fxParams.copyValue(mixer.fxParams);
		clip.maskParams.copyValue(mixer.maskParams);
		clip.chromaParams.copyValue(mixer.chromaParams);
		clip.animParams.copyValue(mixer.animParams);
		clip.clipBg.copyValue(mixer.clipBg);
		clip.transitionParams.copyValue(mixer.transitionParams);
		if (mixer instanceof VideoMixer && clip instanceof VideoClip) {
			((VideoClip) clip).getVolumeParams().copyValue(((VideoMixer) mixer).getVolumeParams());
		}

		try {
			Set<Map.Entry<Long, TimelineItemBase>> entries = mixer.keyFrameInfo.entrySet();
			// The clip's keyframes are rebuilt from the mixer's snapshots in the same way, by
			// cloning the updated clip for each key and recursing.
			clip.keyFrameInfo.clear();
			for (Map.Entry<Long, TimelineItemBase> entry : entries) {
				ClipBase copiedClip = (ClipBase) clip.keyFrameInfo.get(entry.getKey());
				if (copiedClip == null) {
					copiedClip = clip.clone();
					clip.keyFrameInfo.put(entry.getKey(), copiedClip);
				}
				copyMixerToClip((Mixer) entry.getValue(), copiedClip);
			}
		} catch (CloneNotSupportedException ex) {
			throw new RuntimeException(ex);
		}
	}

	public static long getProjectEndTime(Project prj) {
		List<ClipBase> clips = prj.clips;
		// The last clip in the list gives the end of the clip track, and attachments may extend
		// past it; with no clips and no attachments the result is 0.
		long glbEndTime = clips.isEmpty() ? 0 : (clips.get(clips.size() - 1).getGlbEndTime());
		for (AttachmentBase att : prj.attachments) {
			if (att.getGlbEndTime() > glbEndTime) {
				glbEndTime = att.getGlbEndTime();
			}
		}
		return glbEndTime;
	}

	public static void computeAreaTransform(AreaF dst, Pos srcArea, AreaF baseArea, float mediaW,
			float mediaH) {
		// 构造仿射变换矩阵
		Matrix m = new Matrix();
		// The matrix undoes srcArea's rotation about its pivot, moves srcArea's corner to the
		// origin, scales srcArea's size to baseArea's size and shifts to baseArea's corner. The
		// media rectangle's four corners are mapped through it.
		m.postRotate(-srcArea.r, srcArea.px, srcArea.py);
		m.postTranslate(-srcArea.x, -srcArea.y);
		m.postScale(baseArea.w() / srcArea.w(), baseArea.h() / srcArea.h(), 0f, 0f);
		m.postTranslate(baseArea.x, baseArea.y);
		// 计算四个角点
		float[] points = new float[]{0f, 0f, mediaW, 0f, mediaW, mediaH, 0f, mediaH};
		m.mapPoints(points);
		// 计算结果
		float w = (float) Math.hypot(points[2] - points[0], points[3] - points[1]);
		float h = (float) Math.hypot(points[6] - points[0], points[7] - points[1]);
		float angle = (float) Math.toDegrees(Math.atan2(points[3] - points[1], points[2] - points[0]));
		dst.setSize(w, h);
		m = new Matrix();
		// Rotating the corners back by the angle about the centre, the midpoint of corners 0 and
		// 2, makes the rect axis-aligned, and its first corner becomes the position. E.g.
		// unrotated srcArea 0,0 100x100, baseArea 10,20 200x200 and 100x100 media give w 200, h
		// 200, angle 0 and pos 10,20.
		m.setRotate(-angle, (points[0] + points[4]) / 2f, (points[1] + points[5]) / 2f);
		m.mapPoints(points);
		dst.setPos(points[0], points[1]).r(angle);
	}

	public static float getNormalizedProgress(TimelineItemBase feature, long glbPos) {
		// glbPos is passed to srcTimeToGlbTime as a source time. The result is offset from
		// glbBeginTime and divided by the global span from srcStartTime to srcEndTime. E.g. speed
		// 2, source 0..4000000 and glbBegin 1000000: source 2000000 maps to 2000000 over a span of
		// 2000000, giving 0.5.
		long curGlbTime = srcTimeToGlbTime(feature, glbPos);
		long startSrcTime = feature.srcStartTime;
		long endSrcTime = feature.srcEndTime;
		long startGlbTime = srcTimeToGlbTime(feature, startSrcTime);
		long endGlbTime = srcTimeToGlbTime(feature, endSrcTime);
		return (float) ((curGlbTime - feature.glbBeginTime) * 1D / (endGlbTime - startGlbTime));
	}

	public static long srcTimeToGlbTime(TimelineItemBase item, long srcTime) {
		if (item instanceof SpeedAdjustable) {
			SpeedParam param = ((SpeedAdjustable) item).getSpeedParam();
			// speedType 0 means a constant rate, and the source offset is divided by stdSpeed.
			// E.g. srcStart 1000000, glbBegin 5000000 and speed 2 turn source 3000000 into
			// 6000000.
			if (param.speedType == 0) {
				return (long) ((srcTime - item.srcStartTime) / param.stdSpeed) + item.glbBeginTime;
			} else {
				// Other speed types build a Bezier timing curve from the current nodes and invert
				// it over the source duration to find the global offset.
				BezierTimingCurve timingCurve = new BezierTimingCurve();
				timingCurve.setPoints(param.getCurNodes());
				long relativeSrcTime = srcTime - item.srcStartTime;
				long relativeGlbTime = timingCurve.invertTime(item.getSrcDuration(), relativeSrcTime);
				long glbTime = item.glbBeginTime + relativeGlbTime;
				return glbTime;
			}
		} else {
			// Items without speed control map one to one, shifted by the start offsets.
			return (srcTime - item.srcStartTime) + item.glbBeginTime;
		}
	}

	public static long getHypeTextDurationUs(HypeText hypeText) {
		// The duration is the config duration divided by htSpeed and rounded up.
		// MIN_KEYFRAME_GAP_US serves both as the floor and as the fallback when the animation id
		// has no config. E.g. 1500000 at htSpeed 2 gives 750000.
		HTConfigWrapper htConfig = HTConfigWrapper.getById(hypeText.htTextAnimItem.id);
		long result;
		if (htConfig == null) {
			result = MIN_KEYFRAME_GAP_US; // 保险起见
		} else {
			result = (long) Math.ceil(htConfig.getDuration() / hypeText.htSpeed);
			if (result < MIN_KEYFRAME_GAP_US) {
				return MIN_KEYFRAME_GAP_US; // 不能小于某个值
			}
		}
		return result;
	}

	public static void transformPosToArea(Pos src, AreaF srcArea, AreaF dstArea, float srcW,
			float srcH) {
		AreaF dstAreaBase = new AreaF();
		// AreaF.relativeTo fills dstAreaBase from srcArea and dstArea using srcArea's centre. The
		// result is scaled about the origin by srcW over srcArea width and srcH over srcArea
		// height, e.g. 5x for a 200-wide area and a srcW of 1000.
		AreaF.relativeTo(dstAreaBase, srcArea, dstArea, srcArea.cx(), srcArea.cy());
		dstAreaBase.scale(srcW / srcArea.w(), srcH / srcArea.h(), 0f, 0f);
		src.x = dstAreaBase.x;
		src.y = dstAreaBase.y;
		src.w = dstAreaBase.w;
		src.h = dstAreaBase.h;
		src.r = dstAreaBase.r;
		// The pivot is taken from the scaled area's centre, adjusted by the ratio of the stored
		// size to the area's size.
		src.px = (dstAreaBase.cx() * src.w / dstAreaBase.w());
		src.py = (dstAreaBase.cy() * src.h / dstAreaBase.h());
	}

	/**
	 * 获取某一时间点的倍率.
	 */
	public static double getCurveSpeedAt(TimelineItemBase item, long glbTime) {
		if (item instanceof SpeedAdjustable) {
			SpeedParam param = ((SpeedAdjustable) item).getSpeedParam();
			if (param.speedType == 0) {
				// Constant speed returns stdSpeed directly.
				return param.stdSpeed;
			} else {
				BezierTimingCurve timingCurve = new BezierTimingCurve();
				timingCurve.setPoints(param.getCurNodes());
				long glbDuration = item.getGlbDuration();
				long relativeGlbTime = glbTime - item.glbBeginTime;
				// The sum of all segment lengths is used to give each segment a share of the
				// global duration in proportion to its length.
				int nodeCount = timingCurve.segmentLengths.size();
				double sumOfNodeLength = 0D;
				for (int i = 0; i < nodeCount; i++) {
					sumOfNodeLength += timingCurve.segmentLengths.get(i);
				}
				long anchorTime = 0L;
				// anchorTime adds up glbDuration times each segment's share times its width over
				// its length; later steps divide by it to place times on the curve's x axis.
				for (int i = 0; i < nodeCount; i++) {
					double nodeLength = timingCurve.segmentLengths.get(i);
					double durationPercentForCurNode = nodeLength / sumOfNodeLength;
					PointF startPoint = timingCurve.points.get(i), endPoint = timingCurve.points.get(i + 1);
					double horizContraction = (nodeLength / (endPoint.x - startPoint.x));
					double speedForCurNode = 1 / horizContraction;
					anchorTime += glbDuration * durationPercentForCurNode * speedForCurNode;
				}
				long anchorSrc = 0L;
				long anchorGlb = 0L;
				double result = 1D;
				int size = timingCurve.points.size();
				// Whole segments that end at or before the target are skipped. Each one advances
				// anchorSrc by its duration share and anchorGlb by that share times width over
				// length, and its width-to-length ratio becomes the current speed.
				for (int i = 0; i < size - 1; i += 1) {/* Ignore last point because it will not be a leading point */
					PointF start = timingCurve.points.get(i), end = timingCurve.points.get(i + 1);
					// The control points sit at the segment's middle x and hold the start and end
					// y, giving a flat-ended cubic between the nodes.
					PointF cp1 = new PointF(((start.x + end.x) / 2), start.y),
							cp2 = new PointF(((start.x + end.x) / 2), end.y);
					double segmentWidth = end.x - start.x;
					double nodeLength = timingCurve.segmentLengths.get(i);
					double sc = 1 / (nodeLength / segmentWidth);
					double nodeGlbDuration = glbDuration * (nodeLength / sumOfNodeLength);
					long nodeItgTime = (long) (nodeGlbDuration * sc);
					double nodeEnd = anchorSrc + nodeGlbDuration;
					if (nodeEnd <= relativeGlbTime) {
						anchorSrc = (long) nodeEnd;
						anchorGlb += nodeItgTime;
						result = sc;
						continue;
					}
					long dif = relativeGlbTime - anchorSrc;
					// Inside the segment containing the target, the search advances in steps of
					// one hundredth of the segment's scaled time.
					long step = (long) (nodeItgTime * 1D / 100D);
					// 在当前段内逐步逼近目标时间
					while (step > 0L && dif > BezierTimingCurve.MS_TO_MICROS) {
						long next = anchorGlb + step;
						PointF lp = BezierTimingCurve.cubicPoint(
								(float) ((anchorGlb * 1D / anchorTime - start.x) * 1D / segmentWidth),
								start, cp1, cp2, end);
						double p = (next * 1D / anchorTime - start.x) * 1D / segmentWidth;
						if (p > 1D) {
							break;
						}
						PointF up = BezierTimingCurve.cubicPoint((float) p, start, cp1, cp2, end);
						double srcSc = 1 / ((double) timingCurve.integrateSegment(start.y, end.y, lp, up) / (up.x - lp.x));
						double nextAnchor = anchorSrc + step / srcSc;
						if (nextAnchor > relativeGlbTime) {
							step /= 2L;
							continue;
						}
						anchorSrc = (long) nextAnchor;
						result = srcSc;
						anchorGlb = next;
						dif = relativeGlbTime - anchorSrc;
					}
					// Only the segment containing the target is refined; no later segment is
					// examined.
					break;
				}
				// result stays 1 if no step is accepted in the first segment; the value is
				// narrowed to float before it is returned as a double.
				return (float) result;
			}
		} else {
			return 1f;
		}
	}

	/**
	 * 获取一个元素最短持续时间.
	 */
	public static long getMinDurationUs(TimelineItemBase item) {
		if (item instanceof HypeText) {
			// Hype text uses getHypeTextDurationUs; every other item uses MIN_KEYFRAME_GAP_US
			// (100000).
			return getHypeTextDurationUs((HypeText) item);
		} else {
			return MIN_KEYFRAME_GAP_US;
		}
	}

	/**
	 * 获取一个元素可以操作的倍率范围
	 */
	public static double[] getSpeedRange(TimelineItemBase item) {
		double[] result = new double[]{1D, 1D};
		// The lower bound is fixed at 0.25. The upper bound is 4, or the speed that would shrink
		// the source to the minimum duration if that is smaller; e.g. a 300000 source with a
		// 100000 minimum caps at 3.
		result[0] = 0.25;
		result[1] = Math.min(4D, item.getSrcDuration() * 1D / getMinDurationUs(item));
		return result;
	}

	public static long[] getKeyFrameBounds(TimelineItemBase item, long glbPos) {
		long[] result = new long[2];
		// Returns the source-time interval around glbPos, which is used directly as a key. prev is
		// the nearest key at or before it, next is the nearest key strictly after it, and the
		// range ends are the fallbacks. E.g. keys 1000000 and 3000000 at pos 3000000 give 3000000
		// and srcEndTime.
		Map.Entry<Long, TimelineItemBase> entryPrev = findPrevKeyFrame(item, glbPos);
		long prev = entryPrev == null ? item.srcStartTime : (entryPrev.getKey());

		Map.Entry<Long, TimelineItemBase> entryNext = findNextKeyFrame(item, glbPos);
		long next = entryNext == null ? item.srcEndTime : (entryNext.getKey());

		result[0] = prev;
		result[1] = next;
		return result;
	}

	public static void applyRelativeCrop(Pos dstAlignedPos, String cropModeId, AreaF srcArea, Pos cachedMaskPos,
                                         AreaF dstArea) {
		// 画布引用:
		if (CropMode.isCropModeHasMask(cropModeId)) {
			// For crop modes with a mask, dstArea is placed relative to srcArea's position,
			// rotation and centre. Size and position are then scaled per axis by the mask-to-area
			// ratio; e.g. a mask 50 wide on an area 100 wide halves w and x.
			Pos.relativeTo(dstAlignedPos, srcArea.x(), srcArea.y(), srcArea.r(), srcArea.cx(), srcArea.cy(),
					dstArea.x(), dstArea.y(), dstArea.w(), dstArea.h(), dstArea.r());
			// 裁剪蒙版引用:
			dstAlignedPos.setSize(dstAlignedPos.w() * cachedMaskPos.w() / srcArea.w(),
					dstAlignedPos.h() * cachedMaskPos.h() / srcArea.h());
			dstAlignedPos.setPos(dstAlignedPos.x() * cachedMaskPos.w() / srcArea.w(),
					dstAlignedPos.y() * cachedMaskPos.h() / srcArea.h());
		} else {
			// Without a mask the result is just the cached mask size at the origin, unrotated.
			dstAlignedPos.setSize(cachedMaskPos.w(), cachedMaskPos.h());
			dstAlignedPos.setPos(0, 0).r(0);
		}
	}

	public static long glbTimeToSrcTime(TimelineItemBase item, long glbPos) {
		// Unclamped conversion, so the result may fall outside srcStartTime..srcEndTime when
		// glbPos lies outside the item.
		return glbTimeToSrcTimeClamped(item, glbPos, false);
	}

	public static long glbTimeToSrcTimeClamped(TimelineItemBase item, long glbPos, boolean limit2Range) {
		if (item instanceof SpeedAdjustable) {
			SpeedParam speedParam = ((SpeedAdjustable) item).getSpeedParam();
			// Inverse of srcTimeToGlbTime: a constant speed multiplies the global offset by
			// stdSpeed. E.g. glbBegin 5000000, speed 2 and srcStart 1000000 turn glbPos 6000000
			// into 3000000.
			if (speedParam.speedType == 0) {
				long relativeTime = (long) ((glbPos - item.glbBeginTime) * speedParam.stdSpeed);
				long srcTime = relativeTime + item.srcStartTime;
				if (limit2Range) {
					srcTime = MathUtils.clamp(srcTime, item.srcStartTime, item.srcEndTime);
				}
				return srcTime;
			} else {
				long relativeTime = glbPos - item.glbBeginTime;
				BezierTimingCurve timingCurve = new BezierTimingCurve();
				timingCurve.setPoints(speedParam.getCurNodes());
				// For a speed curve, integrating the curve up to the relative time over the global
				// duration gives the source offset.
				long srcDuration = timingCurve.integrateTime(item.getGlbDuration(), relativeTime);
				long srcTime = item.srcStartTime + srcDuration;
				// limit2Range clamps to the item's source range, which only matters for positions
				// before or after the item.
				if (limit2Range) {
					srcTime = MathUtils.clamp(srcTime, item.srcStartTime, item.srcEndTime);
				}
				return srcTime;
			}
		} else {
			long relativeTime = (long) (((glbPos - item.glbBeginTime) * 1D));
			long srcTime = relativeTime + item.srcStartTime;
			if (limit2Range) {
				srcTime = MathUtils.clamp(srcTime, item.srcStartTime, item.srcEndTime);
			}
			return srcTime;
		}
	}

	public static void clampAnimDurations(TimelineItemBase item) {
		if (item instanceof CanAnim) {
			AnimParams animParams = ((CanAnim) item).getAnimParams();
			boolean hasAnimIn = animParams.animInId != "";
			boolean hasAnimOut = animParams.animOutId != "";
			long animIn = hasAnimIn ? animParams.animInDurationUs : 0;
			long animOut = hasAnimOut ? animParams.animOutDurationUs : 0;
			// 如果循环动画已经放不下了, 则移除循环动画
			if (item.getGlbDuration() - animIn - animOut < MIN_ANIM_DURATION_US) {
				animParams.animLoopId = "";
			}
			// 如果入动画和出动画的总时长超出了元素的时长, 则进行等比例裁剪
			if (animIn + animOut > item.getGlbDuration()) {
				long newAnimInDurationTmp = (long) (animIn * 1D / (animIn + animOut) * (item.getGlbDuration() * 1D));
				long newAnimOutDurationTmp = item.getGlbDuration() - newAnimInDurationTmp;
				animIn = newAnimInDurationTmp;
				animOut = newAnimOutDurationTmp;
			}
			// A part shorter than MIN_ANIM_DURATION_US after scaling loses both id and duration.
			// E.g. on a 450000 item the same request gives in 300000, which is kept, and out
			// 150000, which is dropped.
			if (animIn < MIN_ANIM_DURATION_US) {
				animParams.animInId = "";
				animParams.animInDurationUs = 0;
			} else {
				animParams.animInDurationUs = animIn;
			}
			if (animOut < MIN_ANIM_DURATION_US) {
				animParams.animOutId = "";
				animParams.animOutDurationUs = 0;
			} else {
				animParams.animOutDurationUs = animOut;
			}
		}
	}

	public static AnimController createAnimation(String id, AnimFEP feature, AnimCallback callback) {
		AnimController animator = AnimatorManager.getInstance().createAnimator(id, callback);
		// Parameters are applied only when a feature is given, so applyAnimParams's own fallback
		// for a null feature is not used from here.
		if (feature != null) {
			applyAnimParams(animator, feature);
		}
		return animator;
	}

	/**
	 * 深拷贝Map<Integer, List<Integer>>的对象.
	 */
	public static Map<Integer, List<Integer>> copyIntListMap(Map<Integer, List<Integer>> src) {
		Map<Integer, List<Integer>> result = new HashMap<>();
		// A null source gives an empty map. Each list is copied into a new ArrayList, so later
		// changes to either map's lists do not affect the other; the keys and Integer values are
		// immutable and shared.
		if (src == null) {
			return result;
		}
		for (Map.Entry<Integer, List<Integer>> entry : src.entrySet()) {
			result.put(entry.getKey(), new ArrayList<>(entry.getValue()));
		}
		return result;
	}

	/**
	 * 深拷贝类型为{@code <T>}的对象.
	 *
	 * @return 如果传入的列表为空，也会返回一个empty list实例.
	 */
	public static <T extends TimelineItemBase> List<T> cloneItems(Class<T> clazz,
			final List<? extends TimelineItemBase> items) {
		final List<T> result = new ArrayList<>();
		// Each item is cloned and cast to clazz, so a clone of another type throws
		// ClassCastException; a clone failure is rethrown as RuntimeException.
		for (TimelineItemBase item : items) {
			try {
				result.add(clazz.cast(item.clone()));
			} catch (CloneNotSupportedException e) {
				throw new RuntimeException(e);
			}
		}
		return result;
	}

	/**
	 * @return 附件开始时间所在的剪辑. MAY BE NULL.
	 */
	public static ClipBase findClipAt(List<ClipBase> videoClipModels, AttachmentBase mixer) {
		final int size = videoClipModels.size();
		// 特序号边界情况
		if (size == 0) {
			return null;
		}
		long mixStartTime = mixer.glbBeginTime;
		// 特时间边界情况
		if (mixStartTime < videoClipModels.get(0).glbBeginTime /* begin boundary */
				|| mixStartTime > videoClipModels.get(size - 1).getGlbEndTime()/* end boundary */) {
			return null;
		}
		
		// 普通情况
		long goalEndTime = videoClipModels.get(0).glbBeginTime;
		for (int ix = 0; ix < size; ix++) {
			ClipBase clip = videoClipModels.get(ix);
			final long clipEndTime = clip.getGlbEndTime();
			final boolean lastClip = ix == size - 1;
			// Each clip covers the half-open span from the previous clip's end, or the first
			// clip's begin, to its own end, and only the last clip includes its end. E.g. with
			// clips ending at 2000000 and 5000000, starts at 2000000 and at 5000000 both map to
			// the second clip.
			if (goalEndTime <= mixStartTime
					&& (lastClip ? mixStartTime <= clipEndTime : mixStartTime < clipEndTime)) {
				return clip;
			}

			goalEndTime = clipEndTime;
		}
		return null;
	}

	public void collectLockedItems(int fromIndex, int endIndex, Map<Integer, List<Integer>> attIdToForward,
                                   Map<Integer, Long> timingLockingTimesMap, List<Integer> floatingIdList) {
		// All three outputs are cleared first, so they hold only this call's results.
		attIdToForward.clear();

		timingLockingTimesMap.clear();

		if (floatingIdList != null) {
			floatingIdList.clear();
		}

		List<ClipBase> clips = project.clips;
		if (clips != null) {
			// Clip indices run over [fromIndex, min(size, endIndex)); each clip's locked
			// attachments are stored under the clip's id, and their source times are merged into
			// one map.
			int endBound = Math.min(clips.size(), endIndex);
			for (int i = fromIndex; i < endBound; i++) {
				ClipBase clip = clips.get(i);
				Map<Integer, Long> attIdToLockingGlbTimeMap = new HashMap<>();
				// Passes the clip's id, because collectAttachmentsOfClip looks clips up by id.
				List<Integer> lockedAttachIdList = collectAttachmentsOfClip(clip.id, attIdToLockingGlbTimeMap);
				attIdToForward.put(clip.id, lockedAttachIdList);

				timingLockingTimesMap.putAll(attIdToLockingGlbTimeMap);
			}
		}
		if (floatingIdList != null) {
			List<AttachmentBase> floatingAttachments = project.attachments;
			if (floatingAttachments != null) {
				for (AttachmentBase item : floatingAttachments) {
					// Floating attachments are gathered from the whole project, whatever the index
					// range: they are locked but target NO_TARGET_CLIP_ID.
					if (item.lockEnabled && item.lockingTargetClipId == TimelineEditor.NO_TARGET_CLIP_ID) {
						floatingIdList.add(item.id);
					}
				}
			}
		}
	}

	public float getCanvasAspect() {
		// Width over height as a float; e.g. 1920x1080 gives about 1.778.
		return project.prw * 1F / project.prh;
	}

	public int nextItemId() {
		// Post-increment returns the current maxUsedItemId and then advances it, so the stored
		// value is always the next id to hand out.
		return project.maxUsedItemId++;
	}

	/**
	 * @param attIdToForward 是从剪辑id到挂件id列表的映射. 该函数会深拷贝此参数.
	 */
	public void applyAttachmentTimes(Map<Integer, List<Integer>> attIdToForward,
                                     Map<Integer, Long> attIdToSrcTime) {

		// ---- 参数校验 ----
		if (attIdToForward == null || attIdToSrcTime == null) {
			// Null inputs leave every attachment where it is.
			return;
		}

		// Works on copies of both maps, so the caller's maps stay independent of the remapping.
		Map<Integer, List<Integer>> remappedAttIdMapNewIds = copyIntListMap(attIdToForward);
		Map<Integer, Long> remappedAttIdMapTimes = new HashMap<>(attIdToSrcTime);

		// Converts each attachment's saved source time into a global time in its clip's current
		// timing; filterEditor then applies these as the attachments' new begin times.
		Map<Integer, Long> remappedTimes = session.timelineEditor.remapLockTimes(remappedAttIdMapNewIds, remappedAttIdMapTimes);

		session.filterEditor.setGlbBeginTimes(remappedTimes);
	}

	/**
	 * 根据挂件的开始时间重新计算其锁定的目标剪辑.
	 */
	public void relinkLockedAttachments(List<Integer> attachmentIds) {
		for (Integer id : attachmentIds) {
			TimelineItemBase item = session.filterEditor.findAttachment(id);
			// Each attachment is relocked to the clip found at its begin time.
			TimelineItemBase clip = session.overlayEditor.findClipAtTimeWithEnd(item.glbBeginTime, false);
			if (clip == null) {
				final ClipBase lastClip = session.overlayEditor.getLastClip();
				// With no clip there, the last clip is used only when the attachment starts
				// exactly at its end; otherwise the attachment becomes floating with
				// NO_TARGET_CLIP_ID. The lock stays enabled in every case.
				if (lastClip == null || lastClip.getGlbEndTime() != item.glbBeginTime) {
					session.filterEditor.setLockState(item.id, true, TimelineEditor.NO_TARGET_CLIP_ID);
				} else {
					session.filterEditor.setLockState(item.id, true, lastClip.id);
				}
			} else {
				session.filterEditor.setLockState(item.id, true, clip.id);
			}
		}
	}

	/**
	 * <p>
	 * 将 attIdToForward 中的每个 attachment，按照其在 srcTime 映射中给出的 源时间，转换为全局时间 glbTime
	 * 并存入返回的 Map<Integer(attId), Long(glbTime)>。
	 * </p>
	 *
	 * @param attIdToForward 从剪辑 id 到其 关联 attachment ID 列表的映射
	 * @param timingLockingTimesMap        从 attachment id 到其源时间的映射
	 * @return 新的 Map：key 为 attachment id，value 为换算后的全局时间
	 */
	public Map<Integer, Long> remapLockTimes(Map<Integer, List<Integer>> attIdToForward,
			Map<Integer, Long> timingLockingTimesMap) {
		Map<Integer, Long> result = new HashMap<>();
		for (Map.Entry<Integer, List<Integer>> entry : attIdToForward.entrySet()) {
			int newClipId = entry.getKey();
			List<Integer> newAttList = entry.getValue();
			ClipBase newClip = session.overlayEditor.getClipById(newClipId);
			// Clips no longer in the project are skipped, so their attachments get no entry in the
			// result.
			if (newClip == null) {
				continue;
			}
			for (Integer newAttId : newAttList) {
				if (newAttId == null) {
					continue;
				}
				Long oldSrcTime = timingLockingTimesMap.get(newAttId);
				// Attachments with no recorded source time are skipped as well.
				if (oldSrcTime == null) {
					continue;
				}
				long newGlbTime = srcTimeToGlbTime(newClip, oldSrcTime);
				// Negative global times are floored at 0; e.g. source 500000 on a speed-1 clip
				// with srcStartTime 1000000 and glbBegin 0 gives -500000, which is stored as 0.
				if (newGlbTime < 0) {
					newGlbTime = 0;
				}
				result.put(newAttId, newGlbTime);
			}
		}
		return result;
	}

	public void setCanvasSize(float projW, float projH) {
		// A zero or negative size is rejected before anything is changed.
		if (projW <= 0 || projH <= 0) {
			throw new IllegalArgumentException("rw->" + projW + " rh->" + projH);
		}
		float oldW = project.prw;
		float oldH = project.prh;
		// Exact float equality: an unchanged size returns early and posts no events.
		if (oldW == projW && oldH == projH) {
			return;
		}
		// The project stores rounded sizes, but items are rescaled with the unrounded target.
		project.prw = Math.round(projW);
		project.prh = Math.round(projH);

		// 调整片段
		AreaTransform.rescaleItems(project.clips, oldW, oldH, projW, projH);
		// Keyframe snapshots are rescaled with the same factors, so animated positions stay
		// consistent with their base item; the values are passed to rescaleItems as a new list.
		for (ClipBase clip : project.clips) {
			if (!clip.keyFrameInfo.isEmpty()) {
				AreaTransform.rescaleItems(new ArrayList<>(clip.keyFrameInfo.values()),
						oldW, oldH, projW, projH);
			}
		}

		// 调整挂件
		AreaTransform.rescaleItems(project.attachments, oldW, oldH, projW, projH);
		for (AttachmentBase att : project.attachments) {
			// All attachments go through the first rescale, but only the keyframes of Visible
			// attachments are rescaled here.
			if (att instanceof Visible && !att.keyFrameInfo.isEmpty()) {
				AreaTransform.rescaleItems(new ArrayList<>(att.keyFrameInfo.values()),
						oldW, oldH, projW, projH);
			}
		}

		// 事件通知
		MyApplication.eventBusDef().post(new CanvasChangedEvent(project));
		// Posts one canvas change, then a position change for each clip and for each Mixer
		// attachment.
		for (ClipBase clip : project.clips) {
			MyApplication.eventBusDef().post(new ClipPosChangedEvent(null, clip, false));
		}
		for (AttachmentBase att : project.attachments) {
			if (att instanceof Mixer) {
				MyApplication.eventBusDef().post(new AttPosChangedEvent(null, att, false));
			}
		}
	}

	public float getCanvasRatio(CanvasConfig canvasConfig, long glbTime) {
		// Original-ratio ids follow the clip at time 0, and fit ids follow the clip at glbTime or
		// else the last clip; both fall back to 1 when there is no clip. Other ids use the ratio
		// registered in CanvasConfig.
		if (TextUtils.equals(canvasConfig.id, "BORDER_RATIO_ORIGINAL")
				|| TextUtils.equals(canvasConfig.id, "SOCIAL_PLATFORM_ORIGINAL")) {
			ClipBase firstClip = session.overlayEditor.findClipAtTime(0L);
			if (firstClip == null) {
				return 1;
			}
			return (float) firstClip.visibilityParams.area.aspect();
		} else if (TextUtils.equals(canvasConfig.id, "BORDER_RATIO_FIT")
				|| TextUtils.equals(canvasConfig.id, "SOCIAL_PLATFORM_FIT")) {
			ClipBase clip = session.overlayEditor.findClipAtTimeWithOffset(glbTime, true, 0L);
			if (clip == null) {
				clip = session.overlayEditor.getLastClip();
			}
			if (clip == null) {
				return 1;
			}
			return (float) clip.visibilityParams.area.aspect();
		} else {
			return CanvasConfig.getById(canvasConfig.id).floatValue();
		}
	}

	public long getProjectDuration() {
		return getProjectEndTime(project);
	}


	/**
	 * The canvas id is stored first. The new size is computed from the old area oldW*oldH and the
	 * given ratio; e.g. 1920x1080 at ratio 1 would be about 1440x1440.
	 */
	public void setCanvasConfig(String canvasId, float ratio) {
		// 设置画布
		project.canvasId = canvasId;
		// 设置画布比例
		float oldW = project.prw;
		float oldH = project.prh;
		float targetArea = oldW * oldH;
		SizeF2 targetSize = MathUtils.computeSizeForArea(targetArea, ratio);
		float finalW = targetSize.width;
		float finalH = targetSize.height;
		// Sizes within the comparison tolerance count as unchanged. The new id is already stored,
		// so a canvas change event is still posted.
		if (MathUtils.DoubleCompare.equalsWithin(oldW, finalW) && MathUtils.DoubleCompare.equalsWithin(oldH, finalH)) {
			MyApplication.eventBusDef().post(new CanvasChangedEvent(project));
			return;
		}

		// As in setCanvasSize, the project stores rounded sizes while items are rescaled with the
		// unrounded values.
		project.prw = Math.round(finalW);
		project.prh = Math.round(finalH);
		// 调整大小变换
		AreaTransform.rescaleItems(project.clips, oldW, oldH, finalW, finalH);
		for (ClipBase clip : project.clips) {
			if (!clip.keyFrameInfo.isEmpty()) {
				AreaTransform.rescaleItems(new ArrayList<>(clip.keyFrameInfo.values()),
						oldW, oldH, finalW, finalH);
			}
		}

		AreaTransform.rescaleItems(project.attachments, oldW, oldH, finalW, finalH);
		for (AttachmentBase item : project.attachments) {
			if (item instanceof Visible && !item.keyFrameInfo.isEmpty()) {
				AreaTransform.rescaleItems(new ArrayList<>(item.keyFrameInfo.values()),
						oldW, oldH, finalW, finalH);
			}
		}
		MyApplication.eventBusDef().post(new CanvasChangedEvent(project));
		for (ClipBase videoClip : project.clips) {
			MyApplication.eventBusDef().post(new ClipPosChangedEvent(null, videoClip, false));
		}
		// Here position events go to every Visible attachment, whereas setCanvasSize posts them
		// only for Mixer attachments.
		for (AttachmentBase item : project.attachments) {
			if (item instanceof Visible) {
				MyApplication.eventBusDef().post(new AttPosChangedEvent(null, item, false));
			}
		}
	}

	public void collectLockedItemsFrom(int firstEditIndex, Map<Integer, List<Integer>> attachedIds,
                                       Map<Integer, Long> timingLockingTimesMap, List<Integer> floatingIdList) {
		// Covers every clip from firstEditIndex to the end of the project.
		int endIndex = project.clips.size();
		collectLockedItems(firstEditIndex, endIndex, attachedIds, timingLockingTimesMap, floatingIdList);
	}

	/**
	 * 收集锁定在指定剪辑下的挂件.
	 * 返回这些挂件的 ID 列表，并将每个挂件的源时间填入 outAttIdToTime。
	 *
	 * @param clipIndex 要查询的剪辑 ID
	 * @return 一个列表，其中包含所有锁定在该剪辑下的挂件 ID
	 */
	public List<Integer> collectAttachmentsOfClip(int clipIndex, Map<Integer, Long> outAttIdToTime) {
		if (outAttIdToTime != null) {
			// The output map is cleared first, so callers that gather several clips must merge
			// each result, as collectLockedItems does with putAll.
			outAttIdToTime.clear();
		}
		ArrayList<Integer> result = new ArrayList<>();
		// The parameter is a clip id; an unknown id gives an empty list and an empty map.
		ClipBase clip = session.overlayEditor.getClipById(clipIndex);
		if (clip == null) {
			return result;
		}

		List<AttachmentBase> attachments = project.attachments;
		for (AttachmentBase item : attachments) {
			// An attachment counts only when it targets this clip and its lock is enabled.
			if (item.lockingTargetClipId == clip.id && item.lockEnabled) {
				result.add(item.id);
				if (outAttIdToTime != null) {
					// Stores the attachment's begin time as an unclamped source time inside the
					// clip, so remapLockTimes can turn it back into a global time after the clip
					// is moved, trimmed or sped up.
					outAttIdToTime.put(item.id, glbTimeToSrcTime(clip, item.glbBeginTime));
				}
			}
		}
		return result;
	}

}
