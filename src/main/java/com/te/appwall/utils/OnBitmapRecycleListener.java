/*
 * Single-method callback interface that receives one int position.
 */
package com.te.appwall.utils;

public interface OnBitmapRecycleListener {
    void BitmapRecycle(int position);
}
