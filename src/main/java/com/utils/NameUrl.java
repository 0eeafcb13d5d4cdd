/*
 * Holder pairing one name with one URL, parsed from the name_list and url_list fields.
 */
package com.utils;

public class NameUrl {
    public String name_list,url_list;

    public NameUrl() {
        super();
    }

    public NameUrl(String name_list, String url_list) {
        super();
        this.name_list = name_list;
        this.url_list = url_list;
    }
}
