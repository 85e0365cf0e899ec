/*
 * Finds the upload screen's prompt text, preview image, tappable container and three text inputs
 * in the given source, and stores each in the matching field of the activity. Only the container
 * gets a click listener. That listener passes the clicked view to onClick(View), where the
 * activity switches on the view id. unbind clears all six fields.
 */
package com.melsanex.worthwatch.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsanex.worthwatch.R;
import com.melsanex.worthwatch.baselibs.widget.MyCleanEditText;

public class UploadActivity$$ViewBinder<T extends UploadActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.upload_video_tx, "field 'uploadVideoTx'");
    target.uploadVideoTx = finder.castView(view, R.id.upload_video_tx, "field 'uploadVideoTx'");
    view = finder.findRequiredView(source, R.id.upload_video_iv, "field 'uploadVideoIv'");
    target.uploadVideoIv = finder.castView(view, R.id.upload_video_iv, "field 'uploadVideoIv'");
    // The view found here is both stored as uploadVideoLl and given the click listener, before the
    // variable is reused for the next lookup.
    view = finder.findRequiredView(source, R.id.upload_video_ll, "field 'uploadVideoLl' and method 'onClick'");
    target.uploadVideoLl = finder.castView(view, R.id.upload_video_ll, "field 'uploadVideoLl'");
    // p0 is the clicked container itself, so its id matches the upload_video_ll case of the
    // activity's switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.upload_video_name_et, "field 'uploadVideoNameEt'");
    target.uploadVideoNameEt = finder.castView(view, R.id.upload_video_name_et, "field 'uploadVideoNameEt'");
    view = finder.findRequiredView(source, R.id.upload_video_url_et, "field 'uploadVideoUrlEt'");
    target.uploadVideoUrlEt = finder.castView(view, R.id.upload_video_url_et, "field 'uploadVideoUrlEt'");
    view = finder.findRequiredView(source, R.id.upload_video_title_et, "field 'uploadVideoTitleEt'");
    target.uploadVideoTitleEt = finder.castView(view, R.id.upload_video_title_et, "field 'uploadVideoTitleEt'");
  }

  /**
   * All six fields are cleared, so the activity no longer holds these views after unbinding.
   */
  @Override public void unbind(T target) {
    target.uploadVideoTx = null;
    target.uploadVideoIv = null;
    target.uploadVideoLl = null;
    target.uploadVideoNameEt = null;
    target.uploadVideoUrlEt = null;
    target.uploadVideoTitleEt = null;
  }
}
