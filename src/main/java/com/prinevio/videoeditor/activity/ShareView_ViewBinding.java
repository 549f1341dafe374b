/*
 * Binds the share and watermark-removal views of a ShareView from a source view hierarchy and
 * sends every one of their clicks to the target's single onViewClicked method, which tells them
 * apart by the clicked view. Three of the views are also written into fields on the target, while
 * the other eight are kept only in this binding so their listeners can be detached later. The
 * constructor must run first, and unbind then reverses it exactly once. A second unbind call
 * throws because the target reference is already cleared.
 */
package com.prinevio.videoeditor.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class ShareView_ViewBinding implements Unbinder {
  /**
   * Non-null only while bindings are live; unbind nulls it and relies on that to reject a repeat
   * call.
   */
  public ShareView target;

  /**
   * Each view field is kept here only so unbind can remove the click listener the constructor
   * attached.
   */
  public View viewShareFacebookYourStory;

  public View viewShareInsStories;

  public View viewRemoveWatermarkBtn;

  public View viewShareYoutube;

  public View viewShareTiktok;

  public View viewShareFacebook;

  public View viewShareInsFeed;

  public View viewShareWhatsapp;

  public View viewShareMessenger;

  public View viewShareTwitter;

  public View viewShare;

  @UiThread
  public ShareView_ViewBinding(ShareView target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming this description when the id is absent from
    // source, so a layout missing any of these views fails at bind time rather than on the first
    // click.
    view = Utils.findRequiredView(source, R.id.ll_share_facebook_your_story, "field 'llShareFacebookYourStory' and method 'onViewClicked'");
    // One of only three views also handed to the target as a field; unbind clears exactly these
    // three target fields.
    target.llShareFacebookYourStory = view;
    viewShareFacebookYourStory = view;
    // Butterknife's debouncing listener filters rapid repeated clicks before forwarding, so one
    // tap cannot trigger two shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_ins_stories, "field 'llShareInsStories' and method 'onViewClicked'");
    target.llShareInsStories = view;
    viewShareInsStories = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_remove_watermark_btn, "field 'llRemoveWatermarkBtn' and method 'onViewClicked'");
    target.llRemoveWatermarkBtn = view;
    viewRemoveWatermarkBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here on the views are bound only for the click method, so the target gets no field for
    // them.
    view = Utils.findRequiredView(source, R.id.ll_share_youtube, "method 'onViewClicked'");
    viewShareYoutube = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_tiktok, "method 'onViewClicked'");
    viewShareTiktok = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_facebook, "method 'onViewClicked'");
    viewShareFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_ins_feed, "method 'onViewClicked'");
    viewShareInsFeed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_whatsapp, "method 'onViewClicked'");
    viewShareWhatsapp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_messenger, "method 'onViewClicked'");
    viewShareMessenger = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_twitter, "method 'onViewClicked'");
    viewShareTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'onViewClicked'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareView target = this.target;
    // With target already null, bindings were cleared earlier and nothing below can run against
    // stale fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views are touched, so even if a later line fails, a retry still hits the
    // exception above.
    this.target = null;

    target.llShareFacebookYourStory = null;
    target.llShareInsStories = null;
    target.llRemoveWatermarkBtn = null;

    // Removing each listener drops the anonymous class that holds the target, so the views no
    // longer keep it reachable.
    viewShareFacebookYourStory.setOnClickListener(null);
    viewShareFacebookYourStory = null;
    viewShareInsStories.setOnClickListener(null);
    viewShareInsStories = null;
    viewRemoveWatermarkBtn.setOnClickListener(null);
    viewRemoveWatermarkBtn = null;
    viewShareYoutube.setOnClickListener(null);
    viewShareYoutube = null;
    viewShareTiktok.setOnClickListener(null);
    viewShareTiktok = null;
    viewShareFacebook.setOnClickListener(null);
    viewShareFacebook = null;
    viewShareInsFeed.setOnClickListener(null);
    viewShareInsFeed = null;
    viewShareWhatsapp.setOnClickListener(null);
    viewShareWhatsapp = null;
    viewShareMessenger.setOnClickListener(null);
    viewShareMessenger = null;
    viewShareTwitter.setOnClickListener(null);
    viewShareTwitter = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
  }
}
