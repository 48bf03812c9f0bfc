/*
 * Holds one server category, filled once by the constructor and read through getters by the
 * category lists and their tap handlers.
 */
package com.velvebex.dailyupdatecollection;

/**
 * A category from the server: "cat_id", "cat_name" and the icon URL "cat_image".
 */
public class Category
{
    /**
     * The id is what the start screens store and later send as cat_id.
     */
    private int id;
    private String name;
    private String icon;

    public Category(int id, String name, String icon)
    {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getIcon()
    {
        return icon;
    }
}
