/*
 * Callback for a list item click, receiving its view and position.
 */
package com.melsanex.worthwatch.iimp;

import android.view.View;

/**
 * Description: 列表里一项被点击，position 是它在数据里的序号
 */
public interface AdapterInterface {
    void onAdapterItemClick(View view, int position);
}
