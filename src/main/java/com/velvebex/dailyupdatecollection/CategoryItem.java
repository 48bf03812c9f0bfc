/*
 * Mutable holder pairing an integer id with a display name; id starts at 0 and name at null until
 * set.
 */
package com.velvebex.dailyupdatecollection;

public class CategoryItem
{
    private String name;
    private int id;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
