/*
 * Describes one project: a title, the source video location, a tag template id, and the created
 * and last-opened times in epoch milliseconds. The video location is never stored as null. That
 * lets getVideoSrc classify it as none, live or a selected file. The date helpers render the
 * stored times as text.
 */
package com.pi.focusx2.models;

import com.pi.focusx2.helper.Constants;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Project {

    private long id = -1;
    private String title = "";
    private String videoUri = "";
    private long created;
    private long tagTemplateId;
    private boolean videoLost = false;
    private long lastOpened;

    // Constructors
    public Project() {
    }

    /**
     * Rebuilds a project from stored values; the URI goes through setVideoUri, so a null becomes
     * an empty string.
     */
    public Project(long id, String title, String videoUri, long created,
                   long tagTemplateId, long lastOpened) {
        this.id = id;
        this.title = title;
        this.created = created;
        this.tagTemplateId = tagTemplateId;
        this.lastOpened = lastOpened;
        setVideoUri(videoUri);
    }

    /**
     * Creates a new project and stamps both created and lastOpened with the current time; id stays
     * -1 until setId is called.
     */
    public Project(String title, String videoUri, long tagTemplateId) {
        this.title = title;
        this.created = System.currentTimeMillis();
        this.tagTemplateId = tagTemplateId;
        this.lastOpened = System.currentTimeMillis();
        setVideoUri(videoUri);
    }

    // Getters/Setters
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getVideoUri() {
        return videoUri;
    }

    /**
     * Null maps to an empty string, so callers, including getVideoSrc, can call equals without a
     * null check.
     */
    public void setVideoUri(String videoUri) {
        if (videoUri == null) {
            this.videoUri = "";
        } else {
            this.videoUri = videoUri;
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getTagTemplateId() {
        return tagTemplateId;
    }

    public void setTagTemplateId(long tagTemplateId) {
        this.tagTemplateId = tagTemplateId;
    }

    public boolean isVideoLost() {
        return videoLost;
    }

    public void setVideoLost(boolean videoLost) {
        this.videoLost = videoLost;
    }

    /**
     * An empty string gives NONE, the LIVE_VIDEO_PATH constant gives LIVE, and any other value is
     * treated as SELECTED.
     */
    public VideoSrc getVideoSrc() {
        return videoUri.equals("") ? VideoSrc.NONE
                : videoUri.equals(Constants.LIVE_VIDEO_PATH) ? VideoSrc.LIVE
                : VideoSrc.SELECTED;
    }

    public String getCreatedDateTimeString() {
        // A new formatter is built on each call and uses the device's default locale and time
        // zone.
        SimpleDateFormat simpDate = new SimpleDateFormat("MMM dd, yyyy HH:mm");
        Date resultDate = new Date(created);
        return simpDate.format(resultDate);

    }

    /**
     * Day-first numeric form, with a two-digit day and month and a four-digit year.
     */
    public String getCreatedDateString() {
        SimpleDateFormat simpDate = new SimpleDateFormat("dd/MM/yyyy");
        Date resultDate = new Date(created);
        return simpDate.format(resultDate);
    }

    public long getLastOpened() {
        return lastOpened;
    }

    public void setLastOpened(long lastOpened) {
        this.lastOpened = lastOpened;
    }

    public String getLastOpenedDateTimeString() {
        SimpleDateFormat simpDate = new SimpleDateFormat("MMM dd, yyyy HH:mm");
        Date resultDate = new Date(lastOpened);
        return simpDate.format(resultDate);
    }

    // Enums
    public enum VideoSrc {
        NONE, LIVE, SELECTED
    }
}
