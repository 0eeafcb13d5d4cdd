/*
 * No-argument callback that the two list fetchers store through setResponseWhenTesting.
 */
package com.te.appwall.utils;

public interface ResponseListener {
    void onResponse();
}
