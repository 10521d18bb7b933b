/*
 * Marks a highlight's start and end times; the sample positions stay at -1 until they are set.
 */
package com.pi.focusx2.models;

public class HighlightTime {
    public double startTime = 0;
    public double endTime = 0;
    public long startSample = -1;
    public long endSample = -1;

    /**
     * Values are narrowed to int before storage, and the asserts only run when assertions are
     * enabled.
     */
    public HighlightTime(long startTime, long endTime) {
        assert startTime <= Integer.MAX_VALUE;
        assert endTime <= Integer.MAX_VALUE;
        this.startTime = (int) startTime;
        this.endTime = (int) endTime;
    }
}
