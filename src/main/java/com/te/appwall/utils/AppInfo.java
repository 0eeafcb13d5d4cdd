/*
 * Plain holder for one app wall entry's text and image URLs, with tagLine starting as "tag".
 */
package com.te.appwall.utils;

public class AppInfo {
    public  String appTitle;
    public  String appDesc;
    public  String appUrl;
    public String tagLine;
    public String AppIconUrl;
    public String appIconUrlLarge;

    public AppInfo(){
        tagLine = "tag";
    }
}
