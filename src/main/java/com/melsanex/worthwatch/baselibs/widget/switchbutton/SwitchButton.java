/*
 * Switch subclass whose setCheckedImmediately simply delegates to setChecked, so it behaves
 * exactly as setChecked does.
 */
package com.melsanex.worthwatch.baselibs.widget.switchbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * Description: 开关；setCheckedImmediately 不带动画地设定状态
 */
public class SwitchButton extends Switch {
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCheckedImmediately(boolean checked) {
        setChecked(checked);
    }
}
