/*
 * Checks the photo grid, the folder strip, saved sort orders and the preview's next button.
 * openGrid polls through CastTest.waitFor until the strip shows three folders (All Photos plus
 * two) and the grid is visible with three tiles. openGridSorted first saves a sort name under
 * SORT_ORDER_VALUE for the screen to read when it is built.
 */
package com.example.mirroring2024.activities.photos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mirroring2024.CastTest;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import java.io.File;
import java.util.List;

import mediastore.MediaStoreFiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The photo screens over three pictures in two folders on external storage, through the MediaStore
 * stand-in. Newest first (the default date order) they are camera/one.jpg, camera/two.jpg and
 * screens/three.png; largest first, the other way round.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {
    @Before
    public void putPictures() throws Exception {
        MediaStoreFiles.register();
        // Modified times of 3,000,000, 2,000,000 and 1,000,000 ms and sizes of 100, 200 and 300
        // bytes give the opposite orders the class comment names.
        MediaStoreFiles.put("DCIM/Camera/one.jpg", new byte[100]).setLastModified(3_000_000L);
        MediaStoreFiles.put("DCIM/Camera/two.jpg", new byte[200]).setLastModified(2_000_000L);
        MediaStoreFiles.put("Pictures/Screens/three.png", new byte[300]).setLastModified(1_000_000L);
    }

    private static PhotoActivity openGrid() {
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        RecyclerView folders = activity.findViewById(R.id.folderRecycler);
        CastTest.waitFor(() -> folders.getAdapter() != null && folders.getChildCount() == 3
                && activity.photoRecycler.getVisibility() == View.VISIBLE && activity.photoRecycler.getChildCount() == 3, 10);
        return activity;
    }

    private static String folderName(RecyclerView folders, int position) {
        // Reads the folder label from the custom_text view of the row at that position. The row
        // must already be laid out, or the holder is null.
        return ((TextView) folders.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.custom_text)).getText().toString();
    }

    @Test
    public void gridShowsAllPicturesAndStripBothFolders() throws Exception {
        PhotoActivity activity = openGrid();
        assertEquals(3, activity.photoRecycler.getAdapter().getItemCount());
        // Newest first, the second tile is two.jpg.
        assertEquals("two.jpg", new File(activity.photos.get(1).path).getName());
        RecyclerView folders = activity.findViewById(R.id.folderRecycler);
        assertEquals("All Photos", folderName(folders, 0));
        assertEquals("Camera", folderName(folders, 1));
        assertEquals("Screens", folderName(folders, 2));
    }

    private static PhotoActivity openGridSorted(String order) {
        // commit writes before openGrid builds the activity, so the first load already uses the
        // saved order.
        RuntimeEnvironment.getApplication().getSharedPreferences("MIRRORING2023", Context.MODE_PRIVATE).edit()
                .putString("SORT_ORDER_VALUE", order).commit();
        return openGrid();
    }

    @Test
    public void savedOrdersSortTheGrid() throws Exception {
        PhotoActivity activity = openGridSorted("size");
        assertEquals("three.png", new File(activity.photos.get(0).path).getName());
        // Largest first puts one.jpg (100 bytes) last. In the name order that follows, two comes
        // before three because w follows h, and one is last.
        assertEquals("one.jpg", new File(activity.photos.get(2).path).getName());
        // "ascending" is the dialog's "Name (Z to A)" on the other screens.
        assertEquals(List.of("two.jpg", "three.png", "one.jpg"), MediaStoreFiles.names(openGridSorted("ascending").photos));
    }

    @Test
    public void folderTapNarrowsToItsPictures() throws Exception {
        PhotoActivity activity = openGrid();
        RecyclerView folders = activity.findViewById(R.id.folderRecycler);
        // Position 2 is Screens, which holds only three.png. Position 0, All Photos, brings all
        // three back.
        folders.findViewHolderForAdapterPosition(2).itemView.performClick();
        CastTest.waitFor(() -> activity.photoRecycler.getAdapter().getItemCount() == 1, 10);
        assertEquals("three.png", new File(activity.photos.get(0).path).getName());
        folders.findViewHolderForAdapterPosition(0).itemView.performClick();
        CastTest.waitFor(() -> activity.photoRecycler.getAdapter().getItemCount() == 3, 10);
    }

    @Test
    public void secondPictureThenNextShowsTheThird() throws Exception {
        PhotoActivity grid = openGrid();
        // In the default date order position 1 is two.jpg. The click starts the preview, whose
        // intent is read from the shadow.
        grid.photoRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(grid).getNextStartedActivity();
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup().get();
        TextView name = preview.findViewById(R.id.tvImageName);
        assertEquals("two.jpg", name.getText().toString());
        preview.findViewById(R.id.forward_btn).performClick();
        // Runs the posted page-change work, so the name label follows the pager to item 2.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, preview.viewPager.getCurrentItem());
        assertEquals("three.png", name.getText().toString());
    }
}
