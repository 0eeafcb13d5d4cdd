/*
 * Callback interface with a single argument-less onPostExecute method.
 */
package com.te.appwall.utils;

public interface OnOpenPlayStorePostExecute {

    void onPostExecute();
}
