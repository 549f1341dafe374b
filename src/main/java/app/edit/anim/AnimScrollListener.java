/*
 * Scroll listener that, on every scroll, calls updateTriPos on the primary param view with the
 * selected predefined item's position.
 */
package app.edit.anim;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim.AnimEditView;

public class AnimScrollListener extends RecyclerView.OnScrollListener {
    public final AnimEditView editView;

    public AnimScrollListener(AnimEditView editView) {
        this.editView = editView;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        editView.primaryParamView.updateTriPos(editView.predefinedAdapter.getSelectedItemPos());
    }
}
