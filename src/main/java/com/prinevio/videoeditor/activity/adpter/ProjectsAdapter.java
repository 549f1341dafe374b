/*
 * RecyclerView adapter that lists saved projects and always adds one extra item after them. The
 * view type it returns is a layout id: positions inside the list get the fm layout and a
 * ProjectViewHolder, and the trailing position gets the e4 layout with an empty holder. Binding
 * loads the cover with Glide using the shared rounded-corner options, then fills in the name, the
 * formatted last-edit time and the duration. Each project holder hands itself to two click
 * dispatchers, for the more button and for the whole row, so they can reach its position and this
 * adapter.
 */
package com.prinevio.videoeditor.activity.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import ads.loader.CommonUtils;

import app.util.DisplayUtils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.project.ProjectOutline;

import glide.transform.MultiTransformation;
import glide.transform.Transformation2;

import cache.BackButtonClickListener;

import listeners.ClickDispatcher;
import listeners.ClickDispatcherTwo;

import bitmap.NormalItemSelectedCallback;
import bitmap.RoundedCornersTransform;

import request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ProjectsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * Held as given, not copied, so changes made by the caller show up after a notify call.
     */
    public List<ProjectOutline> projects;
    // Cover thumbnails: cropped and drawn with rounded corners.
    public RequestOptions requestOptions = new RequestOptions().transform(new MultiTransformation<>(
            new Transformation2[]{new NormalItemSelectedCallback(), new RoundedCornersTransform(DisplayUtils.dpToPx(5.0F))}),
            true).skipMemoryCache(true).applyStrategy(BackButtonClickListener.DEFAULT);
    public ProjectListener listener;

    public interface ProjectListener {
    }

    public ProjectsAdapter(Context context, List<ProjectOutline> data, ProjectListener listener) {
        this.listener = listener;
        this.context = context;
        this.projects = data;
    }

    @Override
    public int getItemCount() {
        // One slot beyond the projects: 3 projects give 4 items with position 3 as the trailing
        // item, and an empty list still yields that single item.
        return projects.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning layout ids as view types lets onCreateViewHolder inflate the type value
        // directly.
        if (position >= projects.size()) {
            return R.layout.e4;
        } else {
            return R.layout.fm;
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The trailing item's holder is not a ProjectViewHolder, so nothing is bound for it.
        if (holder instanceof ProjectViewHolder) {
            ProjectOutline project = projects.get(position);
            ProjectViewHolder projectHolder = (ProjectViewHolder) holder;
            // Recorded so the row's click dispatchers can find which project was tapped.
            projectHolder.position = position;
            Glide.with(context).load(project.coverPath)
                    .apply(requestOptions)
                    .into(projectHolder.coverImage);
            projectHolder.nameText.setText(project.projectName);
            // SimpleDateFormat with only a pattern uses the device's default locale and time zone;
            // lastEditTime is read as epoch milliseconds by the Date constructor.
            SimpleDateFormat formatter      = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            String           lastEditedTime = formatter.format(new Date(project.lastEditTime));
            // The label string is joined to the time with no separator added here.
            projectHolder.timeText.setText(context.getResources().getString(R.string.m9) + lastEditedTime);
            // Integer division by 1,000,000 drops the remainder, so a stored 2,500,000 is
            // formatted as 2.
            projectHolder.durationText.setText(CommonUtils.formatDuration(project.duration / 1000000L));
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == R.layout.e4) {
            View itemView = LayoutInflater.from(context).inflate(viewType, parent, false);
            // Anonymous holder because the trailing item has no child views to look up.
            return new RecyclerView.ViewHolder(itemView) {

            };
        } else {
            View itemView = LayoutInflater.from(context).inflate(viewType, parent, false);
            return new ProjectViewHolder(itemView);
        }

    }

    public class ProjectViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverImage;
        public TextView  nameText;
        public TextView  timeText;
        public TextView  durationText;
        /**
         * Stays -1 until the first bind.
         */
        public int position = -1;

        /**
         * The adapter this holder belongs to; its click listeners read the list and listener from it.
         */
        public final ProjectsAdapter adapter = ProjectsAdapter.this;

        public ProjectViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.cover_image);
            nameText = itemView.findViewById(R.id.project_name);
            timeText = itemView.findViewById(R.id.project_time);
            durationText = itemView.findViewById(R.id.project_duration);
            ImageView moreBtn = itemView.findViewById(R.id.more_btn);
            // The more button and the whole row each get their own dispatcher built from this
            // holder.
            moreBtn.setOnClickListener(new ClickDispatcher(this, 0));
            itemView.setOnClickListener(new ClickDispatcherTwo(this, 0));
        }

    }

}
