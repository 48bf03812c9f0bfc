/*
 * Mutable holder for one GIF entry: a URL read back through getUrl, and an integer id that can be
 * set.
 */
package com.velvebex.dailyupdatecollection;

public class GifItem
{
    private String url;
    private int id;

    public String getUrl()
    {
        return url;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }
}
