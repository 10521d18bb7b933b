/*
 * Holds one tagged event and converts its category-to-button map between a TreeMap and the comma
 * and colon string kept in the database. The first constructor builds a new event with id -1 from
 * the buttons chosen on screen. The second rebuilds a stored row and parses the pairs string back.
 * getCategoryBtnString writes the string that this parse reads, and generateTitle turns the map's
 * button ids into names by loading every action button from the database.
 */
package com.pi.focusx2.models;

import android.content.Context;
import android.database.Cursor;

import com.pi.focusx2.database.DatabaseContract;
import com.pi.focusx2.database.DbHelper;
import com.pi.focusx2.helper.CursorHelper;
import com.pi.focusx2.helper.TimeHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * A tagged moment of a project's video: time in milliseconds, pre and post in seconds, and one
 * chosen button id per category id, stored in the pairs column as "categoryId:buttonId,...".
 */
public class Event {

    /**
     * Stays -1 under the first constructor until setId is called; the second constructor takes the
     * row's id.
     */
    private long id = -1;
    private String title = "";
    private long time;
    private String note = "";
    private int pre;
    private int post;
    private long projectId;
    /**
     * A TreeMap keeps category ids ascending, which fixes both the order of the pairs string and
     * the word order of generateTitle.
     */
    private SortedMap<Long, Long> categoryBtnPairs = new TreeMap<>();

    // Constructors
    /**
     * Copies the button ids out of selectedBtns, so the caller may clear its map afterwards.
     */
    public Event(String title, long time, int pre, int post, long projectId,
                 Map<Long, ActionButton> selectedBtns) {
        this.title = title;
        this.time = time;
        this.pre = pre;
        this.post = post;
        this.projectId = projectId;
        // getId is called on each value, so a category mapped to null throws a
        // NullPointerException here.
        for (Long categoryId : selectedBtns.keySet()) {
            categoryBtnPairs.put(categoryId, selectedBtns.get(categoryId).getId());
        }
    }

    public Event(long id, String title, long time, String note, int pre, int post,
                 long projectId, String categoryBtnPairs) {
        this.id = id;
        this.title = title;
        this.time = time;
        this.note = note;
        this.pre = pre;
        this.post = post;
        this.projectId = projectId;
        // Null or empty text leaves the map empty; otherwise "3:7,4:9" becomes {3=7, 4=9}. A pair
        // without a colon, or an id that is not a number, throws.
        if (categoryBtnPairs != null && !categoryBtnPairs.isEmpty()) {
            for (String pair : categoryBtnPairs.split(",")) {
                String[] ids = pair.split(":");
                // A category id that appears twice keeps the later button, because put overwrites.
                this.categoryBtnPairs.put(Long.valueOf(ids[0]), Long.valueOf(ids[1]));
            }
        }
    }

    // Getters/Setters
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTime() {
        return time;
    }

    public String getTimeString() {
        return TimeHelper.getProgressString(time);
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getPre() {
        return pre;
    }

    public void setPre(int pre) {
        this.pre = pre;
    }

    public int getPost() {
        return post;
    }

    public void setPost(int post) {
        this.post = post;
    }

    public long getProjectId() {
        return projectId;
    }

    /**
     * Returns the field itself, so a caller that changes the map changes this event.
     */
    public SortedMap<Long, Long> getCategoryBtnPairs() {
        return categoryBtnPairs;
    }

    /**
     * Replaces any button already held for that category, keeping one button per category.
     */
    public void putCategoryBtn(long categoryId, long actionBtnId) {
        categoryBtnPairs.put(categoryId, actionBtnId);
    }

    /**
     * {3=7, 4=9} gives "3:7,4:9". An empty map gives an empty string, which the second constructor
     * reads back as no pairs.
     */
    public String getCategoryBtnString() {
        String pairs = "";
        for (Long categoryId : categoryBtnPairs.keySet()) {
            // The comma goes before every pair but the first, so the string has no trailing
            // separator.
            if (!pairs.isEmpty()) {
                pairs += ",";
            }
            pairs += categoryId + ":" + categoryBtnPairs.get(categoryId);
        }
        return pairs;
    }

    /**
     * Joins the pairs' button names in category order, each followed by a space, as a new event's
     * title is built.
     */
    public void generateTitle(Context context) {
        // The cursor is closed as soon as the buttons are in an id-keyed map, since only the map
        // is used after that.
        Cursor cursor = DatabaseContract.getActionButtonDbCursor(DbHelper.getInstance(context));
        HashMap<Long, ActionButton> actionButtons = CursorHelper.getAllActionButtonsMap(cursor);
        cursor.close();
        title = "";
        // Names follow ascending category id. An empty map leaves the title empty, and a button id
        // missing from the table makes get return null, so getName throws.
        for (Long actionBtnId : categoryBtnPairs.values()) {
            title += actionButtons.get(actionBtnId).getName() + " ";
        }
    }
}
