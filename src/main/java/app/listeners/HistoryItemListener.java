package app.listeners;

/**
 * Marks the screen that owns the browser-history rows (BrowserHistoryActivity).
 */
public interface HistoryItemListener {
}
