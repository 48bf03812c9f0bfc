/*
 * Holds one static, reassignable category path prefix shared across the app.
 */
package com.velvebex.dailyupdatecollection;

public class Constants {
    public static String categoryPath = "Category/";
}
