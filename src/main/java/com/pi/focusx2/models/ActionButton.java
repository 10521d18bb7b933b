/*
 * Holds the settings of one tagging button: a label, a colour name, pre and post second values,
 * the category it belongs to, and a creation timestamp. Every field starts from a default taken
 * from the helper constants. The no-argument constructor therefore yields a usable button whose id
 * and created values stay 0 until they are set.
 */
package com.pi.focusx2.models;

import com.pi.focusx2.helper.ColourHelper;
import com.pi.focusx2.helper.Constants;

public class ActionButton {

    private long id;
    private String name = "";
    private String color = ColourHelper.getDefaultColourName();
    private int preSeconds = Constants.ActionRecycler.DEFAULT_PRE_SECONDS;
    private int postSeconds = Constants.ActionRecycler.DEFAULT_POST_SECONDS;
    private long categoryId = -1;
    private long created;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    // Constructors
    public ActionButton() {}

    public ActionButton(String name, String color, int preSeconds, int postSeconds,
                        long categoryId) {
        this.name = name;
        // A null colour keeps the default colour name instead of storing null.
        this.color = color == null ? this.color : color;
        this.preSeconds = preSeconds;
        this.postSeconds = postSeconds;
        this.categoryId = categoryId;
        // Only this constructor stamps the creation time; the no-argument one leaves created at 0
        // until setCreated is called.
        created = System.currentTimeMillis();
    }

    // Getters/Setters
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getPreSeconds() {
        return preSeconds;
    }

    public void setPreSeconds(int preSeconds) {
        this.preSeconds = preSeconds;
    }

    public int getSecondsForPercentage(int percentage) {
        return 3;
    }

    public int getPostSeconds() {
        return postSeconds;
    }

    public void setPostSeconds(int postSeconds) {
        this.postSeconds = postSeconds;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public long getCreated() {
        return created;
    }

    /**
     * Takes no argument and always stamps the current wall-clock time.
     */
    public void setCreated() {
        created = System.currentTimeMillis();
    }

    /**
     * Returns just the name, so anything that shows the button through toString displays its
     * label.
     */
    @Override
    public String toString() {
        return this.name;
    }


}
