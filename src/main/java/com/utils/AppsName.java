/*
 * Holder for one app entry: name, URL, logo URL and flag. GetAppsDataFromServer fills flag from
 * app_desc.
 */
package com.utils;

public class AppsName {
    public String app_name, app_url, app_logo,flag;

    public AppsName() {
    }

    public AppsName(String app_name, String app_url, String app_logo, String flag) {
        this.app_name = app_name;
        this.app_url = app_url;
        this.app_logo = app_logo;
        this.flag = flag;
    }
}
