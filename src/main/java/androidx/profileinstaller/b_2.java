/*
 * Runs one of two deferred actions, chosen by a mode that each constructor fixes. The diagnostics
 * constructor's action passes its callback, code and data on to ProfileInstaller unchanged. The
 * dialog constructor's action ends the text animation selector. It returns the selected group,
 * position, list scroll offset and animation id to the caller as an OK result, then finishes the
 * activity.
 */
package androidx.profileinstaller;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prinevio.videoeditor.textset.textedit.common.dialog.HTCircleProgressDialog;
import com.prinevio.videoeditor.textset.textedit.select.HTTextAnimSelectorActivity;
import com.prinevio.videoeditor.textset.textedit.select.ProgressDialogCallback;

import java.util.Objects;

public final class b_2 implements Runnable {
   /**
    * Picks the branch in run: 0 comes from the diagnostics constructor and 1 from the dialog
    * constructor, and holder and payload must have the types that branch casts them to.
    */
   public final int mode;
   public final Object holder;
   public final int position;
   public final Object payload;

   @Override
   public final void run() {
      // Mode 0 reports a profile installer result; any other mode returns the picked animation to the caller.
      switch (this.mode) {
         case 0:
            ProfileInstaller.b((ProfileInstaller.DiagnosticsCallback) this.holder, this.position, this.payload);
            break;
         default:
            ProgressDialogCallback callback = (ProgressDialogCallback) this.holder;
            HTCircleProgressDialog dialog = (HTCircleProgressDialog) this.payload;
            int selectPosition = this.position;
            Objects.requireNonNull(callback);
            // Nothing is returned if the progress dialog was already dismissed or the activity is
            // finishing or destroyed, so a late run leaves such an activity alone.
            if (dialog.isShowing() && !callback.owner.activity.isDestroyed() && !callback.owner.activity.isFinishing()) {
               Intent intent = new Intent();
               intent.putExtra("groupIndex", callback.owner.activity.groupAdapter.indexOfSelected());
               HTTextAnimSelectorActivity.ViewPagerAdapter adapter = (HTTextAnimSelectorActivity.ViewPagerAdapter) callback.owner.activity.binding.viewPager.getAdapter();
               if (adapter != null) {
                  LinearLayoutManager layoutManager = ((HTTextAnimSelectorActivity.ViewPagerFragment) adapter.getItem(callback.owner.activity.groupAdapter.indexOfSelected())).layoutManager;
                  intent.putExtra("selectPosition", selectPosition);
                  Objects.requireNonNull(callback.owner.activity);
                  int firstVisible = layoutManager.findFirstVisibleItemPosition();
                  View firstView = layoutManager.findViewByPosition(firstVisible);
                  int scrollOffset;
                  if (firstView == null) {
                     // With no laid-out view for the first visible position there is nothing to
                     // measure, so zero is sent.
                     scrollOffset = 0;
                  } else {
                     int rowHeight = firstView.getHeight();
                     // Items are laid out two per row.
                     scrollOffset = (selectPosition / 2 - firstVisible / 2) * rowHeight - -firstView.getTop();
                  }

                  intent.putExtra("scrollOffset", scrollOffset);
               }

               intent.putExtra("animId", callback.owner.activity.selectedItem.id);
               // -1 is Activity.RESULT_OK, and the extras set above travel back with it.
               callback.owner.activity.setResult(-1, intent);
               callback.owner.activity.finish();
            }
      }

   }

   public b_2(ProfileInstaller.DiagnosticsCallback callback, int code, Object data) {
      this.mode = 0;
      this.holder = callback;
      this.position = code;
      this.payload = data;
   }

   public b_2(ProgressDialogCallback callback, HTCircleProgressDialog dialog, int selectPosition) {
      this.mode = 1;
      this.holder = callback;
      this.payload = dialog;
      this.position = selectPosition;
   }
}
