/*
 * Holds one More Apps entry: an icon resource id, a display name and a link, set once by the
 * constructor and only read through getters after that.
 */
package com.velvebex.dailyupdatecollection;

/**
 * One entry of the More Apps grid: a mipmap icon, a title and a store link.
 */
public class AppItem
{
    private int icon;
    private String name;
    private String link;

    public AppItem(int icon, String name, String link)
    {
        this.icon = icon;
        this.name = name;
        this.link = link;
    }

    public int getIcon()
    {
        return icon;
    }

    public String getName()
    {
        return name;
    }

    public String getLink()
    {
        return link;
    }
}
