/*
 * Turns a project's timeline items into AudioMixer tracks and keeps the mixer in step with edits.
 * mixAll builds a fresh mixer and adds tracks for all clips, then all attachments. The refresh
 * methods write changed items back into the project lists and replace their tracks, and
 * removeAudio drops one track by item id. Every track comes from buildAudioParams, which reads the
 * project's mute flag at call time, so a volume change reaches the mixer only when tracks are
 * rebuilt. Refresh and remove need a mixer, which exists only between mixAll or createMixer and
 * releaseMixer.
 */
package app.preview;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.model.project.Project;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.attachment.Audio;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.feature.BasedOnMediaFile;
import com.prinevio.videoeditor.model.project.feature.VolumeAdjustable;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.model.project.params.VolumeParams;
import com.prinevio.videoeditor.qvs.audio.AudioFormat;
import com.prinevio.videoeditor.qvs.audio.AudioMixer;
import com.prinevio.videoeditor.qvs.audio.AudioParam;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import app.feature.TimelineEditor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 时间线音频规划器类
 */
public final class AudioPlanner {

    public final Project project;
    // 混音器
    public AudioMixer mixer;

    public TimelineItemBase currentItem;

    public AudioPlanner(@NonNull Project project) {
        this.project = project;
    }

    // 把更改后的附件写回项目并刷新其音频参数
    public void refreshAttachments(List<AttachmentBase> changedItems) {
        // Each changed item replaces the element that indexOf finds equal to it. Items missing
        // from project.attachments are not added to the list, but their tracks are still rebuilt
        // below, and the mixer must already exist.
        List<AttachmentBase> attachmentList = project.attachments;
        AttachmentBase next;
        int index;
        for (Iterator<AttachmentBase> iterator = changedItems.listIterator();
             iterator.hasNext(); ) {
            next = iterator.next();
            index = attachmentList.indexOf(next);
            if (index < 0) continue; // 跳过未加入项目的附件
            attachmentList.set(index, next);
        }
        mixer.updateTracks(buildAudioParams(changedItems));
    }

    // 把更改后的片段写回项目并刷新其音频参数
    public void refreshClips(List<ClipBase> changedItems) {
        // Same write-back as refreshAttachments, applied to project.clips.
        List<ClipBase> clipList = project.clips;
        ClipBase next;
        int index;
        for (Iterator<ClipBase> iterator = changedItems.listIterator();
             iterator.hasNext(); ) {
            next = iterator.next();
            index = clipList.indexOf(next);
            if (index < 0) continue; // 跳过未加入项目的片段
            clipList.set(index, next);
        }
        mixer.updateTracks(buildAudioParams(changedItems));
    }

