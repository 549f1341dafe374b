package com.prinevio.videoeditor.qvs.audio;

/**
 * One track for the AudioMixer: which item and file, where in the source it starts and how long it
 * runs (µs), where it starts on the timeline (µs), its volume and speed, and an optional volume
 * curve over source time (times in seconds, volumes at those times).
 */
public class AudioParam {
    public final int id;
    public final String path;
    public final long srcStartTime;
    public final long glbBeginTime;
    public final long srcDuration;
    public final float volume;
    public final float speed;
    public final double[] curveTimes;
    public final float[] curveVolumes;
    public final boolean changePitch;

    public AudioParam(int id, String path, long srcStartTime, long glbBeginTime, long srcDuration, float volume,
                      float speed, double[] curveTimes, float[] curveVolumes, boolean changePitch) {
        this.id = id;
        this.path = path;
        this.srcStartTime = srcStartTime;
        this.glbBeginTime = glbBeginTime;
        this.srcDuration = srcDuration;
        this.volume = volume;
        this.speed = speed <= 0 ? 1f : speed;
        this.curveTimes = curveTimes;
        this.curveVolumes = curveVolumes;
        this.changePitch = changePitch;
    }

    /** Length on the timeline in µs: the source length divided by the speed. */
    public long getGlbDuration() {
        return (long) (srcDuration / speed);
    }

    /**
     * Volume at a source time (µs): the curve interpolated linearly, held at its ends; the plain
     * volume when there is no curve.
     */
    public float volumeAt(long srcTimeUs) {
        if (curveTimes == null || curveVolumes == null || curveTimes.length == 0) {
            return volume;
        }
        double t = srcTimeUs / 1E6;
        int n = Math.min(curveTimes.length, curveVolumes.length);
        if (t <= curveTimes[0]) {
            return curveVolumes[0];
        }
        for (int i = 1; i < n; i++) {
            if (t <= curveTimes[i]) {
                double span = curveTimes[i] - curveTimes[i - 1];
                double f = span <= 0 ? 1 : (t - curveTimes[i - 1]) / span;
                return (float) (curveVolumes[i - 1] + (curveVolumes[i] - curveVolumes[i - 1]) * f);
            }
        }
        return curveVolumes[n - 1];
    }
}
