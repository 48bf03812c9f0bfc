/*
 * Holds the server base URL that every fetch URL starts with, and a helper that turns milliseconds
 * into a mm:ss string.
 */
package com.velvebex.dailyupdatecollection;

import java.util.Locale;

/**
 * Where the app's server is. A run or a test points baseUrl at another server.
 */
public class ServerConfig
{
    public static String baseUrl = "http://api.example/";

    /**
     * Milliseconds as "mm:ss", for example 65000 gives "01:05".
     */
    public static String formatTime(int ms)
    {
        // Negative input counts as zero, and the division truncates, so 1999 ms gives "00:01".
        int seconds = Math.max(ms, 0) / 1000;
        // Locale.US keeps ASCII digits. Minutes above 99 take three digits, so 6000000 ms gives
        // "100:00".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
