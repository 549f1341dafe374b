/*
 * Hosts the editor's preview: a SurfaceView sized to the canvas aspect inside this frame, with
 * overlay views stacked above it for moving items, editing masks, picking a chroma key colour,
 * showing a key-frame motion path and cropping. Touches go to one of several gesture tools chosen
 * by touchMode. Each tool reports through a listener here, which converts view pixels to project
 * units with the toProject/toView pair based on mContentRect, writes the change through the editor
 * session and records an undo operation. refreshEditViews is the one place that decides, from the
 * target fields, the playhead and the playback state, which overlays show and where.
 * setCompositionActivity must run before touches or events arrive, because it supplies the
 * activity, editor, op manager and timeline and registers for the event bus. The subscribed
 * handlers then keep the preview player and the overlays in step with clip and attachment changes.
 */
package com.prinevio.videoeditor.widget.displayedit;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.media.AppHelper;
import editor.attachment.AttachmentEditor;
import attachment.AttachmentSorter;
import app.ui.misc.BillingHelper;
import app.ui.misc.Counter;
import chroma.ChromaTransformTool;
import app.threading.MainHandlerHolder;
import math.MathUtils;
import app.ui.composition.AreaAnimationListener;
import app.ui.composition.ColorPickCallback;
import app.callback2.ChromaTaskRunnable;
import app.ui.composition.ItemEditController;
import app.ui.composition.FitAspectRunnable;
import app.ui.composition.PlayControlListener;
import app.crop.CropGestureHandler;
import crop.CropRectView;
import ui.curve.CurvePointView;
import interpolation.InterpolatorType;
import app.itemedit.ItemTransformController;
import listeners.ClickDispatcherTwo;
import app.mask.MaskRegistry;
import app.composition.mask.MaskTransformTool;
import app.composition.view.AbstractMaskView;
import app.composition.view.CenterMarkerView;
import app.composition.view.FrameView;
import app.composition.view.OvalMaskView;
import app.composition.view.RectMaskView;
import ui.overlay.CircleView;
import app.editor.listeners.EditMenuBase;
import preview.PreviewController;
import app.preview.ApplySizeTask;
import app.preview.PreviewPlayer;
import app.preview.SetMuteTask;
import app.feature.EditorSession;
import app.feature.TimelineEditor;
import app.util.DisplayUtils;
import app.util.VibrationHelper;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.event.FullscreenEvent;
import com.prinevio.videoeditor.activity.edit.event.GlbTimeChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.ItemKeyFrameSetEvent;
import com.prinevio.videoeditor.activity.edit.event.TimelineViewKeyFrameFlagEvent;
import com.prinevio.videoeditor.activity.edit.event.UserTouchTimelineViewEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttAddedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttBatchAddEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttBatchDeletedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttChangedEventBase;
import com.prinevio.videoeditor.activity.edit.event.att.AttChromaChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttDeletedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttDurationChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttInterpolationFuncChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttMaskChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttPosChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttReplacedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttTrimEvent;
import com.prinevio.videoeditor.activity.edit.event.att.BatchAttGlbTimeChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.SpecialStickerResChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.SwapAttLayerIndexEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.BatchClipGlbTimeChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipAddedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipBatchAddedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipBatchDeletedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipChangedEventBase;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipChromaChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipDeletedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipInterpolationChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipMaskChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipPosChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipSplitEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipTrimEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.MultiClipTransitionUpdatedEvent;
import com.prinevio.videoeditor.activity.edit.event.project.CanvasChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.project.MuteProjectEvent;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.config.crop.CropMode;
import com.prinevio.videoeditor.model.op.OpManager;
import com.prinevio.videoeditor.model.op.att.SetAttItemKeyFrameOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttMaskOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttPosOp;
import com.prinevio.videoeditor.model.op.clip.SetClipItemKeyFrameOp;
import com.prinevio.videoeditor.model.op.clip.UpdateClipMaskOp;
import com.prinevio.videoeditor.model.op.clip.UpdateClipPosOp;
import com.prinevio.videoeditor.model.project.Project;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.attachment.NormalSticker;
import com.prinevio.videoeditor.model.project.attachment.NormalText;
import com.prinevio.videoeditor.model.project.attachment.SpecialSticker;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.feature.BasedOnMediaFile;
import com.prinevio.videoeditor.model.project.feature.CanChroma;
import com.prinevio.videoeditor.model.project.feature.CanMask;
import com.prinevio.videoeditor.model.project.feature.Visible;
import com.prinevio.videoeditor.model.project.params.ChromaParams;
import com.prinevio.videoeditor.model.project.params.MaskParams;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.model.project.params.VisibilityParams;
import com.prinevio.videoeditor.qvs.utils.entity.AreaF;
import com.prinevio.videoeditor.widget.VideoPlayControlView;
import com.prinevio.videoeditor.widget.displayedit.coverattpos.ItemEditView;
import com.prinevio.videoeditor.widget.timelineview.TimeLineView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 显示预览画面的容器，需要管理预览播放，覆盖层编辑，遮罩Mask，色度键等
 */
public class CompositionView extends FrameLayout
{
	public static final int DEFAULT_INDEX = 0;

	//绘制预览的画面
	public PreviewPlayer previewPlayer;
	/**
	 * The surface and its size as last reported by surfaceCallback, kept so that a player set
	 * later by setPreviewPlayer can be handed the current surface. After the surface is destroyed
	 * they are null and 0 x 0.
	 */
	public Surface previewSurface;
	//预览内容在本视图中的区域（像素）
	public Rect mContentRect = new Rect();
	public int surfaceWidth;
	public int surfaceHeight;
	public SurfaceView surfaceView;


