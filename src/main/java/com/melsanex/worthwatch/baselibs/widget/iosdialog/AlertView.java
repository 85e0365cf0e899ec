/*
 * Wraps a platform AlertDialog with a title, a message and up to three buttons. Button labels are
 * gathered into one list in this order: cancel, the destructive entries, then the other entries.
 * The first three fill the positive, negative and neutral slots, and a click reports that button's
 * index in the list to the listener.
 */
package com.melsanex.worthwatch.baselibs.widget.iosdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description: 提示框：标题、内容和至多三个按钮（取消、醒目的、其他的依次排列），点按钮时回调它的序号
 */
public class AlertView {
    public enum Style {
        ActionSheet,
        Alert
    }

    private final AlertDialog dialog;
    private final OnItemClickListener onItemClickListener;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        List<String> buttons = new ArrayList<>();
        if (cancel != null) buttons.add(cancel);
        if (destructive != null) buttons.addAll(Arrays.asList(destructive));
        if (others != null) buttons.addAll(Arrays.asList(others));
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg);
        // Entries past the third are not shown. For example, with no cancel, destructive {"A"} and
        // others {"B","C","D"}, the dialog shows A, B and C, and clicking B reports 1.
        if (buttons.size() > 0) builder.setPositiveButton(buttons.get(0), itemClick(0));
        if (buttons.size() > 1) builder.setNegativeButton(buttons.get(1), itemClick(1));
        if (buttons.size() > 2) builder.setNeutralButton(buttons.get(2), itemClick(2));
        dialog = builder.create();
    }

    private DialogInterface.OnClickListener itemClick(final int position) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // The listener may be null, and then a click only closes the dialog.
                if (onItemClickListener != null) onItemClickListener.onItemClick(AlertView.this, position);
            }
        };
    }

    public void show() {
        dialog.show();
    }
}
