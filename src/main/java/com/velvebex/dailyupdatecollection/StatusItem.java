/*
 * Holds a status title and a number. Only the title has a getter, so the number can't be read
 * back.
 */
package com.velvebex.dailyupdatecollection;

public class StatusItem {
    private String title;
    private int number;

    public StatusItem(){

    }
    public String getTitle(){
        return title;
    }
    public void setNumber(int number){
        this.number = number;
    }
    public void setTitle(String title){
        this.title=title;
    }
}