	/**
	 * Forwards the surface lifecycle to the player core when a player is present. surfaceCreated
	 * takes the size from the SurfaceView itself, while surfaceChanged uses the size the holder
	 * reports. surfaceDestroyed passes a null surface with a 0 x 0 size.
	 */
	public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			previewSurface = holder.getSurface();
			surfaceWidth = width;
			surfaceHeight = height;
			Log.e("DisplayContainer", "surfaceChanged: " + previewSurface + " " + previewPlayer + " " + width + " " +height );
			if(previewPlayer != null)
				previewPlayer.playerCore.setPreviewSurface(holder.getSurface(), surfaceWidth, surfaceHeight);
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			previewSurface = holder.getSurface();
			surfaceWidth = surfaceView.getWidth();
			surfaceHeight = surfaceView.getHeight();
			Log.e("DisplayContainer", "surfaceCreated: " + previewSurface + " " + previewPlayer + " " + surfaceWidth + " " +surfaceHeight);
			if(previewPlayer != null)
				previewPlayer.playerCore.setPreviewSurface(holder.getSurface(), surfaceWidth, surfaceHeight);
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			Log.e("DisplayContainer", "surfaceDestroyed: ");
			previewSurface = null;
			surfaceWidth = 0;
			surfaceHeight = 0;
			if(previewPlayer != null)
				previewPlayer.playerCore.setPreviewSurface(null, 0, 0);
		}
	};

	//水印视图
	public View fxStrOlWatermarkView;
	/**
	 * A child of the watermark view: set INVISIBLE (keeping its space) on entering fullscreen and
	 * VISIBLE again on leaving.
	 */
	public View deleteIconView;
	/**
	 * 播放控制
	 */
	public VideoPlayControlView playControl;
	/**
	 * The fullscreen flag and the two saved margins: setFullscreen stores this view's top and
	 * bottom margins on entry and restores them on exit.
	 */
	public boolean fullscreen;
	public int savedTopMargin;
	public int savedBottomMargin;

	////////////////////////////////////////////////////////////////////////////////////
	//编辑元素
	//////////////////////////////////////////////////////////////////////////////////
	/* 处理触屏事件方式
	0: 其他, 1: item编辑, 2: 全屏播放, 3: 遮罩编辑, 4: 色度键编辑, 5: 裁剪
	 */
	public int touchMode = 1;

	public int getTouchMode() {
		return touchMode;
	}
	//-------------------------------- item_edit -------------------------------------//
	public ItemEditView itemEditView;
	/**
	 * The gesture tool for touch mode 1. The constructor registers editItemListener with it, and
	 * refreshEditViews points it at itemEditView, this container and the edit item's frame on
	 * every pass that shows the frame.
	 */
	public ItemTransformController editHandler;

	//TimelineItemBase是ClipBase或AttachmentBase的基类
	public TimelineItemBase editItem;
	public boolean editAllowed;//当前渲染对象，是否允许编辑
	public boolean funcBtnVisible;
	/**
	 * When a key frame is selected, edits and the frame position use the item's state at that key
	 * frame. The time is a source time, converted to global time with srcTimeToGlbTime, and it
	 * replaces the playhead time.
	 */
	public boolean editKeyFrameSelected;
	public long editKeyFrameTime;//关键帧时刻

	//UI 事件处理，移动 视频
	public ItemTransformController.TransformListener editItemListener = new ItemTransformController.TransformListener() {
		// Snapshots of the item's visibility at drag start and its running value during the drag.
		// onDragFinished compares the two to decide whether an undo step is recorded.
		public VisibilityParams startParams;//原本位置
		public VisibilityParams endParams;//拖动后位置

		// Hides the frame's rectangle and buttons for the drag. startParams is copied from the
		// item's base params and then overwritten by getVPAtGlbTime with the interpolated state at
		// the selected key frame, or at the playhead when none is selected, so the drag starts
		// from what is on screen. Items that are not Visible leave both snapshots as they were.
		@Override
		public void onDragStart(TimelineItemBase item) {
			if (item instanceof Visible) {
				itemEditView.setHideRectAndBtn(true);

				Visible visibleItem = (Visible) item;
				startParams = new VisibilityParams(visibleItem.getVisibilityParams());

				//analysis key frame
				VisibilityParams.getVPAtGlbTime(startParams, item,
						editKeyFrameSelected ?
								TimelineEditor.srcTimeToGlbTime(editItem, editKeyFrameTime) :
								activity.timeLineView.getCurrentTime());
				endParams = new VisibilityParams(startParams);
			}
		}

		// Called while the frame moves, with view pixels. The box is converted to project units
		// into endParams and written through the editor at once, so the preview follows the
		// finger; the undo step is recorded only in onDragFinished. Nothing happens until a drag
		// start has produced endParams or before the activity is bound.
		@Override
		public void onTransformed(TimelineItemBase item, float l, float t, float w, float h, float rotation) {
			if (endParams != null && editItem != null && timeLine != null && opManager != null && editor != null) {
				// Example: with mContentRect left 40 and width 960 on a 1920-wide project (0.5 px
				// per unit), l = 540 becomes 1000 and w = 100 becomes 200.
				endParams.area.setPos(toProjectX(l), toProjectY(t)).
						setSize(toProjectWidth(w), toProjectHeight(h)).r(rotation);

				//此处应该使用endParams的数据，并不是直接取Item的数据
				if (Float.isNaN(endParams.area.w) || Float.isNaN(endParams.area.h)) {
					Log.e("DisplayContainer", "afterDashRectPosChangeApplied: " + endParams.area);
				}
				// An item that has key frames in its source range gets its position at a key
				// frame. If none is selected, one is created at the playhead's source time and
				// selected, and because editKeyFrameSelected is now true, later writes in this
				// drag go to it.
				boolean hasKf = TimelineEditor.hasKeyFrameInSrcRange(editItem);
				if (hasKf) {
					if (!editKeyFrameSelected) {
						editKeyFrameTime = TimelineEditor.glbTimeToSrcTime(editItem, timeLine.getCurrentTime());
						editKeyFrameSelected = true;
						//重新关联 Item
						if (editItem instanceof ClipBase) {
							opManager.execute(new SetClipItemKeyFrameOp(editItem.id,
									editKeyFrameTime, true, null));
							// The item is looked up again by id after the key-frame operation, so
							// from here on editItem is the instance the editor returns.
							editItem = editor.overlayEditor.findClipById(editItem.id);
						} else {
							opManager.execute(new SetAttItemKeyFrameOp(editItem.id, editKeyFrameTime, true, null));
							editItem = editor.filterEditor.findAttachment(editItem.id);
						}
					}
				}

				// Clips are written through the overlay editor and attachments through the filter
				// editor, each passing this view. The item is then removed from the preview player
				// and playback resumed. Any other item type throws.
				if (editItem instanceof ClipBase) {//修改item参数
					editor.overlayEditor.setClipPos(CompositionView.this, (ClipBase) editItem, editKeyFrameSelected,
							editKeyFrameTime, endParams);
					if(previewPlayer != null)
					{
						previewPlayer.removeClip((ClipBase)editItem);
						previewPlayer.playerCore.resumePlayback();
					}
				} else if (editItem instanceof AttachmentBase) {
					editor.filterEditor.setVisibilityParams(CompositionView.this, item.id, editKeyFrameSelected,
							editKeyFrameTime, endParams);
					if(previewPlayer != null)
					{
						previewPlayer.removeAttachment((AttachmentBase)editItem);
						previewPlayer.playerCore.resumePlayback();
					}
				} else {
					throw new RuntimeException("???");
				}
				// Moving a key-framed item changes its key-frame positions, so the motion path is
				// marked dirty and redrawn when it shows the same item.
				if (hasKf && interpItem != null && editItem != null && interpItem.id == editItem.id) {//更新动画路径
					interpPathDirty = true;
					refreshEditViews();
				}

			}
		}

		// Handles a touch at view point (x, y) as a hit test. It pauses playback, finds the item
		// under the point, and then selects, reselects, deselects or opens a menu depending on
		// what is selected and which menus are open.
		@Override
		public void onMoved(float x, float y) {
			if (previewPlayer != null && previewPlayer.isPlaying()) {
				previewPlayer.pause();
			}
			float pX = toProjectX(x);
			float pY = toProjectY(y);
			long currentTime = timeLine.getCurrentTime();
			List<AttachmentBase> attachments = editor.filterEditor.project.attachments;
			// Sorts the project's own attachment list in place with AttachmentSorter.COMPARATOR,
			// so the project list keeps this order afterwards. The loop walks it from the end, so
			// the last matching attachment in that order wins.
			Collections.sort(attachments, AttachmentSorter.COMPARATOR);
			VisibilityParams params = new VisibilityParams();

			//从大索引到小索引遍历
			TimelineItemBase clip = null;
			for (int idx = attachments.size() - 1; idx >= 0; idx--) {
				AttachmentBase att = attachments.get(idx);
				// Only Visible attachments whose global range contains the playhead, ends
				// included, are tested, each using its interpolated area at that time.
				if (!(att instanceof Visible) || currentTime < att.glbBeginTime || currentTime > att.getGlbEndTime()) {
					continue;
				}
				VisibilityParams.getVPAtGlbTime(params, att, currentTime);
				// contains works in project units, which is why the tap point was converted first.
				if (params.area.contains(pX, pY)) {
					clip = att;
					break;
				}
			}
			// When no attachment is hit, the clip at the playhead is used, and only if its area at
			// that time contains the point. viewVisibility serves as scratch here.
			if (clip == null) {
				clip = editor.overlayEditor.findClipAtTime(timeLine.getCurrentTime());
				if (clip != null) {
					VisibilityParams.getVPAtGlbTime(viewVisibility, clip, timeLine.getCurrentTime());
					if (!viewVisibility.area.contains(pX, pY)) {
						clip = null;
					}
				}
			}
			// With nothing selected, a hit selects the item on the timeline and makes it the edit
			// target with editing and function buttons on, at the activity's key-frame selection.
			// It then opens the item's menu and pulses it. A miss does nothing.
			if (editItem == null) {//没有选中某个对象
				if (clip == null) {
					return;
				}
				if (clip instanceof ClipBase)
					timeLine.selectClip((ClipBase) clip);
				else if (clip instanceof AttachmentBase)
					timeLine.selectAttachment((AttachmentBase) clip);

				// updateKeyFrameState runs before setEditTarget, so the activity's key-frame
				// fields passed in are current, and again after selectedItem is set.
				activity.updateKeyFrameState();

				setEditTarget(clip,
						true, true,
						activity.keyFrameSelected,
						activity.selectedKeyFrameTime);

				activity.selectItemAndOpenMenu(clip);
				activity.selectedItem = clip;
				activity.updateKeyFrameState();

				pulseItem(CompositionView.this, clip);//视频放大动画
			} else {
				// Something is selected and the tap hit an item. While the sticker menu, the
				// subtitle menu in sticker mode or the clip menu is open, the tap is ignored.
				if (clip != null) {
					if (activity.getStickerEditMenu().showing) {
						return;
					} else if (activity.getSbtEditMenu().showing &&
							activity.getSbtEditMenu().curMode == SbtEditMenu.MODE_STICKER) {
						return;
					} else if (activity.getClipEditMenu().showing) {
						return;
					}
					// Tapping the selected item again: a text reopens its subtitle menu in edit
					// mode when that menu is showing, and is deselected otherwise. Any other item
					// is deselected unless the clip or subtitle menu is open. The text branch
					// returns before the pulse.
					if (clip.id == editItem.id) {
						if (clip instanceof NormalText) {
							final NormalText noneEditableAtt = (NormalText) clip;
							if (activity.getSbtEditMenu().showing) {
								activity.getSbtEditMenu().bindAttachment(opManager,
										editor, noneEditableAtt);
								activity.getSbtEditMenu().updateUI();
								activity.getSbtEditMenu().openEditMode();
							} else {
								setEditTarget(null, false, false,
										false, 0);
								activity.timeLineView.deselectAttachment();

								activity.refreshKeyFrameControls();
								activity.selectedItem = null;
								activity.updateKeyFrameState();
							}
							return;
						} else {
							if (activity.getClipEditMenu().showing) {
								return;
							}
							if (activity.getSbtEditMenu().showing) {
								return;
							}
							setEditTarget(null, false, false,
									false, 0);
							if (clip instanceof ClipBase)
								activity.timeLineView.deselectClip();
							else if (clip instanceof AttachmentBase)
								activity.timeLineView.deselectAttachment();

							activity.refreshKeyFrameControls();
							activity.selectedItem = null;
							activity.updateKeyFrameState();
						}
					} else {
						//重新滑出相应的功能面板
						if (clip instanceof AttachmentBase) {
							if (activity.getClipEditMenu().showing) {
								return;
							}

							if (activity.getSpeedCurveEditMenu().showing
									&& activity.getSpeedCurveEditMenu().timelineItem instanceof ClipBase) {
								return;
							} else if (activity.getSbtEditMenu().showing ||
									activity.getSpeedCurveEditMenu().showing) {
								{
									timeLine.selectAttachment((AttachmentBase) clip);

									activity.updateKeyFrameState();

									setEditTarget(clip,
											true, true,
											activity.keyFrameSelected,
											activity.selectedKeyFrameTime);

									activity.selectItemAndOpenMenu(clip);
									activity.selectedItem = clip;
									activity.updateKeyFrameState();
								}
							} else {
								activity.selectItemAndOpenMenu(clip);
							}
						} else if (clip instanceof ClipBase) {
							if (activity.getSbtEditMenu().showing) {
								return;
							}
							if (activity.getSpeedCurveEditMenu().showing) {
								return;
							}
							if (activity.getClipEditMenu().showing) {
								return;
							}
							activity.selectItemAndOpenMenu(clip);
						}
					}
					// Reached only when the tap picked an item and no branch above returned.
					pulseItem(CompositionView.this, clip);
				} else {
					// A tap on empty space with something selected: unless the speed-curve menu is
					// open, every menu is hidden and the clip selection, the attachment selection
					// and the edit target are cleared.
					if (activity.getSpeedCurveEditMenu().showing) {
						return;
					}
					//未点击在视频上，重置
					activity.hideAllMenus();
					activity.timeLineView.deselectAttachment();
					activity.timeLineView.deselectClip();

					activity.updateKeyFrameState();
					activity.refreshKeyFrameControls();
					setEditTarget(null, false, false,
							false, 0);
					activity.selectedItem = null;
					activity.updateKeyFrameState();
				}
			}
		}

		// Shows the frame's rectangle and buttons again. When the area changed, it records one
		// position operation from the drag's start area to its end area at the key frame in use,
		// as a clip or attachment operation by item type.
		@Override
		public void onDragFinished(TimelineItemBase item, boolean isFinal) {
			if (startParams != null && endParams != null) {
				if (opManager != null && editItem != null && item instanceof Visible) {
					itemEditView.setHideRectAndBtn(false);
					if (!startParams.equals(endParams)) {
						if (item instanceof ClipBase) {
							opManager.addOp(new UpdateClipPosOp(item.id, editKeyFrameSelected, editKeyFrameTime,
									startParams.area, endParams.area));
						} else if (item instanceof AttachmentBase) {
							opManager.addOp(new UpdateAttPosOp(item.id, editKeyFrameSelected, editKeyFrameTime,
									startParams.area, endParams.area));
						}
					}
				}
			}
		}

	};

	/**
	 * Plays a 300 ms linear animation on a Visible item, running a value from 1.0 to 1.05 and
	 * back. AreaAnimationListener applies it using a copy of the item's current base area. It also
	 * triggers a 50 ms vibration. Items that are not Visible are ignored.
	 */
	public static void pulseItem(CompositionView view, TimelineItemBase clip) {
		if (clip instanceof Visible) {
			final AreaF area = new AreaF(((Visible) clip).getVisibilityParams().area);

			ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 1.05f, 1.0f);
			animator.setDuration(300)
					.setInterpolator(new LinearInterpolator());
			animator.addUpdateListener(new AreaAnimationListener(view, clip, area));
			animator.start();

			VibrationHelper.getInstance().vibrate(50L);
		}
	}

	//---------------------------------------------------------------------------//


	//--------------------------- mask / rotoscope edit --------------------------//
	public boolean maskEditEnabled;
	/**
	 * The target of the mask tools: the item, whether mask editing is on, and the key frame that
	 * edits apply to. setMaskTarget sets them; refreshEditViews and maskEditListener read them.
	 */
	public TimelineItemBase maskItem;//Clip / Att
	public long maskKeyFrameTime;
	public boolean maskKeyFrameSelected;
	/**
	 * Scratch mask params that refreshEditViews fills with getMPAtGlbTime for the playhead. They
	 * decide which mask view is shown and where it is laid out.
	 */
	public final MaskParams viewMask = new MaskParams();
	public AbstractMaskView maskView;
	/**
	 * The gesture tool for touch mode 3. refreshEditViews hands it the mask view, its tag, aspect
	 * and handle offset, and the item's bounds in view pixels.
	 */
	public MaskTransformTool maskHandler;

	public final MaskTransformTool.MaskTransformListener maskEditListener = new MaskTransformTool.MaskTransformListener() {
		public MaskParams startParams;
		public MaskParams endParams;

		// As the item drag: the gesture starts from the mask on screen, each change is applied
		// live, and lifting the finger records one undo step when the mask moved.
		@Override
		public void onTouchDown() {
			// Only CanMask items are snapshotted. For other items startParams stays null and
			// onTouchUp records nothing.
			if (maskItem instanceof CanMask) {
				startParams = new MaskParams(((CanMask) maskItem).getMaskParams());
				MaskParams.getMPAtGlbTime(startParams, maskItem, maskKeyFrameSelected ?
						TimelineEditor.srcTimeToGlbTime(maskItem, maskKeyFrameTime) : timeLine.getCurrentTime());
				endParams = new MaskParams(startParams);
			}
		}

		@Override
		public void onTouchUp() {
			// Compares the whole params, so an unchanged mask adds no operation. Both snapshots
			// are cleared afterwards, so a touch-up without a matching touch-down records nothing.
			if (startParams != null && endParams != null && opManager != null && !startParams.equals(endParams)) {
				if (maskItem instanceof ClipBase)
					opManager.addOp(new UpdateClipMaskOp(maskItem.id, maskKeyFrameSelected, maskKeyFrameTime, startParams, endParams));
				else if (maskItem instanceof AttachmentBase)
					opManager.addOp(new UpdateAttMaskOp(maskItem.id, maskKeyFrameSelected, maskKeyFrameTime, startParams, endParams));
			}
			startParams = null;
			endParams = null;
		}

		@Override
		public void onMaskChanged(@NonNull AbstractMaskView view) {
			if (maskItem != null && endParams != null && timeLine != null
					&& opManager != null && editor != null) {
				if (maskItem instanceof CanMask) {
					// endParams.area is updated in place from the mask view: the size from the
					// mask's width and height and the centre from its centre point, both converted
					// to project units, and the rotation taken as is. Example: at 0.5 px per unit,
					// a 200 x 100 px mask becomes 400 x 200.
					AreaF area = endParams.area;
					area.setSize(toProjectWidth(view.getMaskW()),
							toProjectHeight(view.getMaskH()));
					area.setCenterPos(toProjectX(view.getCX()), toProjectY(view.getCY()));
					area.r(view.getRotation());

					// The feather size is read back from the mask view with computeStart, from the
					// mask height and the view's VH value.
					endParams.maskFeatherSize = view.computeStart(view.getMaskH(), view.getVH());

					// As with item drags, a key-framed item gets a key frame at the playhead's
					// source time before the first change is written. It stays selected for the
					// rest of the gesture.
					if (TimelineEditor.hasKeyFrameInSrcRange(maskItem)) {
						if (!maskKeyFrameSelected) {
							maskKeyFrameTime = TimelineEditor.glbTimeToSrcTime(maskItem, timeLine.getCurrentTime());
							maskKeyFrameSelected = true;

							if (maskItem instanceof ClipBase) {
								opManager.execute(new SetClipItemKeyFrameOp(maskItem.id,
										maskKeyFrameTime, true, null));
							} else if (maskItem instanceof AttachmentBase) {
								opManager.execute(new SetAttItemKeyFrameOp(maskItem.id, maskKeyFrameTime, true, null));
							}
						}
					}

					// Clip masks are written through the overlay editor by id and attachment masks
					// through the filter editor, each passing this view.
					if (maskItem instanceof ClipBase)
						editor.overlayEditor.setClipMask(CompositionView.this, maskItem.id, maskKeyFrameSelected,
								maskKeyFrameTime,endParams);
					else if (maskItem instanceof AttachmentBase)
						editor.filterEditor.setMaskParams(CompositionView.this, maskItem.id, maskKeyFrameSelected,
								maskKeyFrameTime, endParams);
				}
			}
		}
	};
	//---------------------------------------------------------------------------//



	//--------------------------------- chroma ------------------------------------
	public TimelineItemBase chromaItem;
	/**
	 * chromaItem and chromaEditEnabled come from setChromaTarget. chromaPickView is the circle
	 * drawn at the pick point. chromaHandler is the gesture tool for touch mode 4; it moves the
	 * circle and calls chromaPickListener.
	 */
	public CircleView chromaPickView;
	public ChromaTransformTool chromaHandler;
	public boolean chromaEditEnabled;

	public final ChromaTransformTool.ChromaPickListener chromaPickListener = new ChromaTransformTool.ChromaPickListener() {
		// The chroma params as they were when the current pick drag began. They are set on the
		// first pick and cleared once the drag's final sample has been handled.
		public ChromaParams startParams;

		@Override
		public void onPick(CircleView ctl, final Runnable pickFinishHandler) {
			if (chromaItem instanceof Visible && chromaItem instanceof CanChroma) {
				VisibilityParams.getVPAtGlbTime(viewVisibility, chromaItem, timeLine.getCurrentTime());
				final TimelineItemBase item = chromaItem;
				final ChromaParams chromaParams = ((CanChroma) chromaItem).getChromaParams();
				if (startParams == null) {
					startParams = new ChromaParams(chromaParams);
				}

				renderPickPos[0] = toProjectX(ctl.getCx());
				renderPickPos[1] = toProjectY(ctl.getCy());
				ChromaParams.mapRenderPos2NormPickPos(chromaParams.pickPos, viewVisibility, renderPickPos);
				//取色
				previewPlayer.sampleColor(
						chromaItem,
						viewVisibility.area.w() * (viewVisibility.hFlip ? 1.0f - chromaParams.pickPos[0] : chromaParams.pickPos[0]),
						viewVisibility.area.h() * (viewVisibility.vFlip ? 1.0f - chromaParams.pickPos[1] : chromaParams.pickPos[1]),
						new ColorPickCallback(chromaParams, ctl, () -> {
							pickFinishHandler.run();
							// The drag's last colour in: the drag is one undo step, from the params it started with.
							if (!chromaHandler.touching && !chromaHandler.picking && startParams != null) {
								ChromaParams before = startParams;
								startParams = null;
								if (!before.equals(chromaParams) || !java.util.Arrays.equals(before.pickPos, chromaParams.pickPos)) {
									new ChromaTaskRunnable(CompositionView.this, item, before, 2).run();
								}
							}
						}), MainHandlerHolder.handler);
			}
		}
	};

	/**
	 * A scratch point in project units, shared by onPick and refreshEditViews for converting
	 * between the normalised pick position and the screen position.
	 */
	public final float[] renderPickPos = new float[2];
	//---------------------------------------------------------------------------


	//--------------------------------- crop -------------------------------------
	public boolean cropEnabled;
	public TimelineItemBase cropTargetItem;//满足可裁剪界面的clip/sticker
	/**
	 * The crop mode id handed to the crop view. When cropPending is set, updateCropView resets the
	 * crop frame once to this mode's aspect and then clears the flag.
	 */
	public String cropModeId;
	public boolean cropPending;

	/**
	 * Sets all the crop fields together, then rebuilds the crop view, which consumes any pending
	 * reset, before refreshEditViews decides whether the view stays attached.
	 */
	public void setCropTarget(TimelineItemBase item, boolean enabled, boolean pending, String mid) {
		cropTargetItem = item;
		cropEnabled = enabled;
		cropPending = pending;
		cropModeId = mid;

		updateCropView();
		refreshEditViews();
	}

	public CropRectView cropRectView;
	public CropGestureHandler cropController;

	public CropRectView getCropRectView()
	{
		return cropRectView;
	}
	//---------------------------------------------------------------------------


	//---------------------------------- motion trial ---------------------------
	public CurvePointView keyFramePathView;
	/**
	 * Motion-path state. interpItem and interpEnabled come from setInterpTarget. interpPathDirty
	 * asks the next refreshEditViews pass to rebuild the path from the item's key frames, and that
	 * pass clears it.
	 */
	public TimelineItemBase interpItem;
	public boolean interpEnabled;
	public boolean interpPathDirty;
	//---------------------------------------------------------------------------


	//---------------------------------- hide edit ------------------------------
	public boolean forceHideAllEdit;
	/**
	 * Set by setForceHideEdit. forceHideAllEdit hides every overlay, except that the motion path
	 * stays visible when forceHideMotionTrial is also set.
	 */
	public boolean forceHideMotionTrial;
	//---------------------------------------------------------------------------


	//----------------------------------用户触碰时间轴 ------

	public boolean userTouchingTimeline;
	/**
	 * userTouchingTimeline hides the chroma picker while the timeline is being touched.
	 * previewPlaying follows the player's start, pause and end callbacks and also hides the
	 * picker.
	 */
	public boolean previewPlaying;

	//----------------------------------------------------------------------------


	//must not null : activity
	public CompositionActivity activity;

	//---------------------------------------------------------------------------


	//------------------------------------------------------------------------
	public CompositionView(@NonNull Context context, @Nullable AttributeSet attrs) {
		// Builds the gesture tools and wires their listeners, then adds the SurfaceView at child
		// index 0 so every overlay added later draws above it. The watermark is inflated and
		// positioned here but left GONE. The play control is created without being added;
		// setFullscreen adds it.
		super(context, attrs, 0);


		//编辑
		//--------------------------------- item_edit --------------------------------
		editHandler = new ItemTransformController();//把监听器注册到这里
		if (editItemListener != null)
			editHandler.listeners.add(editItemListener);

		//--------------------------------mask ----------------------------------
		maskHandler = new MaskTransformTool();
		maskHandler.transformListener = maskEditListener;

		//--------------------------------- chroma ----------------------------------
		chromaHandler = new ChromaTransformTool();
		chromaHandler.listener = chromaPickListener;

		//--------------------------------- crop ---------------------------------
		cropController = new CropGestureHandler(this);


		//--------------------------------- display ------------------------------
		surfaceView = new SurfaceView(getContext());
		surfaceView.setId(View.generateViewId());
		addView(surfaceView, 0);
		surfaceView.getHolder().addCallback(surfaceCallback);

		//--------------- 水印 --------------
		fxStrOlWatermarkView = LayoutInflater.from(getContext()).inflate(R.layout.d9, null);
		// The watermark's size comes from two dimension resources. updateWatermarkPosition then
		// anchors it to the surface's corner.
		LayoutParams layoutParams = new LayoutParams(getContext().getResources().getDimensionPixelSize(R.dimen.je),
				getContext().getResources().getDimensionPixelSize(R.dimen.jd));
		addView(fxStrOlWatermarkView, layoutParams);
		ImageView iv_watermark_icon = fxStrOlWatermarkView.findViewById(R.id.iv_watermark_icon);
		deleteIconView = fxStrOlWatermarkView.findViewById(R.id.iv_delete_icon);
		updateWatermarkPosition();
		fxStrOlWatermarkView.setOnClickListener(new ClickDispatcherTwo(this, 11));


		BillingHelper.isValidSku("SKU_NO_WATERMARK");
		fxStrOlWatermarkView.setVisibility(View.GONE);

		playControl = new VideoPlayControlView(getContext(), null);
		playControl.setBackgroundColor(Color.parseColor("#90000000"));
		playControl.setCb(new PlayControlListener(this));


	}



	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Refits the preview after a size change, posted to run later on the UI thread. Before
		// setCompositionActivity has supplied the editor, nothing is done.
		super.onSizeChanged(w, h, oldw, oldh);
		if (editor != null)
			post(() -> fitPreviewWithPadding(editor.timelineEditor.getCanvasAspect(), 0));
	}

	public final void updateWatermarkPosition() {
		// Aligns the watermark's bottom-right corner with the surface's bottom-right corner
		// through margins. Example: a surface at left 40 with width 960 and a watermark 100 px
		// wide gives a leftMargin of 900. Both views need MarginLayoutParams.
		ViewGroup.MarginLayoutParams surfaceLayout = (ViewGroup.MarginLayoutParams) surfaceView.getLayoutParams();
		ViewGroup.MarginLayoutParams waterMarkLayout = (ViewGroup.MarginLayoutParams) fxStrOlWatermarkView.getLayoutParams();
		waterMarkLayout.leftMargin = surfaceLayout.width + surfaceLayout.leftMargin - waterMarkLayout.width;
		waterMarkLayout.topMargin = surfaceLayout.height + surfaceLayout.topMargin - waterMarkLayout.height;
		fxStrOlWatermarkView.setLayoutParams(waterMarkLayout);
	}

	/**
	 * 全屏播放，或者从全屏播放退出
	 *
	 * @param fullscreen
	 */
	public void setFullscreen(boolean fullscreen) {
		// Entering fullscreen saves the margins and every edit target so that leaving can restore
		// them. The key-frame selections are not saved and keep their current values. This view's
		// layout params must be RelativeLayout.LayoutParams.
		if (this.fullscreen == fullscreen)
			return;

		View parent = (View) getParent();
		// Without a parent nothing changes, not even the fullscreen flag.
		if (parent == null) {
			Log.e("DisplayContainer", "setFullscreenMode: parent->null");
			return;
		}
		if (!this.fullscreen) {
			//要进入全屏了，保存一些状态
			RelativeLayout.LayoutParams currentLp = (RelativeLayout.LayoutParams) getLayoutParams();
			savedTopMargin = currentLp.topMargin;
			savedBottomMargin = currentLp.bottomMargin;
			savedTouchMode = touchMode;
			savedEditItem = editItem;
			savedEditAllowed = editAllowed;
			savedFuncBtnVisible = funcBtnVisible;
			savedMaskItem = maskItem;
			savedMaskEditable = maskEditEnabled;
			savedInterpItem = interpItem;
			savedInterpEnabled = interpEnabled;

			bringToFront();
		}
		this.fullscreen = fullscreen;
		//返回自适应 还是 全屏，是2个模式
		if (fullscreen) {
			// Touch mode 2 consumes touches with no effect. The edit, mask and motion-path targets
			// are kept but disabled, so they are ready for the restore. The play control is docked
			// at the bottom and set to the playhead and the project duration.
			setTouchMode(2);
			//隐藏编辑视图
			setEditTarget(editItem, false, funcBtnVisible, editKeyFrameSelected, editKeyFrameTime);
			setMaskTarget(maskItem, false, maskKeyFrameSelected, maskKeyFrameTime);
			setInterpTarget(interpItem, false);

			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.BOTTOM;
			addView(playControl, lp);
			playControl.setCurTimeUs(timeLine.getCurrentTime());
			playControl.setDurationUs(editor.timelineEditor.getProjectDuration());

			RelativeLayout.LayoutParams currentLp = (RelativeLayout.LayoutParams) getLayoutParams();
			currentLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			currentLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			currentLp.topMargin = 0;
			currentLp.bottomMargin = 0;
			setLayoutParams(currentLp);
			updateWatermarkPosition();
			deleteIconView.setVisibility(View.INVISIBLE);

			activity.timeTV.setVisibility(View.GONE);
		} else {
			// Leaving restores the saved touch mode and targets. The motion path is marked dirty
			// because the view's layout has changed again.
			setTouchMode(savedTouchMode);
			setEditTarget(savedEditItem, savedEditAllowed, savedFuncBtnVisible, editKeyFrameSelected, editKeyFrameTime);
			setMaskTarget(savedMaskItem, savedMaskEditable, maskKeyFrameSelected, maskKeyFrameTime);
			interpPathDirty = true;
			setInterpTarget(savedInterpItem, savedInterpEnabled);
			removeView(playControl);
			RelativeLayout.LayoutParams currentLp = (RelativeLayout.LayoutParams) getLayoutParams();
			currentLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			currentLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			currentLp.topMargin = savedTopMargin;
			currentLp.bottomMargin = savedBottomMargin;
			setLayoutParams(currentLp);
			updateWatermarkPosition();
			deleteIconView.setVisibility(View.VISIBLE);

			activity.timeTV.setVisibility(View.VISIBLE);
			activity.timeTV.bringToFront();
		}
		// The view is raised once more in a posted call, and a FullscreenEvent gives subscribers
		// the new state.
		post(this::bringToFront);//保持在最顶端

		MyApplication.eventBusDef().post(new FullscreenEvent(this.fullscreen));
	}

	/**
	 * Converts view pixels to project units by subtracting the content rect's origin and dividing
	 * by pixels per project unit. Example: left 40, width 960 and prw 1920 give 0.5 px per unit,
	 * so x 540 maps to 1000. Needs the editor set.
	 */
	public float toProjectX(float x) {
		return (x - mContentRect.left) / (mContentRect.width() * 1.0f / editor.project.prw);
	}

	public float toProjectY(float y) {
		return (y - mContentRect.top) / (mContentRect.height() * 1.0f / editor.project.prh);
	}

	/**
	 * Widths and heights are differences of two mapped points, so the origin cancels: at 0.5 px
	 * per unit, a 100 px width becomes 200 units.
	 */
	public float toProjectWidth(float w) {
		return toProjectX(w) - toProjectX(0);
	}

	public float toProjectHeight(float h) {
		return toProjectY(h) - toProjectY(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			activity.setTaggedOverlay(true, "VIEW_TAG_DISPLAY_CONTAINER_UP", 0, (int) getY());
			activity.setTaggedOverlay(true, "VIEW_TAG_DISPLAY_CONTAINER_DOWN", getY() + getHeight(),
					(int) (activity.root.getHeight() - getY() - getHeight()));
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			activity.setTaggedOverlay(false, "VIEW_TAG_DISPLAY_CONTAINER_UP", 0, 0);
			activity.setTaggedOverlay(false, "VIEW_TAG_DISPLAY_CONTAINER_DOWN", 0, 0);
		}
		return false;
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			final int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				activity.setTaggedOverlay(false, "VIEW_TAG_DISPLAY_CONTAINER_UP", 0, 0);
				activity.setTaggedOverlay(false, "VIEW_TAG_DISPLAY_CONTAINER_DOWN", 0, 0);
			}
			switch (touchMode) {
				case 0:
				case 2:
					return true;
				case 1: {
					if (editHandler != null) {
						editHandler.onTouch(this, ev);
					}
					return true;
				}
				case 3: {
					if (maskItem != null && !"".equals(((CanMask) maskItem).getMaskParams().maskId)) {
						maskHandler.onTouch(this, ev);
						return true;
					}
				}
				// 没有遮罩时继续交给色度键/裁剪处理
				case 4: {
					if (chromaHandler != null) {
						chromaHandler.onTouch(this, ev);
						return true;
					}
				}
				case 5: {
					if (cropController != null) {
						cropController.onTouch(this, ev);
						return true;
					}
					return false;
				}
				default:
					return false;
			}
		} catch (Exception e) {
			Log.e("DisplayContainer", "onTouchEvent: ", e);
			return false;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 绑定编辑界面
	 *
	 * @param activity CompositionActivity
	 */
	public void setCompositionActivity(@NonNull CompositionActivity activity) {
		// The activity's op manager, editor session and timeline are copied before
		// setPreviewPlayer, which reads the editor's project. The event-bus registration comes
		// last, so no handler runs before these fields are set.
		this.activity = activity;

		opManager = activity.opManager;
		editor = activity.projectSession;
		timeLine = activity.timeLineView;

		setPreviewPlayer(activity.playbackController);
		MyApplication.eventBusDef().register(this);
	}

	//////////////////////////////////////////////////////////////////////////////////
	//////////////////////Editor related logic
	//////////////////////////////////////////////////////////////////////////////////
	public EditorSession editor;
	public OpManager opManager;
	public TimeLineView timeLine;


	/**
	 * Frames an attachment being edited from a text menu (hype-text content input): the edit
	 * frame follows it with the given edit and button state, at the key frame already selected.
	 * frameType and frameOptions are the menu's frame settings; the frame itself does not vary
	 * with them.
	 */
	public void updateAttachmentFrame(AttachmentBase attachment, boolean editAllow, boolean funcBtnVisible,
									  int frameType, int frameOptions) {
		setEditTarget(attachment, editAllow, funcBtnVisible, editKeyFrameSelected, editKeyFrameTime);
	}

	/**
	 * Items that are not Visible are ignored and nothing changes; null clears the target. For a
	 * Visible item the frame's minimum area is derived: a box of the item's aspect is fitted to
	 * the project (centred for clips, through AttachmentEditor for attachments), shrunk to 0.1% of
	 * its area keeping the aspect, and converted to view pixels.
	 */
	public void setEditTarget(TimelineItemBase item, boolean editAllow,
					   boolean funcBtnVisible, boolean editKeyFrame, long keyFrameTime) {
		if (item != null && !(item instanceof Visible)) {
			return;
		}

		editItem = item;
		editAllowed = editAllow;
		this.funcBtnVisible = funcBtnVisible;
		editKeyFrameSelected = editKeyFrame;
		editKeyFrameTime = keyFrameTime;

		if (item != null && item instanceof Visible) {
			VisibilityParams itemParams = ((Visible) item).getVisibilityParams();
			AreaF boxPx = new AreaF();
			double aspect = itemParams.area.aspect();
			if (Double.isNaN(aspect)) {
				aspect = 1;
			}
			if (editItem instanceof ClipBase) {
				boxPx.fitCenter((float) aspect, editor.timelineEditor.project.prw,
						editor.timelineEditor.project.prh);
			} else if (editItem instanceof AttachmentBase) {
				AttachmentEditor.fitAreaToProject(boxPx, (float) aspect,
						editor.timelineEditor.project.prw, editor.timelineEditor.project.prh);
			} else {
				throw new RuntimeException("???");
			}

			//改变 0.1% ( 1/1000 )
			boxPx.setAreaKeepAspect(boxPx.area() * 0.001f);
			float w = toViewWidth(boxPx.w());
			float h = toViewHeight(boxPx.h());
			// Math.max keeps the product at 1 or more, so the throw below is reached only when w *
			// h is NaN, which Math.max passes through and the int cast turns into 0.
			int minAreaPx = (int) Math.max(1.0f, w * h);
			if (minAreaPx <= 0) {
				throw new RuntimeException("???" + minAreaPx);
			}
			editHandler.minAreaPx = minAreaPx;
		}

		refreshEditViews();
	}

	public float toViewHeight(float h) {
		return toViewY(h) - toViewY(0);
	}

	public float toViewWidth(float w) {
		return toViewX(w) - toViewX(0);
	}

	/**
	 * The inverse of toProjectX: 1000 units at 0.5 px per unit with left 40 gives 540.
	 */
	public float toViewX(float x) {
		float viewWidth = mContentRect.width() * 1.0f / editor.project.prw;
		return x * viewWidth + mContentRect.left;
	}

	public float toViewY(float y) {
		float viewHeight = mContentRect.height() * 1.0f / editor.project.prh;
		return y * viewHeight + mContentRect.top;
	}

	/**
	 * Like the other target setters, it only stores the fields and leaves it to refreshEditViews
	 * to show, move or detach the overlay.
	 */
	public void setMaskTarget(TimelineItemBase item, boolean maskEditEnable,
							  boolean maskKeyFrame, long keyFrameTime) {
		maskItem = item;
		this.maskEditEnabled = maskEditEnable;
		maskKeyFrameSelected = maskKeyFrame;
		maskKeyFrameTime = keyFrameTime;
		refreshEditViews();
	}

	public void setChromaTarget(TimelineItemBase item, boolean enabled) {
		chromaItem = item;
		chromaEditEnabled = enabled;

		refreshEditViews();
	}

	public void setForceNotShowAnyEditView(boolean forceNotShowAnyEditView) {
		setForceHideEdit(forceNotShowAnyEditView, false);
	}

	/**
	 * setForceNotShowAnyEditView passes false for the motion-path flag, so it hides the path as
	 * well.
	 */
	public void setForceHideEdit(boolean forceNotShowEdit, boolean forceNotShowMotionTrial) {
		Log.e("DisplayContainer", "setForceNotShowAnyEditView() called with: forceNotShowAnyEditView = [" + forceNotShowEdit + "], forceNotShowAnyEditViewExceptMotionTrial = [" + forceNotShowMotionTrial + "]");
		forceHideAllEdit = forceNotShowEdit;
		forceHideMotionTrial = forceNotShowMotionTrial;
		refreshEditViews();
	}

	/**
	 * The path is rebuilt when a target appears, when the target changes id, or when the path is
	 * switched on. The same item staying enabled keeps the cached path. Clearing the target does
	 * not mark it dirty here; refreshEditViews does that once it hides the path.
	 */
	public void setInterpTarget(TimelineItemBase item, boolean enabled) {
		if ((interpItem == null && item != null) ||
				(interpItem != null && item != null && interpItem.id != item.id)) {
			interpPathDirty = true;
		}

		interpItem = item;
		if (!interpEnabled && enabled) {
			interpPathDirty = true;
		}
		interpEnabled = enabled;

		refreshEditViews();
	}

	/**
	 * Creates the full-size crop view on first use, or re-adds it after refreshEditViews detached
	 * it. It then points cropController at the editor, the target item, its visibility params and
	 * this crop view. cropTargetItem must be Visible or null.
	 */
	public final void updateCropView() {
		if (cropRectView == null) {
			cropRectView = new CropRectView(getContext());
			addView(cropRectView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			if (indexOfChild(cropRectView) < 0) {
				addView(cropRectView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
			cropRectView.setVisibility(View.VISIBLE);
		}

		cropController.controller = editor;
		cropController.item = cropTargetItem;
		cropController.itemParams = cropTargetItem == null ? null : ((Visible) cropTargetItem).getVisibilityParams();
		cropController.cropFrame = cropRectView;
		// A pending reset runs once: the crop frame is replaced by a box of the mode's aspect,
		// fitted and centred in the content rect. Free mode keeps the aspect of the item's current
		// content crop rect. Original mode uses the media file's aspect, or the sticker resource's
		// width over height (400 x 300 gives 1.333). Other modes look the aspect up in CropMode.
		// An unsupported item in original mode throws.
		if (cropPending) {
			cropPending = false;
			final TimelineItemBase clip = cropTargetItem;
			final String cropModeId = this.cropModeId;
			float aspect;
			if (TextUtils.equals("CROP_MODE_FREE", cropModeId)) {
				aspect = (float) ((Visible) clip).getVisibilityParams().contentCropRect.aspect();
			} else if (TextUtils.equals("CROP_MODE_ORIGINAL", cropModeId)) {
				if (clip instanceof BasedOnMediaFile) {
					aspect = (float) ((BasedOnMediaFile) clip).getMediaMetadata().fixedA();
				} else if (clip instanceof NormalSticker) {
					int[] wh = AppHelper.getNormalStickerSize(((NormalSticker) clip).normalStickerResId);
					aspect = wh[0] * 1.0f / wh[1];
				} else if (clip instanceof SpecialSticker) {
					int[] wh = AppHelper.getFxStickerSize(((SpecialSticker) clip).specialStickerResId);
					aspect = wh[0] * 1.0f / wh[1];
				} else {
					throw new RuntimeException("???" + clip);
				}
			} else {
				aspect = CropMode.getAspect(cropModeId);
			}

			final AreaF newCropBox = new AreaF();
			fitCenterInContent(newCropBox, aspect);
			cropRectView.setCropFrame(
					newCropBox.x, newCropBox.y,
					newCropBox.x + newCropBox.w, newCropBox.y + newCropBox.h
			);
		}

		// The mode id is passed to the crop view whether or not a reset ran.
		cropRectView.setCropModeId(cropModeId);
	}

	/**
	 * Fits a box of the given aspect into the content rect's size and shifts it by the rect's
	 * origin, so the result is in view pixels.
	 */
	public void fitCenterInContent(AreaF area, float displayAspect) {
		area.fitCenter(mContentRect.width(), mContentRect.height(), displayAspect);
		area.x += mContentRect.left;
		area.y += mContentRect.top;
	}

	/**
	 * Recomputes every overlay from the current fields and the playhead. It is called after each
	 * target change, player callback and model event. Overlays are created lazily and detached
	 * rather than destroyed when hidden, except that a mask view of the wrong type is replaced. It
	 * reads timeLine, so it must not run before setCompositionActivity.
	 */
	public final void refreshEditViews() {
		final long time = timeLine.getCurrentTime();

		//满足时间戳条件，且预览未在播放
		final boolean showNormalEditRect = !forceHideAllEdit &&
				!fullscreen &&
				editAllowed &&
				editItem != null &&
				time >= editItem.glbBeginTime &&
				time <= editItem.getGlbEndTime() &&
				(previewPlayer == null || !previewPlayer.isPlaying() &&
						!(previewPlayer.playerCore.loopCount > 0));
		if (showNormalEditRect) {
			if (itemEditView == null) {
				itemEditView = new ItemEditView(getContext());
				itemEditView.setCb(itemEditCallback);
				addView(itemEditView);
			} else {
				if (indexOfChild(itemEditView) < 0) {
					addView(itemEditView);
				}
				itemEditView.setVisibility(View.VISIBLE);
			}
			itemEditView.setFuncBtnEnabled(editItem instanceof AttachmentBase);
			itemEditView.setFuncBtnVisible(funcBtnVisible);
			// viewVisibility is shared scratch. It is filled here with the item's state at the
			// selected key frame or at the playhead, then converted to view pixels.
			final VisibilityParams visParams = viewVisibility;
			VisibilityParams.getVPAtGlbTime(visParams, editItem, editKeyFrameSelected ?
					TimelineEditor.srcTimeToGlbTime(editItem, editKeyFrameTime) : timeLine.getCurrentTime());

			final AreaF modelBox = visParams.area;
			float viewX = toViewX(modelBox.x());
			float viewY = toViewY(modelBox.y());
			float viewW = toViewWidth(modelBox.w());
			float viewH = toViewHeight(modelBox.h());
			float rotation = modelBox.r();

			//把编辑框挂到当前容器上
			editHandler.parentGroup = this;
			editHandler.item = itemEditView;
			View overlayView = editHandler.guideView;
			if (overlayView != null) {
				ViewParent parent = overlayView.getParent();
				if (parent instanceof ViewGroup) {
					((ViewGroup) parent).removeView(editHandler.guideView);
				}
				editHandler.guideView = null;
			}
			ViewGroup container = editHandler.parentGroup;
			if (container != null) {
				editHandler.guideView = new ItemEditController.GuideView(container.getContext());
			}
			editHandler.timelineItem = editItem;
			if (editItem != null) {
				editHandler.applyLayout((ItemEditView) editHandler.item, viewX, viewY, viewW, viewH,
						rotation, false);
				// The frame keeps its on-screen aspect during drags. A NaN or zero ratio is only
				// logged.
				float keepAspect = viewW * 1.0f / viewH;
				editHandler.aspectRatio = keepAspect;
				if (Double.isNaN(editHandler.aspectRatio) || MathUtils.DoubleUtils.isEqual(editHandler.aspectRatio, 0.0)) {
					Log.e("EditViewGestureHandler", "setKeepAspect: " + keepAspect);
				}
			}
		} else {
			if (itemEditView != null)
				itemEditView.setVisibility(View.GONE);
		}

		// The mask overlay needs mask editing on, a Visible CanMask item and the playhead inside
		// the item's range. Unlike the item frame, it does not depend on playback.
		final boolean showMaskEditView = !forceHideAllEdit && !fullscreen && maskEditEnabled
				&& maskItem != null
				&& maskItem instanceof Visible
				&& maskItem instanceof CanMask
				&& time >= maskItem.glbBeginTime
				&& time <= maskItem.getGlbEndTime();
		//时间戳条件满足 就显示遮罩编辑
		if (showMaskEditView) {
			MaskParams.getMPAtGlbTime(viewMask, maskItem, timeLine.getCurrentTime());

			if (maskView == null) {
				maskView = MaskRegistry.getInstance().factories.get(viewMask.maskId).apply(getContext());
				maskView.setColor(getResources().getColor(R.color.au));
				addView(maskView);
			} else {
				String maskTag = viewMask.maskId;
				// An existing view is replaced when the id is not a registered mask type, or when
				// its class does not match the id: MASK_1 to CenterMarkerView, MASK_2 to
				// FrameView, MASK_3 to OvalMaskView, MASK_4 to RectMaskView. A registered id
				// outside these four throws.
				boolean maskViewNeedRecreate;
				if (!MaskRegistry.isMaskType(maskTag)) {
					maskViewNeedRecreate = true;
				} else {
					if (Objects.equals(maskTag, "MASK_1")) {
						maskViewNeedRecreate = !(maskView instanceof CenterMarkerView);
					} else if (Objects.equals(maskTag, "MASK_2")) {
						maskViewNeedRecreate = !(maskView instanceof FrameView);
					} else if (Objects.equals(maskTag, "MASK_3")) {
						maskViewNeedRecreate = !(maskView instanceof OvalMaskView);
					} else if (Objects.equals(maskTag, "MASK_4")) {
						maskViewNeedRecreate = !(maskView instanceof RectMaskView);
					} else {
						throw new RuntimeException("???");
					}
				}

				if (maskViewNeedRecreate) {
					removeView(maskView);
					maskView = MaskRegistry.getInstance().factories.get(viewMask.maskId).apply(getContext());
					maskView.setColor(getResources().getColor(R.color.au));
				}
				// A replaced view, or one detached on an earlier pass, is attached again.
				if (indexOfChild(maskView) < 0) {
					addView(maskView);
				}
			}


			AreaF maskArea = viewMask.area;
			float vw = toViewWidth(maskArea.w());
			float vh = toViewHeight(maskArea.h());
			// The mask view is laid out around the mask centre in view pixels, with two extra
			// values computed by the view: computeSize from the width, and computeEnd from the
			// height and the feather size.
			maskView.layoutMask(toViewX(maskArea.cx()), toViewY(maskArea.cy()),
					vw, vh, maskArea.r(), maskView.computeSize(vw),
					maskView.computeEnd(vh, viewMask.maskFeatherSize));


			final VisibilityParams visParams = viewVisibility;
			VisibilityParams.getVPAtGlbTime(visParams, maskItem, maskKeyFrameSelected ?
					TimelineEditor.srcTimeToGlbTime(maskItem, maskKeyFrameTime) : timeLine.getCurrentTime());
			final AreaF mask_aim_origin_area = visParams.area;

			// The mask tool's bounds are the item's own area at the key frame or playhead, in view
			// pixels, grown by the mask stroke width on every side: with a stroke of s, a 300 px
			// wide item gives 300 + 2s. The rotation is kept.
			AreaF viewRect = new AreaF();
			viewRect.setPos(
					toViewX(mask_aim_origin_area.x()) - AbstractMaskView.STROKE_WIDTH,
					toViewY(mask_aim_origin_area.y()) - AbstractMaskView.STROKE_WIDTH
			);
			viewRect.setSize(
					toViewWidth(mask_aim_origin_area.w()) + 2 * AbstractMaskView.STROKE_WIDTH,
					toViewHeight(mask_aim_origin_area.h()) + 2 * AbstractMaskView.STROKE_WIDTH
			).r(mask_aim_origin_area.r());


			maskHandler.maskTag = viewMask.maskId;
			maskHandler.maskView = maskView;
			// The aspect and handle offset are read from the mask view just laid out, using the
			// same computeStart that onMaskChanged uses for the feather.
			maskHandler.aspectRatio = maskView.getMaskW() * 1.0f / maskView.getMaskH();
			maskHandler.handleOffset = maskView.computeStart(maskView.getMaskH(), maskView.getVH());
			maskHandler.bounds.copyValue(viewRect);
		} else {
			if (maskView != null) {
				// Hidden mask views are detached, but the instance is kept for reuse.
				removeView(maskView);
			}
		}

		//这里判断 色度键编辑界面是否显示
		final boolean showChromaEditView = !forceHideAllEdit &&
				!previewPlaying &&
				!fullscreen &&
				chromaEditEnabled &&
				chromaItem instanceof Visible
				&& chromaItem instanceof CanChroma
				&& time >= chromaItem.glbBeginTime &&
				time <= chromaItem.getGlbEndTime() &&
				!userTouchingTimeline;

		// Besides the usual checks, the picker hides during playback and while the timeline is
		// being touched.
		if (showChromaEditView) {
			final ChromaParams chromaParams = ((CanChroma) chromaItem).getChromaParams();

			if (chromaPickView == null) {
				chromaPickView = new CircleView(getContext());
				final int wh = DisplayUtils.dpToPx(57.0f);
				chromaPickView.setLayoutParams(new RelativeLayout.LayoutParams(wh, wh));
				addView(chromaPickView);
			} else {
				if (indexOfChild(chromaPickView) < 0) {
					addView(chromaPickView);
				}
			}
			VisibilityParams.getVPAtGlbTime(viewVisibility, chromaItem, timeLine.getCurrentTime());
			final AreaF chroma_aim_area = viewVisibility.area;
			//取色点映射到渲染坐标
			ChromaParams.mapNormPickPos2RenderPos(renderPickPos, viewVisibility, chromaParams.pickPos);

			// The 57 dp circle is placed so that its centre sits on the pick point: at 171 px it
			// is offset by 85.5 px on each axis.
			chromaPickView.setX(toViewX(renderPickPos[0]) - chromaPickView.getLayoutParams().width / 2.0f);//宽高一半
			chromaPickView.setY(toViewY(renderPickPos[1]) - chromaPickView.getLayoutParams().height / 2.0f);
			chromaPickView.setColor(chromaParams.pickColor);

			AreaF viewRect = new AreaF();
			viewRect.setPos(
					toViewX(chroma_aim_area.x()),
					toViewY(chroma_aim_area.y())
			);
			viewRect.setSize(
					toViewWidth(chroma_aim_area.w()),
					toViewHeight(chroma_aim_area.h())
			).r(chroma_aim_area.r());


			chromaHandler.pickView = chromaPickView;
			// The chroma tool gets the item's area at the playhead in view pixels, rotation
			// included, with no stroke margin.
			chromaHandler.attachArea.copyValue(viewRect);
		} else {
			if (chromaPickView != null) {
				removeView(chromaPickView);
			}
		}


		//运动路径
		final boolean showKeyFrameMotion = (!forceHideAllEdit || forceHideMotionTrial) &&
				!fullscreen &&
				interpEnabled &&
				interpItem instanceof Visible
				&& time >= interpItem.glbBeginTime &&
				time <= interpItem.getGlbEndTime();
		// With forceHideAllEdit set, the path still shows only if forceHideMotionTrial is also
		// set. A newly created or re-attached path view forces a rebuild.
		if (showKeyFrameMotion) {
			if (keyFramePathView == null) {
				keyFramePathView = new CurvePointView(getContext());
				addView(keyFramePathView, new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
				interpPathDirty = true;
			} else {
				if (indexOfChild(keyFramePathView) < 0) {
					addView(keyFramePathView);
					interpPathDirty = true;
				}
			}

			// The path is rebuilt from the item's key-frame map. Three passes with the same filter
			// (key time within the item's source range and a Visible value) build parallel lists
			// of centre points, position interpolators and smooth flags, one entry per key frame
			// in map order, so the lists line up index by index.
			if (interpPathDirty) {
				interpPathDirty = false;

				final TimelineItemBase clip = interpItem;

				//在源时间范围内的关键帧中心点
				final ArrayList<PointF> points = new ArrayList<>();
				if (TimelineEditor.hasKeyFrameInSrcRange(clip)) {
					for (Map.Entry<Long, TimelineItemBase> entry : clip.keyFrameInfo.entrySet()) {
						long kfTime = entry.getKey();
						if (kfTime >= clip.srcStartTime && kfTime <= clip.srcEndTime) {
							TimelineItemBase value = entry.getValue();
							if (value instanceof Visible) {
								VisibilityParams kfParams = ((Visible) value).getVisibilityParams();
								points.add(new PointF(kfParams.area.cx(), kfParams.area.cy()));
							}
						}
					}
				}
				final ArrayList<InterpolatorType> interpTypes = new ArrayList<>();
				if (TimelineEditor.hasKeyFrameInSrcRange(clip)) {
					for (Map.Entry<Long, TimelineItemBase> entry : clip.keyFrameInfo.entrySet()) {
						long kfTime = entry.getKey();
						if (kfTime >= clip.srcStartTime && kfTime <= clip.srcEndTime) {
							TimelineItemBase value = entry.getValue();
							if (value instanceof Visible) {
								interpTypes.add(InterpolatorType.findById(
										((Visible) value).getVisibilityParams().posInterpolateFuncId));
							}
						}
					}
				}
				final ArrayList<Boolean> smoothFlags = new ArrayList<>();
				if (TimelineEditor.hasKeyFrameInSrcRange(clip)) {
					for (Map.Entry<Long, TimelineItemBase> entry : clip.keyFrameInfo.entrySet()) {
						long kfTime = entry.getKey();
						if (kfTime >= clip.srcStartTime && kfTime <= clip.srcEndTime) {
							TimelineItemBase value = entry.getValue();
							if (value instanceof Visible) {
								smoothFlags.add(((Visible) value).getVisibilityParams().posSmoothInterpolate);
							}
						}
					}
				}
				// A path needs at least two points. The centres are converted from project units
				// to view pixels in place. With fewer points the path is cleared.
				if (points.size() > 1) {
					for (PointF point : points) {
						point.set(toViewX(point.x), toViewY(point.y));
					}

					keyFramePathView.setPoints(points, interpTypes, smoothFlags);
				} else {
					keyFramePathView.setPoints(null, null, null);
				}
			}

			//动画路径在绘制的时候，定位视频中心坐标点
			VisibilityParams.getVPAtGlbTime(viewVisibility, interpItem, editKeyFrameSelected ?
					TimelineEditor.srcTimeToGlbTime(interpItem, editKeyFrameTime) :
					timeLine.getCurrentTime());

			if (TimelineEditor.hasKeyFrameInSrcRange(interpItem)) {
				keyFramePathView.setCurrentPoint(
						toViewX(viewVisibility.area.cx()),
						toViewY(viewVisibility.area.cy())
				);
			} else {
				//没有关键帧时不显示当前点
				keyFramePathView.setCurrentPoint(Float.NaN, Float.NaN);
			}
		} else {
			if (keyFramePathView != null) {
				removeView(keyFramePathView);
			}
			// Hiding the path always marks it dirty, so it is rebuilt whenever it next appears.
			interpPathDirty = true;
		}

		//裁剪
		if (forceHideAllEdit || fullscreen ||
				!cropEnabled || !(cropTargetItem instanceof Visible) ||
				time < cropTargetItem.glbBeginTime ||
				time > cropTargetItem.getGlbEndTime()) {
			// The crop view is detached when edits are forced off, in fullscreen, when crop is
			// disabled, when the target is not Visible, or when the playhead is outside its range.
			// Otherwise updateCropView rewires it on every pass.
			if (cropRectView != null) {
				removeView(cropRectView);
			}
		} else {
			updateCropView();
		}
	}

	/**
	 * Shared scratch for interpolated visibility. onMoved, onPick and refreshEditViews each
	 * overwrite it, so nothing read from it should be kept across those calls.
	 */
	public final VisibilityParams viewVisibility = new VisibilityParams();

	///////////////////////////////////////////////////////////////////////////
	/////////////////////////// Player
	//////////////////////////////////////////////////////////////////////////


	public void setPreviewPlayer(PreviewPlayer playbackController) {
		// Setting the same player again returns early, so the playback listener below is added
		// once per player. A new player receives the current surface and the project's render
		// size. The preview is fitted to the project's aspect now or, before the view has a size,
		// in a posted FitAspectRunnable. Needs the editor set.
		if (previewPlayer == playbackController)
			return;

		previewPlayer = playbackController;
		if (previewPlayer != null) {
			previewPlayer.playerCore.setPreviewSurface(previewSurface, surfaceWidth, surfaceHeight);
			Project project = editor.timelineEditor.project;
			float prw = project.prw;
			float prh = project.prh;

			previewPlayer.playerCore.postCommand(new ApplySizeTask(previewPlayer, prw, prh));
			if (getWidth() != 0 && getHeight() != 0) {
				setPreviewFitCenterWithAspect(prw * 1.0f / prh);
			} else {
				post(new FitAspectRunnable(this, prw, prh));
			}

			// Playback callbacks set the play button state (2 on start, 0 on pause or end), update
			// previewPlaying and the activity state, and refresh the overlays so the edit frames
			// hide during playback and return when it stops.
			previewPlayer.playerCore.addListener(new PreviewController.PlaybackListener() {

				@Override
				public void onPlayStart() {
					playControl.setPlayPauseBtnState(2);
					previewPlaying = true;
					activity.refreshState();
					refreshEditViews();
				}

				@Override
				public void onPlayEnd() {
					playControl.setPlayPauseBtnState(0);
					previewPlaying = false;
					activity.refreshState();
					refreshEditViews();
				}

				@Override
				public void onPaused() {
					playControl.setPlayPauseBtnState(0);
					previewPlaying = false;
					activity.refreshState();
					refreshEditViews();
				}

				@Override
				public void onProgress(long currentTimeUs) {
					long now = System.currentTimeMillis();
					// The time label, the timeline's playhead and the editor's time text only move
					// while playing, or while the activity is not ignoring time updates.
					if (playbackController.isPlaying() || !activity.ignoreTimeUpdates) {
						playControl.setCurTimeUs(currentTimeUs);
						timeLine.setCurrentTimeForPlaying(currentTimeUs);
						activity.updateTimeText(currentTimeUs);
						activity.updateJumpButtonsAt(currentTimeUs, false);
					}

					// Overlays are refreshed on every progress report, even when the time display
					// is left unchanged.
					refreshEditViews();
				}

				@NonNull
				@Override
				public Handler getHandler() {
					return MainHandlerHolder.handler;
				}
			});
		}
	}

	public void setPreviewFitCenterWithAspect(double aspect) {
		fitPreviewWithPadding(aspect, 0);
	}

	/**
	 * mContentRect is computed by fitCenter for the given aspect, inset by padding on each side,
	 * and the SurfaceView is sized and placed to it; the watermark and the motion path follow.
	 * Example: if fitCenter gives a 1080 x 607 rect at top 296 in a 1080 x 1200 view, a padding of
	 * 10 makes it 1060 x 587 at (10, 306).
	 */
	public void fitPreviewWithPadding(double aspect, int padding) {
		final int contW = getWidth(), contH = getHeight();
		// With no size yet the call only logs and mContentRect keeps its old value, which is why
		// callers post the call until layout has happened.
		if (contW == 0 || contH == 0) {
			Log.e("DisplayContainer", "setPreviewFitCenterWithAspect: 获取不到狂高");
			return;
		}
		MathUtils.AspectRatioFitter.fitCenter(mContentRect, contW, contH, aspect);
		// mContentRect is updated before the surfaceView check, so the coordinate mapping changes
		// even when there is no surface view.
		if (surfaceView == null)
			return;

		mContentRect.set(
				mContentRect.left + padding,
				mContentRect.top + padding,
				mContentRect.right - padding,
				mContentRect.bottom - padding
		);

		ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) surfaceView.getLayoutParams();
		layoutParams.width = mContentRect.width();
		layoutParams.height = mContentRect.height();
		layoutParams.leftMargin = mContentRect.left;
		layoutParams.topMargin = mContentRect.top;
		surfaceView.setLayoutParams(layoutParams);
		updateWatermarkPosition();

		// Re-running setInterpTarget with the current values rebuilds the path against the new
		// content rect.
		interpPathDirty = true;
		setInterpTarget(interpItem, interpEnabled);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveProjectMuteEvent(final MuteProjectEvent event) {
		// Mute changes are posted to the render side through SetMuteTask; without a player nothing
		// is sent.
		if (previewPlayer == null) return;
		previewPlayer.playerCore.postRender(new SetMuteTask(previewPlayer, event.project.mute));
	}

	/**
	 * The snapshot written on entering fullscreen and read back on leaving.
	 */
	public int savedTouchMode;
	public TimelineItemBase savedEditItem;
	public boolean savedEditAllowed;
	public boolean savedFuncBtnVisible;
	public TimelineItemBase savedMaskItem;
	public boolean savedMaskEditable;
	public TimelineItemBase savedInterpItem;
	public boolean savedInterpEnabled;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRecevBillingEvent(Counter c)
	{
		BillingHelper.isValidSku("SKU_NO_WATERMARK");
		fxStrOlWatermarkView.setVisibility(View.GONE);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRecvAttBatchAddedEvent(final AttBatchAddEvent event) {
		// New attachments are handed to the player and playback is resumed.
		if (previewPlayer == null)
			return;
		previewPlayer.setAttachments(event.atts);
		activity.playbackController.playerCore.resumePlayback();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveRenderSizeChangedEvent(final CanvasChangedEvent event) {
		// The new render size is sent to the player and the preview is refitted. With no width
		// yet, the refit is posted.
		final TimelineEditor timelineEditor = editor.timelineEditor;
		if (previewPlayer != null) {
			Project project = timelineEditor.project;
			previewPlayer.playerCore.postCommand(new ApplySizeTask(previewPlayer,
					project.prw,
					project.prh));
		}

		if (getWidth() == 0) {
			post(() -> fitPreviewWithPadding(
					timelineEditor.getCanvasAspect(), 0));
		} else {
			fitPreviewWithPadding(timelineEditor.getCanvasAspect(), 0);
		}
	}

	public void setTouchMode(int targetTouchMode) {
		if (touchMode == targetTouchMode)
			return;

		touchMode = targetTouchMode;
	}


	/////////////////////////////////////////////////////////////////
	/////////////////////  Clip, Attachment UI edited
	////////////////////////////////////////////////////////////////

	public final void removeAttachment(AttachmentBase att) {
		// Drops the attachment from the player and clears the edit and mask targets that refer to
		// it by id. Clearing the mask target also switches touch mode 3 back to item mode 1.
		if (previewPlayer != null) {
			previewPlayer.deleteAttachment(att);
			previewPlayer.playerCore.resumePlayback();
		}
		if (editItem != null && editItem.id == att.id) {
			setEditTarget(null, false, true, false, 0);
		}
		if (maskItem != null && maskItem.id == att.id) {
			if (touchMode == 3)
				setTouchMode(1);
			setMaskTarget(null, false, false, 0);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveClipAddedEvent(final ClipAddedEvent event) {
		// The single clip is passed to the player together with the event's index.
		if (previewPlayer != null) {
			previewPlayer.setClips(Collections.singletonList(event.clip),
					Collections.singletonList(event.index));
			activity.playbackController.playerCore.resumePlayback();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveBatchClipAddedEvent(final ClipBatchAddedEvent event) {
		final List<ClipBase> clips = event.clips;
		// Clips are handed over with consecutive indices from event.index (index 3 with two clips
		// gives 3 and 4), and the player seeks to the first clip's start.
		final int cnt = clips.size();
		if (previewPlayer != null) {
			ArrayList<Integer> indices = new ArrayList<>();
			for (int ii = 0; ii < cnt; ++ii) {
				indices.add(event.index + ii);
			}
			previewPlayer.setClips(clips, indices);
			previewPlayer.playerCore.seekTo(clips.get(0).glbBeginTime);
		}
		refreshEditViews();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveClipSplitEvent(final ClipSplitEvent event) {
		// Both halves are removed from the player, and the motion path is rebuilt if it shows
		// either one.
		if (previewPlayer != null) {
			previewPlayer.removeClip(event.motherClip);
			previewPlayer.removeClip(event.newClip);
			previewPlayer.playerCore.resumePlayback();
		}
		if (interpEnabled && interpItem != null &&
				(event.motherClip.id == interpItem.id || event.newClip.id == interpItem.id)) {
			interpPathDirty = true;
			refreshEditViews();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveClipTrimEvent(final ClipTrimEvent event) {
		// The trimmed clip is removed from the player, and the motion path is rebuilt if it shows
		// that clip.
		if (previewPlayer != null) {
			previewPlayer.removeClip(event.clipInfo);
			previewPlayer.playerCore.resumePlayback();
		}
		if (interpEnabled && interpItem != null && event.clipInfo.id == interpItem.id) {
			interpPathDirty = true;
			refreshEditViews();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveClipChromaChangedEvent(final ClipChromaChangedEvent event) {
		if (activity.playbackController != null) {
			activity.playbackController.removeClip(event.clip);
			activity.playbackController.playerCore.resumePlayback();
		}
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveClipChangedEvent(final ClipChangedEventBase event) {
		if (previewPlayer != null) {
			previewPlayer.removeClip(event.clip);
			previewPlayer.playerCore.resumePlayback();
		}

		if (event.publisher != CompositionView.this) {
			if (event instanceof ClipPosChangedEvent) {
				if (editItem instanceof ClipBase && editAllowed &&
						editItem.id == event.clip.id) {
					setEditTarget(event.clip,
							editAllowed, funcBtnVisible,
							editKeyFrameSelected, editKeyFrameTime);
				}
				if (interpEnabled) {
					interpPathDirty = true;
				}
			}

			if (event.publisher != CompositionView.this &&
					event instanceof ClipMaskChangedEvent) {
				if (maskItem != null && maskItem.id == event.clip.id && maskItem instanceof CanMask) {
					// Mask editing stays on only while the item's mask id is still a registered
					// mask type.
					setMaskTarget(maskItem, maskEditEnabled &&
									MaskRegistry.isMaskType(((CanMask) maskItem).
											getMaskParams().maskId),
							maskKeyFrameSelected, maskKeyFrameTime);
				}
			}

			if (event instanceof ClipChromaChangedEvent) {
				if (chromaItem instanceof ClipBase &&
						chromaItem.id == event.clip.id &&
						chromaItem instanceof CanChroma) {
					setChromaTarget(chromaItem, chromaEditEnabled);
				}
			}

			interpPathDirty = true;
			refreshEditViews();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveBatchClipChangedEvent(final BatchClipGlbTimeChangedEvent event) {
		// Clips whose global times moved are removed from the player together, then the overlays
		// are refreshed.
		if (previewPlayer != null) {
			previewPlayer.removeClips(event.clips);
			previewPlayer.playerCore.resumePlayback();
		}

		refreshEditViews();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveBatchClipTransitionChangedEvent(final MultiClipTransitionUpdatedEvent event) {
		if (previewPlayer != null) {
			// A transition update removes every project clip from the player.
			previewPlayer.removeClips(editor.project.clips);
			activity.playbackController.playerCore.resumePlayback();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveClipInterpolationChangedEvent(final ClipInterpolationChangedEvent event) {
		if (interpEnabled && interpItem != null && interpItem.id == event.clip.id) {
			interpPathDirty = true;
			refreshEditViews();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveClipDeletedEvent(final ClipDeletedEvent event) {
		if (previewPlayer != null) {
			previewPlayer.deleteClip(event.clip);
			activity.playbackController.playerCore.resumePlayback();
		}
		if (editItem instanceof ClipBase && event.clip.id == editItem.id) {
			setEditTarget(null, false, false,
					false, 0);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveClipsDeletedEvent(final ClipBatchDeletedEvent event) {
		if (previewPlayer != null) {
			for (ClipBase clip : event.clips) {
				previewPlayer.deleteClip(clip);
			}
			activity.playbackController.playerCore.resumePlayback();
		}
		// A single match is enough to clear the edit target.
		if (editItem instanceof ClipBase) {
			for (ClipBase clip : event.clips) {
				if (clip.id == editItem.id) {
					setEditTarget(null, false, false,
							false, 0);
					break;
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveBatchAttGlbTimeChangedEvent(final BatchAttGlbTimeChangedEvent event) {
		// A null list is ignored entirely, refresh included.
		if (event.attList != null) {
			if (previewPlayer != null) {
				previewPlayer.removeAttachments(event.attList);
			}

			refreshEditViews();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveAttAddedEvent(final AttAddedEvent event) {
		if (previewPlayer != null) {
			previewPlayer.setAttachments(Collections.singletonList(event.att));
			activity.playbackController.playerCore.resumePlayback();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveAttReplacedEvent(final AttReplacedEvent event) {
		// The old attachment is deleted from the player before the new one is added.
		if (previewPlayer != null) {
			previewPlayer.deleteAttachment(event.origAtt);
			previewPlayer.setAttachments(Collections.singletonList(event.newAtt));
			previewPlayer.playerCore.resumePlayback();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveSwapAttLayerIndexEvent(final SwapAttLayerIndexEvent event) {
		if (previewPlayer != null) {
			previewPlayer.swapLayers(event.att1, event.att2);
			previewPlayer.playerCore.resumePlayback();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveAttInterpolationChangedEvent(final AttInterpolationFuncChangedEvent event) {
		if (interpEnabled && interpItem != null && interpItem.id == event.att.id) {
			interpPathDirty = true;
		}

		refreshEditViews();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveAttTrimEvent(final AttTrimEvent event) {
		// Trims are handled as attachment changes.
		onReceiveAttChangeEvent(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveTimelineViewKeyFrameFlagEvent(final TimelineViewKeyFrameFlagEvent event) {
		if (editItem != null && event.timelineItemBase.id == editItem.id) {
			if (event.selected) {
				editKeyFrameSelected = true;
				editKeyFrameTime = event.timeUs;
			} else {
				if (event.timeUs == editKeyFrameTime) {
					editKeyFrameSelected = false;
				}
			}
		}

		if (maskItem != null && event.timelineItemBase.id == maskItem.id) {
			if (event.selected) {
				maskKeyFrameSelected = true;
				maskKeyFrameTime = event.timeUs;
			} else {
				if (event.timeUs == maskKeyFrameTime) {
					maskKeyFrameSelected = false;
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveSetKeyFrameEvent(final ItemKeyFrameSetEvent event) {
		// Any key-frame add or remove changes the path. A removal at the selected edit or mask
		// key-frame time clears that selection; the comparison is by time only.
		interpPathDirty = true;

		//clearing selection
		if (!event.add) {
			if (editKeyFrameSelected && editKeyFrameTime == event.kfTime) {
				editKeyFrameSelected = false;
			}

			if (maskKeyFrameSelected && maskKeyFrameTime == event.kfTime) {
				maskKeyFrameSelected = false;
			}
		}

		if (previewPlayer != null) {
			final TimelineItemBase clip = event.item;
			// The item is removed from the player as the instance the editor currently returns for
			// its id.
			if (clip instanceof ClipBase) {
				previewPlayer.removeClip(editor.overlayEditor.
						findClipById(clip.id));
			} else if (clip instanceof AttachmentBase) {
				previewPlayer.removeAttachment(editor.filterEditor.
						findAttachment(clip.id));
			}
			previewPlayer.playerCore.resumePlayback();
		}

		refreshEditViews();
	}

	//如果修改了时间轴的播放头，会同步刷新界面渲染播放按钮
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveUserSeekTimeViewEvent(final GlbTimeChangedEvent event) {
		// Moves the fullscreen play control to the new time and refreshes the overlays for it.
		playControl.setCurTimeUs(event.curGlbTime);
		refreshEditViews();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveUserTouchTimelineViewEvent(final UserTouchTimelineViewEvent event) {
		// Stops the player's pending tasks and sets both play buttons to state 0, the state the
		// pause callback also uses. While the timeline is touched, the chroma picker stays hidden.
		if (previewPlayer != null) {
			previewPlayer.playerCore.stopTasks();
		}

		activity.ivBtnPlayPause.setState(0);
		playControl.setPlayPauseBtnState(0);
		if (event.touching) {
			userTouchingTimeline = true;
			refreshEditViews();
		} else {
			userTouchingTimeline = false;
			refreshEditViews();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveAttBatchDeletedEvent(final AttBatchDeletedEvent event) {
		// Each attachment goes through removeAttachment, so its player entry and any targets that
		// match it are cleared.
		for (AttachmentBase att : event.atts) {
			removeAttachment(att);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveAttDeletedEvent(final AttDeletedEvent event) {
		removeAttachment(event.att);
	}

	//贴纸，文字的改变事件
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveAttChangeEvent(final AttChangedEventBase event) {
		// The attachment counterpart of onReceiveClipChangedEvent. The player drops the
		// attachment. For events from elsewhere, position or special-sticker resource changes set
		// the edit, mask, chroma and path targets again, mask changes set the mask target again,
		// and chroma changes set the chroma target again.
		if (previewPlayer != null) {
			previewPlayer.removeAttachment(event.att);
			previewPlayer.playerCore.resumePlayback();
		}

		if (event.publisher != CompositionView.this) {
			if (event instanceof AttPosChangedEvent ||
					event instanceof SpecialStickerResChangedEvent) {
				if (editItem != null && editItem.id == event.att.id && editItem instanceof Visible) {
					setEditTarget(editItem,
							editAllowed, funcBtnVisible,
							editKeyFrameSelected, editKeyFrameTime);
				}

				if (maskItem != null) {
					setMaskTarget(maskItem, maskEditEnabled &&
									MaskRegistry.isMaskType(((CanMask) maskItem).
											getMaskParams().maskId),
							maskKeyFrameSelected, maskKeyFrameTime);
				}

				if (chromaItem instanceof AttachmentBase) {
					setChromaTarget(chromaItem, chromaEditEnabled);
				}

				if (interpEnabled) {
					interpPathDirty = true;
					setInterpTarget(interpItem, interpEnabled);
				}
			}

			if (event instanceof AttMaskChangedEvent) {
				if (maskItem != null && maskItem.id == event.att.id && maskItem instanceof CanMask) {
					setMaskTarget(maskItem, maskEditEnabled &&
									MaskRegistry.isMaskType(((CanMask) maskItem).
											getMaskParams().maskId),
							maskKeyFrameSelected, maskKeyFrameTime);
				}
			}

			if (event instanceof AttChromaChangedEvent) {
				if (chromaItem instanceof AttachmentBase && chromaItem.id == event.att.id
						&& chromaItem instanceof CanChroma) {
					setChromaTarget(chromaItem, chromaEditEnabled);
				}
			}
		}

		// Duration changes refresh the overlays whoever published them, rebuilding the path when
		// it shows this attachment.
		if (event instanceof AttDurationChangedEvent) {
			if (interpEnabled && interpItem != null && event.att.id == interpItem.id) {
				interpPathDirty = true;
			}

			refreshEditViews();
		}
	}

	//////////////////////////////////////////////////////////////////
	///////////////////// Item 编辑 右下角拖动方块的views
	/////////////////////////////////////////////////////////////////

	public void applyCropFrame(AreaF area) {
		// Writes the crop view's frame, in view pixels, into area as project units, with rotation
		// 0.
		setRenderArea(area, cropRectView.getCropFrameL(), cropRectView.getCropFrameT(),
				cropRectView.getCropFrameW(), cropRectView.getCropFrameH(), 0);
	}

	/**
	 * 把视图像素区域换算成项目坐标区域
	 */
	public void setRenderArea(AreaF box, float leftPx, float topPx, float widthPx, float heightPx, float rotate) {
		// The position uses toProjectX and toProjectY, and the size uses the origin-free width and
		// height conversion; the rotation is copied as given. At 0.5 px per unit with left 40,
		// leftPx 540 and widthPx 100 give x 1000 and w 200.
		box.setPos(toProjectX(leftPx), toProjectY(topPx)).
				setSize(toProjectWidth(widthPx), toProjectHeight(heightPx)).
				r(rotate);
	}

	/**
	 * The callback given to each ItemEditView that refreshEditViews creates.
	 */
	public ItemEditView.ItemEditCallback itemEditCallback = new ItemEditHandler();

	/** What the edit frame's buttons (ItemEditView) reach: this view and its activity. */
	public class ItemEditHandler implements ItemEditView.ItemEditCallback {
		public final CompositionView compositionView = CompositionView.this;

		/** The frame's layer button: the timeline switches to its layer (level) mode. */
		public void refreshLayout() {
			activity.timeLineView.enterLevelMode();
		}

		/**
		 * Looks up the view tagged as the first-level panel in the activity root and forwards the
		 * click to the EditMenuBase stored in its R.string.z3 tag. If no such panel exists, the
		 * click is dropped.
		 */
		public void onFuncBtnClick() {
			View panelView = activity.root.findViewWithTag("TAG_FIRST_LEVEL_PANEL_VIEW");
			if (panelView != null) {
				EditMenuBase fl = (EditMenuBase) panelView.getTag(R.string.z3);
				fl.onItemFuncBtnClick();
			}
		}

	}

}
