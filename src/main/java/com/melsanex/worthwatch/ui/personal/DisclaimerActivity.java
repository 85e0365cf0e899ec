package com.melsanex.worthwatch.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melsanex.worthwatch.R;
import com.melsanex.worthwatch.ui.base.MyActivity;

/**
 * 用户协议
 */
public class DisclaimerActivity extends MyActivity {
    private static String key = "type";
    private TextView disclaimerTx;

    /**
     * The int goes under the extra key "type".
     */
    public static Intent buildIntent(Context context, int type) {
        return new Intent(context, DisclaimerActivity.class).putExtra(key, type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
        disclaimerTx = findViewById(R.id.disclaimer_tx);
    }

    @Override
    public void initWidget(View... views) {
        super.initWidget(views);
        setBarTitleTx("用户协议");
    }

    /**
     * Runs from changDisplayModel after onCreate has bound disclaimerTx, and again on every mode
     * change.
     */
    @Override
    public void childChangDisplayModel() {
        super.childChangDisplayModel();
        disclaimerTx.setTextColor(colorTX);
    }
}
