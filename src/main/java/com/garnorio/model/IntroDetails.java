package com.garnorio.model;

/**
 * One intro page: a drawable resource id, a title and a description.
 */
public class IntroDetails {
    private int image;
    private String title;
    private String description;

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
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
}
