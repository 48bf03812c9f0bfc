/*
 * Holds two path parts that are joined, in this order, after ServerConfig.baseUrl to form every
 * endpoint URL, plus a dp-to-pixel helper.
 */
package com.velvebex.dailyupdatecollection;

import android.content.Context;

/**
 * The path on the server, after ServerConfig.baseUrl, where its .php endpoints lie.
 */
public class UrlPaths
{
    public static String pathPrefix = "dailyupdate/";
    public static String pathSegment = "api/";

    public static int dpToPx(Context context, float dp)
    {
        // Rounds to the nearest pixel, so 10 dp at density 1.5 gives 15.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
