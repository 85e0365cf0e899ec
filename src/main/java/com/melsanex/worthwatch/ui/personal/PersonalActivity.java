/*
 * Shows the personal page: three text rows open the browse-record, my-video and about screens, and
 * a switch flips the display mode. ButterKnife fills the view fields in onCreate, and initWidget
 * sets the switch from the stored mode. When the switch changes, it writes the choice to the
 * "model_tag" preference, announces it on the EventBus and re-applies colors.
 * childChangDisplayModel repaints the rows and dividers with the base class's current text color.
 * The remaining lifecycle and HTTP overrides only defer to MyActivity.
 */
package com.melsanex.worthwatch.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsanex.worthwatch.R;
import com.melsanex.worthwatch.baselibs.utils.PreferenceUtils;
import com.melsanex.worthwatch.baselibs.widget.switchbutton.SwitchButton;
import com.melsanex.worthwatch.event.ChangModelEvent;
import com.melsanex.worthwatch.ui.base.MyActivity;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class PersonalActivity extends MyActivity {

    @Bind(R.id.personal_model_sb)
    SwitchButton personalModelSb;
    @Bind(R.id.personal_model_ll)
    LinearLayout personalModelLl;
    @Bind(R.id.personal_browse_record_tv)
    TextView personalBrowseRecordTv;
    @Bind(R.id.personal_line_1)
    ImageView personalLine1;
    @Bind(R.id.personal_myvideo_tv)
    TextView personalMyvideoTv;
    @Bind(R.id.personal_line_2)
    ImageView personalLine2;
    @Bind(R.id.personal_about_tv)
    TextView personalAboutTv;
    @Bind(R.id.personal_line_3)
    ImageView personalLine3;
    @Bind(R.id.personal_model_tv)
    TextView personalModelTv;

    /**
     * type: 从哪里回到个人页（修改密码后为 1）
     */
    public static Intent buildIntent(Context context, int type) {
        // The value is stored under the extra key "type", so any reader must ask for exactly that
        // key.
        return new Intent(context, PersonalActivity.class).putExtra("type", type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        // Binding must follow setContentView, because the binder looks up each view in the
        // inflated content and fails on any that is missing.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void childChangDisplayModel() {
        super.childChangDisplayModel();
        // The parent's work runs first, and colorTX comes from MyActivity, so these rows take
        // whatever text color the current mode set there.
        personalBrowseRecordTv.setTextColor(colorTX);
        personalMyvideoTv.setTextColor(colorTX);
        personalAboutTv.setTextColor(colorTX);
        personalModelTv.setTextColor(colorTX);
        // Dividers are ImageViews, so they get the mode color as a background rather than as text
        // color.
        personalLine1.setBackgroundColor(colorTX);
        personalLine2.setBackgroundColor(colorTX);
        personalLine3.setBackgroundColor(colorTX);
    }

    @Override
    public void initWidget(View... view) {
        super.initWidget(view);
        // The initial state is applied before the listener is attached, so restoring it cannot
        // write the preference or post a change event.
        personalModelSb.setCheckedImmediately(getModel());
        personalModelSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The stored value always equals isChecked; for example, switching on stores true
                // under "model_tag".
                if (isChecked) {
                    PreferenceUtils.saveBoolPreference(mContext, "model_tag", true);
                } else {
                    PreferenceUtils.saveBoolPreference(mContext, "model_tag", false);
                }
                // Other subscribers hear of the change before this screen repaints itself in the
                // next call.
                EventBus.getDefault().post(new ChangModelEvent());
                changDisplayModel();
            }
        });
    }

    @Override
    public void initIntentAndMemData() {
        super.initIntentAndMemData();
    }

    @Override
    public void doInitBaseHttp() {
        super.doInitBaseHttp();
    }

    @Override
    public void onStringResponse(String response, Response baseResponse, int id) {
        super.onStringResponse(response, baseResponse, id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.personal_browse_record_tv, R.id.personal_myvideo_tv, R.id.personal_about_tv})
    public void onClick(View view) {
        // These three ids are the ones the binder wires to this method; any other view falls to
        // the default and nothing opens.
        switch (view.getId()) {
            case R.id.personal_browse_record_tv:
                startActivity(new Intent(mContext, BrowseRecordActivity.class));
                break;
            case R.id.personal_myvideo_tv:
                startActivity(new Intent(mContext, MyCreateVideoActivty.class));
                break;
            case R.id.personal_about_tv:
                startActivity(new Intent(mContext, AboutActivity.class));
                break;
            default:
                break;
        }
    }

}
