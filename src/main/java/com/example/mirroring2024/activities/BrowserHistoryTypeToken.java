/*
 * Captures ArrayList<BrowserHistoryItem> as a Gson type so stored history deserializes into typed
 * elements despite erasure.
 */
package com.example.mirroring2024.activities;

import com.example.mirroring2024.models.BrowserHistoryItem;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class BrowserHistoryTypeToken extends TypeToken<ArrayList<BrowserHistoryItem>> {
    public BrowserHistoryTypeToken() {
    }
}
