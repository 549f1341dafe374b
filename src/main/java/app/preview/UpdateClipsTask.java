/*
 * Adds clips to the renderer one at a time at their given positions, in list order.
 */
package app.preview;

import com.prinevio.videoeditor.model.project.clip.ClipBase;

import java.util.List;

/**
 * 依次把片段加入到渲染器的指定位置
 */
public final class UpdateClipsTask implements Runnable {

    private final PreviewPlayer owner;
    private final List items;
    private final List clips;
    private final List positions;


    @Override
    public final void run() {
        final PreviewPlayer owner = this.owner;
        List items = this.items;
        List clips = this.clips;
        List positions = this.positions;

        // The count comes from items, but only clips and positions are read. Both therefore need
        // at least items.size() entries, and positions must hold Integers. An empty items list
        // adds nothing.
        int clipsSize = items.size();
        for (int i = 0; i < clipsSize; i++) {
            owner.timelinePlayer.addClip((ClipBase) clips.get(i), (Integer) positions.get(i));
        }
    }

    public UpdateClipsTask(PreviewPlayer owner,
                           List items,
                           List clips,
                           List positions) {
        this.owner = owner;
        this.items = items;
        this.clips = clips;
        this.positions = positions;
    }
}
