/*
 * EditText subclass that adds no behavior; the two-argument constructor lets it be declared in
 * layout XML.
 */
package com.melsanex.worthwatch.baselibs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Description: 页面里的输入框
 */
public class MyCleanEditText extends EditText {
    public MyCleanEditText(Context context) {
        super(context);
    }

    public MyCleanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
