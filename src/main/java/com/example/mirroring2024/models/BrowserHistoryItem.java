/*
 * An immutable record: the constructor fixes the three strings, and the getters only read them
 * back. Time and date stay in whatever text form the caller built them in.
 */
package com.example.mirroring2024.models;

/**
 * A page opened in the browser, with the time and date it was opened. Saved with Gson.
 */
public class BrowserHistoryItem {
    private final String searchUrl;
    private final String searchTime;
    private final String searchDate;

    public BrowserHistoryItem(String searchUrl, String searchTime, String searchDate) {
        this.searchUrl = searchUrl;
        this.searchTime = searchTime;
        this.searchDate = searchDate;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public String getSearchTime() {
        return searchTime;
    }

    public String getSearchDate() {
        return searchDate;
    }
}