    //创建音频混合参数参数
    public final ArrayList<AudioParam> buildAudioParams(List<? extends TimelineItemBase> items) {
        // An item yields a track only if it is media-based, its media has audio, and it is
        // VolumeAdjustable. Other items are skipped, so the result can be shorter than items or
        // empty. The two lists are reused and cleared for each item.
        List<Long> tTimeList = new ArrayList<>();
        List<Float> volumeList = new ArrayList<>();
        ArrayList<AudioParam> result = new ArrayList<>();
        AudioParam param;
        for (TimelineItemBase item : items) {
            param = null;
            if (!(item instanceof BasedOnMediaFile)) {
                // 不基于媒体文件的片段，跳过
            } else {
                MediaMetadata metadata = ((BasedOnMediaFile) item).getMediaMetadata();
                if (!metadata.hasAudio) {
                    // 无音轨时，可跳过
                } else if (!(item instanceof VolumeAdjustable)) {
                    // 没有音量调节属性的项目，跳过
                } else {
                    VolumeAdjustable volumeAdjustable = ((VolumeAdjustable) item);
                    final VolumeParams vParams = volumeAdjustable.getVolumeParams();
                    double speedRatio = TimelineEditor.getSpeedRatio(item);

                    // Non-music items are silenced by either the project mute or their own mute.
                    // Audio (music) items ignore the project mute and obey only their own flag.
                    // The result is the track's base volume.
                    float volume = !project.mute && !vParams.mute ? vParams.volume : 0;
                    if (item instanceof Audio) {//音乐
                        volume = vParams.mute ? 0 : vParams.volume;
                    }
                    tTimeList.clear();
                    volumeList.clear();
                    // 自定义音量曲线
                    final TreeMap<Long, Float> volumeCurve = new TreeMap<>();

                    // The curve maps source times to volumes. TreeMap keeps its keys sorted, and a
                    // later put on the same key overwrites the earlier one, so key frames added
                    // below replace edge points at equal times. Example: srcStartTime 1,000,000,
                    // srcDuration 4,000,000, fade-in 500,000, fade-out 1,000,000 and volume 0.8
                    // give {1,000,000: 0, 1,500,000: 0.8, 4,000,000: 0.8, 5,000,000: 0}.
                    VolumeParams curVolumeParams = ((VolumeAdjustable) item).getVolumeParams();
                    float defaultVolume = !project.mute && !curVolumeParams.mute ?
                            curVolumeParams.volume : 0.0f;
                    if (item instanceof Audio) {//音乐
                        defaultVolume = curVolumeParams.mute ? 0 : curVolumeParams.volume;
                    }
                    // A fade-in takes precedence for the start point. Otherwise, if key frames
                    // exist, the start takes the volume of the key frame that findNextKeyFrame
                    // returns when searching from srcStartTime - 1. Failing both, the start uses
                    // the default volume.
                    if (0 < curVolumeParams.fadeInDuration) {
                        // fade in
                        volumeCurve.put(item.srcStartTime, 0.0f);
                        volumeCurve.put(item.srcStartTime + curVolumeParams.fadeInDuration, defaultVolume);
                    } else if (TimelineEditor.hasKeyFrameInSrcRange(item)) {
                        // 找出始于该片段开始处的关键帧
                        final Map.Entry<Long, TimelineItemBase> e
                                = TimelineEditor.findNextKeyFrame(item, item.srcStartTime - 1);
                        volumeCurve.put(item.srcStartTime, ((item instanceof Audio || !project.mute) && !curVolumeParams.mute ?
                                ((VolumeAdjustable) e.getValue()).getVolumeParams().volume : 0.0f));
                    } else {
                        volumeCurve.put(item.srcStartTime, defaultVolume);
                    }

                    // The end point mirrors the start. A fade-out wins first, then the key frame
                    // findPrevKeyFrame returns from srcEndTime, and otherwise the default volume
                    // at srcStartTime + srcDuration.
                    if (0 < curVolumeParams.fadeOutDuration) {
                        // fade out
                        volumeCurve.put(item.srcStartTime + item.getSrcDuration() -
                                curVolumeParams.fadeOutDuration, defaultVolume);
                        volumeCurve.put(item.srcStartTime + item.getSrcDuration(), 0.0f);
                    } else if (TimelineEditor.hasKeyFrameInSrcRange(item)) {
                        // 找出终于该片段结束处的关键帧
                        final Map.Entry<Long, TimelineItemBase> e = TimelineEditor.findPrevKeyFrame(item, item.srcEndTime);
                        volumeCurve.put(item.srcEndTime, ((item instanceof Audio || !project.mute) && !curVolumeParams.mute ?
                                ((VolumeAdjustable) e.getValue()).getVolumeParams().volume : 0.0f));
                    } else {
                        volumeCurve.put(item.srcStartTime + item.getSrcDuration(), defaultVolume);
                    }

                    if (TimelineEditor.hasKeyFrameInSrcRange(item)) {
                        // Visit and set key_frames secondly
                        final TreeMap<Long, TimelineItemBase> keyFrames = item.keyFrameInfo;
                        for (long t : keyFrames.navigableKeySet()) {
                            TimelineItemBase keyFrameItem = keyFrames.get(t);
                            if (keyFrameItem == null) {
                                // A key-frame time mapped to null aborts building params for the
                                // whole list.
                                throw new RuntimeException("???");
                            }
                            VolumeParams keyframeVolume
                                    = ((VolumeAdjustable) keyFrameItem).getVolumeParams();
                            // Applies the same mute rules as the base volume, using the key
                            // frame's own volume.
                            float keyframeVolumeValue =
                                    (!project.mute && !curVolumeParams.mute ? keyframeVolume.volume : 0.0f);
                            if (item instanceof Audio) {//音乐
                                keyframeVolumeValue = curVolumeParams.mute ? 0 : keyframeVolume.volume;
                            }

                            // The key works out to t itself, so key-frame times are placed on the
                            // curve directly as source times.
                            volumeCurve.put(item.srcStartTime + t - item.srcStartTime, keyframeVolumeValue);
                        }
                    }
                    //tTimeList数据从volumeCurve的key取得，VolumeAdjustable.volume数据从volumeCurve的value中取得
                    tTimeList.addAll(volumeCurve.keySet());
                    volumeList.addAll(volumeCurve.values());

                    // Times are divided by 1e6, so 2,500,000 becomes 2.5. The times and volumes
                    // arrays stay index-aligned because both come from the same sorted map.
                    double[] tTime = new double[tTimeList.size()];
                    for (int i = 0; i < tTime.length; i++) {
                        Long aLong = tTimeList.get(i);
                        tTime[i] = aLong * 1. / 1E6;
                    }
                    float[] volumes = new float[volumeList.size()];
                    for (int i = 0; i < volumes.length; i++) {
                        volumes[i] = volumeList.get(i);
                    }
                    // The track carries the base volume, the speed ratio narrowed to float, the
                    // curve arrays, and whether pitch shifts with speed.
                    param = new AudioParam(item.id, metadata.filePath, item.srcStartTime, item.glbBeginTime, item.getSrcDuration(),
                            volume, ((float) speedRatio), tTime, volumes, vParams.changePitchWhenAudioSpeedChanged);
                }
            }
            if (param != null) {
                result.add(param);
            }
        }
        return result;
    }


