/*
 * Names a tag category within a tag template. Its id is -1 until assigned, and its creation time
 * is fixed at construction.
 */
package com.pi.focusx2.models;

public class TagCategory {

    private long id = -1;
    private String name;
    /**
     * Final, so each constructor must set it: the stored-values constructor copies it, and the
     * others take the current time.
     */
    private final long created;
    private long tagTemplateId;

    // Constructors
    public TagCategory() {
        created = System.currentTimeMillis();
    }

    public TagCategory(long id, String name, long created, long tagTemplateId) {
        this.id = id;
        this.name = name;
        this.created = created;
        this.tagTemplateId = tagTemplateId;
    }

    public TagCategory(String name, long tagTemplateId) {
        this.name = name;
        this.tagTemplateId = tagTemplateId;
        created = System.currentTimeMillis();
    }

    // Getters/Setters
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTagTemplateId() {
        return tagTemplateId;
    }

    public void setTagTemplateId(long tagTemplateId) {
        this.tagTemplateId = tagTemplateId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * True while the id is still the default -1, as it is after either constructor that takes no
     * id.
     */
    public boolean isNull() {
        return id == -1;
    }

    public long getCreated() {
        return created;
    }
}
