/*
 * Checks DocumentActivity against files written to the emulated external storage through
 * MediaStoreFiles before each test: three documents of known sizes and dates in two folders, plus
 * a text file that must never be listed. The activity loads its lists off the main thread, so
 * open() and the other waits poll with CastTest.waitFor until the adapters are in place. Lists are
 * compared by reading the names out of the adapter's filtered list, which is what the search box
 * and the sort dialog change.
 */
package com.example.mirroring2024;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.adapters.FolderAdapter;

import com.example.mirroring2024.activities.DocumentActivity;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mediastore.MediaStoreFiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {
    /**
     * 86,400,000 ms; the dates are whole days apart, so sorting by date has no ties.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Before
    public void putDocuments() throws Exception {
        MediaStoreFiles.register();
        long jan1 = 1704110400000L; // 2024-01-01 12:00 UTC
        // Sizes of 1024, 2048 and 3000 bytes, and dates two days, one day and zero days after
        // jan1, give a different order for name, size and date.
        document("Documents/report.pdf", 1024, jan1 + 2 * DAY);
        document("Download/budget.xlsx", 2048, jan1 + DAY);
        document("Documents/letter.docx", 3000, jan1);
        // Not a document type that is asked for.
        document("Documents/notes.txt", 500, jan1);
    }

    @Test
    public void listsThePdfExcelAndWordFilesWithTheirSizesAndTheirFolders() {
        DocumentActivity screen = open();
        // The default order is by name, A first.
        assertEquals(Arrays.asList("budget.xlsx", "letter.docx", "report.pdf"), names(screen));
        CastTest.layOut(screen.recyclerView);
        List<String> sizes = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            sizes.add(((TextView) screen.recyclerView.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.documentSize)).getText().toString());
        }
        // In name order the sizes are 2048, 3000 and 1024 bytes; divided by 1024 they give 2.00,
        // 2.93 (3000 / 1024 = 2.9297) and 1.00, shown with two decimals.
        assertEquals(Arrays.asList("2.00kb", "2.93kb", "1.00kb"), sizes);

        FolderAdapter folders = (FolderAdapter) screen.folderRecycler.getAdapter();
        // The first entry covers all documents; the others are the folders that hold documents.
        assertEquals(Arrays.asList("All Documents", "Documents", "Download"), MediaStoreFiles.names(folders.folders));
        CastTest.layOut(screen.folderRecycler);
        // Position 2 is Download, which holds only budget.xlsx; the new list lands later, so the
        // count is polled.
        screen.folderRecycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        CastTest.waitFor(() -> screen.adapter.getItemCount() == 1, 10);
        assertEquals(Arrays.asList("budget.xlsx"), names(screen));
    }

    @Test
    public void typingAndKeyboardSearchKeepOnlyTheMatchingName() {
        DocumentActivity screen = open();
        screen.searchBtn.performClick();
        assertEquals(View.VISIBLE, screen.searchLayout.getVisibility());
        // The match ignores case: BUD keeps budget.xlsx.
        screen.searchText.setText("BUD");
        assertEquals(Arrays.asList("budget.xlsx"), names(screen));
        // A sort puts a new, unfiltered adapter in place; the keyboard's search filters that one.
        sortBy(screen.sortByBtn, R.id.sortBySize);
        assertEquals(3, screen.adapter.getItemCount());
        // IME_ACTION_SEARCH applies the typed BUD again, this time to the adapter the sort
        // created.
        screen.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList("budget.xlsx"), names(screen));
    }

    @Test
    public void eachSortGivesItsOrderAndIsSaved() {
        DocumentActivity screen = open();
        sortBy(screen.sortByBtn, R.id.sortBySize);
        // By size, largest first: 3000, 2048, then 1024 bytes; by date, newest first: jan1 plus
        // two days, plus one day, then jan1.
        assertEquals(Arrays.asList("letter.docx", "budget.xlsx", "report.pdf"), names(screen));
        sortBy(screen.sortByBtn, R.id.sortByDate);
        assertEquals(Arrays.asList("report.pdf", "budget.xlsx", "letter.docx"), names(screen));
        // "ascending" is bound to the name comparator that puts Z first, "descending" to A first.
        sortBy(screen.sortByBtn, R.id.sortByDescending);
        assertEquals(Arrays.asList("budget.xlsx", "letter.docx", "report.pdf"), names(screen));
        sortBy(screen.sortByBtn, R.id.sortByAscending);
        assertEquals(Arrays.asList("report.pdf", "letter.docx", "budget.xlsx"), names(screen));
        // The last choice is saved through sharePrefs.
        assertEquals("ascending", screen.sharePrefs.getSortOrder());
    }

    @Test
    public void withNoDocumentsTheScreenSaysSo() {
        for (String path : new String[]{"Documents/report.pdf", "Download/budget.xlsx", "Documents/letter.docx"}) {
            // notes.txt stays, so the screen saying no document is found also shows that the text
            // file is never counted.
            assertTrue(new File(Environment.getExternalStorageDirectory(), path).delete());
        }
        DocumentActivity screen = Robolectric.buildActivity(DocumentActivity.class).setup().get();
        CastTest.waitFor(() -> screen.noTextFound.getVisibility() == View.VISIBLE, 10);
        assertEquals("No Document Found!", screen.noTextFound.getText().toString());
        assertEquals(View.GONE, screen.recyclerView.getVisibility());
        // With nothing to search the button is invisible, and a click does not open the search
        // layout.
        assertEquals(View.INVISIBLE, screen.searchBtn.getVisibility());
        screen.searchBtn.performClick();
        assertEquals(View.GONE, screen.searchLayout.getVisibility());
    }

    @Test
    public void aRowOpensTheViewerForItsTypeAndTheButtonsWork() {
        DocumentActivity screen = open();
        CastTest.layOut(screen.recyclerView);
        // Row 2 in name order is report.pdf.
        screen.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The file is shared as a content URI under the app's FileProvider authority, the package
        // name plus .provider, with read permission granted so the viewing app can open it.
        assertEquals(screen.getPackageName() + ".provider", view.getData().getAuthority());
        assertTrue(view.getData().getPath().endsWith("/Documents/report.pdf"));
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        screen.mirrorCast.performClick();
        // On this screen the cast icon opens the system cast settings rather than the device
        // search.
        assertEquals("android.settings.CAST_SETTINGS", shadowOf(screen).getNextStartedActivity().getAction());
        screen.backArrow.performClick();
        assertTrue(screen.isFinishing());
    }

    private static DocumentActivity open() {
        DocumentActivity screen = Robolectric.buildActivity(DocumentActivity.class).setup().get();
        // The folder adapter is set only once loading finishes, so a non-null adapter marks the
        // lists as ready.
        CastTest.waitFor(() -> screen.folderRecycler.getAdapter() != null, 10);
        return screen;
    }

    /** Picks a sort order in the sort dialog that sortButton opens. */
    static void sortBy(View sortButton, int radio) {
        sortButton.performClick();
        // The latest AlertDialog is the one just opened; its radio group is checked directly and
        // Done applies the choice.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.sortBy_radio_group)).check(radio);
        dialog.findViewById(R.id.sortByDone).performClick();
    }

    private static List<String> names(DocumentActivity screen) {
        return MediaStoreFiles.names((List<?>) screen.adapter.filtered);
    }

    private static void document(String path, int size, long modified) throws Exception {
        // put writes size zero bytes at the path under external storage; setLastModified must
        // succeed, or the date sort would have nothing to order by.
        assertTrue(MediaStoreFiles.put(path, new byte[size]).setLastModified(modified));
    }
}