    /**
     * 混入时间线所有片段和附件
     */
    public AudioFormat mixAll() {
        // 释放旧的混音器
        releaseMixer();

        // createMixer throws if a mixer still exists, so releaseMixer must run first. Clip tracks
        // are added before attachment tracks.
        createMixer();

        mixItems(project.clips);
        mixItems(project.attachments);
        return AudioMixer.outputFormat;
    }

    //创建mixer
    public final void createMixer() {
        // Refuses to replace a live mixer, so callers must release the old one first.
        if (mixer != null) throw new RuntimeException("???");
        mixer = new AudioMixer();
    }

    // 添加时间线片段
    public final void mixItems(List<? extends TimelineItemBase> items) {
        //得到 自定义音量曲线 参数
        ArrayList<AudioParam> audioParamsList = buildAudioParams(items);
        // An empty param list adds nothing to the mixer.
        if (audioParamsList.isEmpty()) {
            return;
        }
        mixer.addTracks(audioParamsList);
    }

    public final void removeAudio(TimelineItemBase item) {
        // Only media-based items with audio are removed by id, since buildAudioParams builds no
        // track for any other item.
        if (!(item instanceof BasedOnMediaFile)) {
            // 不基于媒体文件的片段，跳过
        } else {
            MediaMetadata metadata = ((BasedOnMediaFile) item).getMediaMetadata();
            if (!metadata.hasAudio) {
                // 无音轨时，可跳过
            } else {
                mixer.removeTrack(item.id);
            }
        }
    }

    public void releaseMixer() {
        // Does nothing when no mixer exists. Nulling the field lets createMixer run again.
        if (mixer != null) {
            mixer.release();
            mixer = null;
        }
    }
}
