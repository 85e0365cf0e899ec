/*
 * Shows the app name and version. The version text is set in initWidget, and both labels take the
 * mode text color.
 */
package com.melsanex.worthwatch.ui.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melsanex.worthwatch.BuildConfig;
import com.melsanex.worthwatch.R;
import com.melsanex.worthwatch.ui.base.MyActivity;

/**
 * 关于：应用名和版本
 */
public class AboutActivity extends MyActivity {

    private TextView aboutNameTx;
    private TextView aboutVersionTx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        aboutNameTx = findViewById(R.id.about_name_tx);
        aboutVersionTx = findViewById(R.id.about_version_tx);
    }

    @Override
    public void initWidget(View... views) {
        super.initWidget(views);
        setBarTitleTx("关于");
        // The version comes from the build's version name, after a Chinese prefix meaning version.
        aboutVersionTx.setText("版本 " + BuildConfig.VERSION_NAME);
    }

    @Override
    public void childChangDisplayModel() {
        super.childChangDisplayModel();
        aboutNameTx.setTextColor(colorTX);
        aboutVersionTx.setTextColor(colorTX);
    }
}
