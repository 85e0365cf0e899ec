/*
 * Receives the AlertView that was clicked and the button's index in its list.
 */
package com.melsanex.worthwatch.baselibs.widget.iosdialog;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
