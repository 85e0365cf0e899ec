/*
 * Wires a PersonalActivity to its layout for ButterKnife. bind looks up nine views by resource id
 * in the source, casts each to the type of its target field and stores it there. It also gives the
 * three text rows debounced click listeners, all forwarding to the activity's single onClick.
 * unbind clears the same nine fields so the activity stops holding the views. bind must run after
 * the layout is inflated, because every lookup is required.
 */
package com.melsanex.worthwatch.ui.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsanex.worthwatch.R;
import com.melsanex.worthwatch.baselibs.widget.switchbutton.SwitchButton;

public class PersonalActivity$$ViewBinder<T extends PersonalActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup throws if the id is absent from source. The quoted description names the
   * field, plus the method where one is attached, so a failure message points at the right member.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.personal_model_sb, "field 'personalModelSb'");
    target.personalModelSb = finder.castView(view, R.id.personal_model_sb, "field 'personalModelSb'");
    view = finder.findRequiredView(source, R.id.personal_model_ll, "field 'personalModelLl'");
    target.personalModelLl = finder.castView(view, R.id.personal_model_ll, "field 'personalModelLl'");
    view = finder.findRequiredView(source, R.id.personal_browse_record_tv, "field 'personalBrowseRecordTv' and method 'onClick'");
    target.personalBrowseRecordTv = finder.castView(view, R.id.personal_browse_record_tv, "field 'personalBrowseRecordTv'");
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // opens only one screen. target is final so this anonymous class can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Divider images are bound like the other fields but get no listener, since only the three
    // text rows are clickable.
    view = finder.findRequiredView(source, R.id.personal_line_1, "field 'personalLine1'");
    target.personalLine1 = finder.castView(view, R.id.personal_line_1, "field 'personalLine1'");
    view = finder.findRequiredView(source, R.id.personal_myvideo_tv, "field 'personalMyvideoTv' and method 'onClick'");
    target.personalMyvideoTv = finder.castView(view, R.id.personal_myvideo_tv, "field 'personalMyvideoTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_line_2, "field 'personalLine2'");
    target.personalLine2 = finder.castView(view, R.id.personal_line_2, "field 'personalLine2'");
    view = finder.findRequiredView(source, R.id.personal_about_tv, "field 'personalAboutTv' and method 'onClick'");
    target.personalAboutTv = finder.castView(view, R.id.personal_about_tv, "field 'personalAboutTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_line_3, "field 'personalLine3'");
    target.personalLine3 = finder.castView(view, R.id.personal_line_3, "field 'personalLine3'");
    view = finder.findRequiredView(source, R.id.personal_model_tv, "field 'personalModelTv'");
    target.personalModelTv = finder.castView(view, R.id.personal_model_tv, "field 'personalModelTv'");
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.personalModelSb = null;
    target.personalModelLl = null;
    target.personalBrowseRecordTv = null;
    target.personalLine1 = null;
    target.personalMyvideoTv = null;
    target.personalLine2 = null;
    target.personalAboutTv = null;
    target.personalLine3 = null;
    target.personalModelTv = null;
  }
}
