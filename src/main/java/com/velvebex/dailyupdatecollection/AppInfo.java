/*
 * Plain holder that pairs a name string with a link string.
 */
package com.velvebex.dailyupdatecollection;

public class AppInfo {

    public String name = "";
    public String link = "";
}
