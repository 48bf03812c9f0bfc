/*
 * Holds one video's title, description, link and number. VideoAdapter uses the description as the
 * thumbnail address and the link as the video address. The number has a setter but no getter.
 */
package com.velvebex.dailyupdatecollection;

public class VideoItem {
    private String title;
    private String description;
    private String link;
    private int number;

    public VideoItem() {

    }

    public String getTitle() {
        return title;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
