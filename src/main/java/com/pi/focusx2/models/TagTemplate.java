/*
 * Holds a tag template's id, title and deleted flag. The flag is kept as an int taken from
 * DELETED, not as a boolean, and starts at FALSE's value. Until a setter changes them, a new
 * template has id -1.
 */
package com.pi.focusx2.models;

public class TagTemplate {

    private long id = -1;
    private String title = "";
    /**
     * Stored in the deleted column as DELETED's value.
     */
    private int isDeleted = DELETED.FALSE.getValue();

    // Constructors
    public TagTemplate() {
    }

    public TagTemplate(String title) {
        this.title = title;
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

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    // Enums
    public enum DELETED {
        /**
         * The getter returns these ints, so compare it with getValue() rather than with the enum.
         */
        TRUE(1), FALSE(0);

        private final int value;

        DELETED(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
