/*
 * Exercises the repair screen's photo grid after a log-in. The test switches to the written form,
 * adds and removes photos through the grid cells and the add button, and after each step compares
 * the grid's item count with the static writtenWordsFragment.images list.
 */
package com.sellenex.wuye;

import static com.sellenex.wuye.ListsHousekeepingTest.row;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.sellenex.TestSupport;
import com.sellenex.meilin.HomeFixture;
import com.sellenex.meilin.R;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class ListsRepairPhotosTest {

    /** 报修 → 文字: the photo grid's add cell adds a photo, a long press removes one, 9 at most. */
    @Test
    public void repairPhotoGrid() throws Exception {
        TestSupport.startServer();
        HomeFixture.logIn("Y");
        // Before the screen is built, the system property meilin.photo is pointed at an empty
        // temporary .jpg file.
        System.setProperty("meilin.photo", File.createTempFile("repair", ".jpg").getPath());
        RepairsActivity repair = Robolectric.buildActivity(RepairsActivity.class).setup().get();
        repair.findViewById(R.id.rr_write).performClick();
        RecyclerView grid = (RecyclerView) repair.findViewById(R.id.rv_images);
        // With no photos, the grid holds only the add cell at position 0.
        assertEquals(1, grid.getAdapter().getItemCount());
        row(grid, 0).findViewById(R.id.item_grida_image).performClick();
        // After the first photo, the add cell moves to position 1; clicking it gives two photos
        // and three cells.
        row(grid, 1).findViewById(R.id.item_grida_image).performClick();
        assertEquals(2, writtenWordsFragment.images.size());
        assertEquals(3, grid.getAdapter().getItemCount());
        row(grid, 0).findViewById(R.id.item_grida_image).performLongClick();
        assertEquals(1, writtenWordsFragment.images.size());
        // Starting from one photo, eight clicks reach nine photos. The ninth click is refused with
        // the toast, and at nine photos the add cell is dropped, so the item count equals the
        // photo count.
        for (int i = 0; i < 9; i++) {
            repair.findViewById(R.id.btn_add_image).performClick();
        }
        assertEquals(9, writtenWordsFragment.images.size());
        assertEquals(9, grid.getAdapter().getItemCount()); // nine photos, no add cell
        assertEquals("最多选择9张图片", ShadowToast.getTextOfLatestToast());
    }
}
