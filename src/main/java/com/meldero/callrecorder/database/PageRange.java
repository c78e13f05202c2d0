/*
 * Holds a start and an end page, exposed through read-only getters.
 */
package com.meldero.callrecorder.database;

public class PageRange {
    private int pageStart;
    private int pageEnd;

    public int getPageStart() {
        return pageStart;
    }

    public int getPageEnd() {
        return pageEnd;
    }

}
