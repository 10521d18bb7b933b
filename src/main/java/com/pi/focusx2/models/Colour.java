/*
 * Pairs a colour name with an int image reference for the matching button; both are plain mutable
 * fields with no validation.
 */
package com.pi.focusx2.models;

public class Colour {

    private String name;
    private int buttonImg;

    public Colour(String name, int buttonImg) {
        this.name = name;
        this.buttonImg = buttonImg;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public int getButtonImg() {
        return buttonImg;
    }
    public void setButtonImg(int buttonImg) {
        this.buttonImg = buttonImg;
    }
}
