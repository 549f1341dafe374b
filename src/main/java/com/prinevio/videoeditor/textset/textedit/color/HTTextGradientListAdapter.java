/*
 * RecyclerView adapter for gradient cells. Each ViewHolder is bound through ButterKnife to a cover
 * image, an icon, a progress overlay with its bar, and a selection mark. updateProgress sets the
 * overlay from an item's download state, and GradientItemBinder calls it as downloads report
 * progress.
 */
package com.prinevio.videoeditor.textset.textedit.color;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.download.DownloadStatus;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.prinevio.videoeditor.R;

public class HTTextGradientListAdapter
    extends RecyclerView.Adapter<HTTextGradientListAdapter.ViewHolder> {

  public class ViewHolder extends RecyclerView.ViewHolder {

    public static final int DEFAULT_VALUE = 0;

    @BindView(R.id.ivShow)
    public RoundedImageView ivShow;

    @BindView(R.id.ivIcon)
    public ImageView ivIcon;

    @BindView(R.id.progressContainer)
    public RelativeLayout progressContainer;

    @BindView(R.id.progressState)
    public ProgressBar progressState;

    @BindView(R.id.ivSelect)
    public ImageView ivSelect;

    public ViewHolder(View itemView) {
      super(itemView);
      // Fills the @BindView fields from itemView; they stay null until this runs, so
      // updateProgress depends on it.
      ButterKnife.bind(this, itemView);
    }

    public final void updateProgress(HTGradientItem gradientItem) {
      // SUCCESS hides the overlay, while FAIL and ING show it with the bar unselected for FAIL and
      // selected for ING. Any other state, such as the NOTRECOGNIZED default, leaves the views as
      // they were.
      if (gradientItem.downloadState == DownloadStatus.SUCCESS) {
        progressContainer.setVisibility(View.GONE);
      } else if (gradientItem.downloadState == DownloadStatus.FAIL) {
        progressContainer.setVisibility(View.VISIBLE);
        progressState.setSelected(false);
      } else if (gradientItem.downloadState == DownloadStatus.ING) {
        progressContainer.setVisibility(View.VISIBLE);
        progressState.setSelected(true);
      }
    }
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.dw, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public int getItemCount() {
    return 0;
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
    // The adapter holds no gradient items, so binding always fails.
    throw new NullPointerException();
  }
}
