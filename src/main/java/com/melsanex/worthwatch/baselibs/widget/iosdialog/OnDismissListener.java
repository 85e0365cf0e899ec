/*
 * Callback interface with one method that receives an untyped object.
 */
package com.melsanex.worthwatch.baselibs.widget.iosdialog;

public interface OnDismissListener {
    void onDismiss(Object o);
}
