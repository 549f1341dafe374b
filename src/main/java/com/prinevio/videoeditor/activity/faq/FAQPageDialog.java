/*
 * Shows one FAQ Model as a dialog with one page per sub entry, chosen by currentIndex. The caller
 * sets model and optionally currentIndex, and setUiBeforeShow redraws everything for that index.
 * It loads the thumbnail from the app assets, fills the title and the current sub entry, enables
 * or dims the previous button, labels next, and keeps one indicator bar per page. The click
 * handler changes currentIndex and calls setUiBeforeShow again, and next on the last page
 * dismisses. The dialog cannot be cancelled, so it closes only through dismiss.
 */
package com.prinevio.videoeditor.activity.faq;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.faq.Model;

import dialog.BaseDialog;

import app.util.DisplayUtils;

import app.media.TextBuilder;

public class FAQPageDialog extends BaseDialog<FAQPageDialog> {

    public static final int disabledTextColor = Color.parseColor("#917FA1"),
                              indicatorDimColor = Color.parseColor("#1f1f1f");

    @BindView(R.id.iv_thumb) public ImageView ivThumb;
    @BindView(R.id.tv_title) public TextView tvTitle;
    @BindView(R.id.tv_desc) public TextView tvDesc;
    @BindView(R.id.tv_sub_title) public TextView tvSubTitle;
    @BindView(R.id.tv_sub_content) public TextView tvSubContent;
    @BindView(R.id.tv_nav_pre) public TextView tvNavPre;
    @BindView(R.id.tv_nav_next) public TextView tvNavNext;
    @BindView(R.id.ll_bottom_indicator_container) public LinearLayout llBottomIndicatorContainer;
    /**
     * Zero-based page in model.content; outside 0 to size-1 setUiBeforeShow draws nothing.
     */
    public int currentIndex = 0;
    public Model model;
    public FAQPageDialog(Context context) {
        super(context);

        // Back presses and outside taps do not dismiss; only the close button and next on the last
        // page do.
        setCancelable(false);
    }

    @Override
    public View onCreateView() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.fs, null);
        // Binding right after inflation makes every field ready before setUiBeforeShow reads it.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void setUiBeforeShow() {

        // Each early return leaves the views as they were, for example when model is unset.
        if(model == null) return;
        if(model.content == null) return;

        if(currentIndex<0 || currentIndex >= model.content.size()) {
            return;
        }

        Glide.with(getContext()).load(TextBuilder.create("file:///android_asset/").append(model.thumbAssetsPath).toString()).into(ivThumb);
        tvTitle.setText(model.title);
        // The model description appears only on the first page.
        if(currentIndex == 0) {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(model.desc);
        } else {
            tvDesc.setVisibility(View.GONE);
        }
        Model.SubModel subModel = model.content.get(currentIndex);
        tvSubTitle.setText(subModel.title);
        tvSubContent.setText(subModel.content);

        // On the first page the previous button is disabled and drawn in the dim color.
        if(currentIndex == 0){
            tvNavPre.setEnabled(false);
            tvNavPre.setTextColor(disabledTextColor);
        }else{
            tvNavPre.setEnabled(true);
            tvNavPre.setTextColor(Color.WHITE);
        }
        // The last page gets a different next label, matching the click handler, where next there
        // dismisses.
        if(currentIndex == model.content.size() - 1){
            tvNavNext.setText(R.string.k7);
        }else{
            tvNavNext.setText(R.string.i4);
        }

        int totalWidth = DisplayUtils.dpToPx(220f);
        final int marginWidth = DisplayUtils.dpToPx(2.5f);
        final int count = model.content.size();

        // One indicator per page, sharing the total width
        for(int i=0; i < count; i++) {
            while(i >= llBottomIndicatorContainer.getChildCount()) {
                View dot = new View(getContext());
                // The initial 50dp width is replaced below on every call.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(50f), DisplayUtils.dpToPx(2.0f));
                lp.setMarginStart(marginWidth);
                lp.setMarginEnd(marginWidth);
                llBottomIndicatorContainer.addView(dot, lp);
            }

            View dot = llBottomIndicatorContainer.getChildAt(i);
            ViewGroup.LayoutParams lp = dot.getLayoutParams();
            // Splits totalWidth evenly and subtracts both margins; with 1dp as 1px and 4 pages
            // that is 220/4 - 2*2.5, so 50 wide.
            lp.width = (int)(totalWidth * 1.0f/ count - marginWidth * 2);
            // Only the current page's bar is white; the rest use the dim color.
            dot.setBackgroundColor(i==currentIndex ? Color.WHITE : indicatorDimColor);
        }
        // Trims bars left over from a model with more pages.
        while (count < llBottomIndicatorContainer.getChildCount()) {
            llBottomIndicatorContainer.removeViewAt(llBottomIndicatorContainer.getChildCount() - 1);
        }
    }

    @OnClick({R.id.iv_btn_close, R.id.tv_nav_next, R.id.tv_nav_pre})
    public void onViewClicked(View view) {

        switch (view.getId()) {

            case R.id.iv_btn_close:
                dismiss();
                break;
            case R.id.tv_nav_pre:

                // The prefix decrement then clamp keeps the index at 0 or above.
                currentIndex = Math.max(0, --currentIndex);
                setUiBeforeShow();
                break;
            case R.id.tv_nav_next:

                if(model == null) break;
                // The model and its non-empty content are checked before size() is read.
                if(model.content == null || model.content.isEmpty()) break;

                // Next on the last page acts as finish and closes the dialog.
                if(currentIndex == model.content.size() - 1) {

                    dismiss();
                }else {

                    // The index is below the last page here, so it moves forward by one and the
                    // page is redrawn.
                    currentIndex = Math.min(model.content.size()-1, ++currentIndex);
                    setUiBeforeShow();
                }
                break;
        }
    }
}
