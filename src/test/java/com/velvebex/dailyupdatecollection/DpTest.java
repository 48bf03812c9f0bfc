/*
 * Robolectric tests of the DP screens, run against the local server that ServerTestSupport starts:
 * the category list, a category's picture grid, and the grid's download and share buttons. setUp
 * points the app at the running server and sets the static selection to category 1, "Cute". The
 * grid fetch and the download folder both read that selection. Grids are opened through
 * openFetched, so their fetch has finished and any earlier screen has been destroyed before the
 * assertions run.
 */
package com.velvebex.dailyupdatecollection;

import static com.velvebex.dailyupdatecollection.MoreAppsTest.nextStartedClass;
import static com.velvebex.dailyupdatecollection.ServerTestSupport.finishTasks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DpTest {

    @Before
    public void setUp() throws Exception {
        ServerTestSupport.useServer();
        DPStartActivity.selectedCategoryId = 1;
        DPStartActivity.selectedCategoryImage = "Cute";
    }

    /**
     * Opens a fresh DPActivity on every call, so a change to selectedCategoryId between calls
     * changes what the grid fetches.
     */
    private GridView dpGrid() throws Exception {
        DPActivity activity = ServerTestSupport.openFetched(DPActivity.class);
        return activity.findViewById(R.id.grid);
    }

    @Test
    public void listsTheDpCategoriesAndOpensOne() throws Exception {
        DPStartActivity activity = Robolectric.buildActivity(DPStartActivity.class).setup().get();
        // The categories arrive from an AsyncTask; reading the adapter before finishTasks would
        // find no rows.
        finishTasks();
        ListView list = activity.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Nature", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.item)).getText().toString());
        // Position 1 is the second of the three rows, "Nature"; the tap must store its name and
        // its id 2 as the selection before starting DPActivity.
        list.performItemClick(null, 1, 1);
        assertEquals(DPActivity.class.getName(), nextStartedClass(activity));
        assertEquals("Nature", DPStartActivity.selectedCategoryImage);
        assertEquals(2, DPStartActivity.selectedCategoryId);
    }

    @Test
    public void gridShowsTheCategorysPictures() throws Exception {
        assertEquals(2, dpGrid().getAdapter().getCount());
        assertTrue(DPActivity.imageList.get(1).getUrl().endsWith("/media/icon.jpg"));

        // Category 3 yields an empty grid with no toast, which is unlike the failing server below,
        // where the grid is also empty but a toast is shown.
        DPStartActivity.selectedCategoryId = 3;
        assertEquals(0, dpGrid().getAdapter().getCount());
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // Only the base URL changes, and only until the next test's setUp calls useServer again.
        ServerTestSupport.useFailingServer();
        DPStartActivity.selectedCategoryId = 1;
        assertEquals(0, dpGrid().getAdapter().getCount());
        assertEquals("Unable to fetch data from server", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadButtonEnqueuesThePictureIntoItsCategoryFolder() throws Exception {
        GridView grid = dpGrid();
        // A new cell for position 1 is built and its download button pressed; the newest request
        // is read. The expected destination is the selected name as folder and name plus position
        // as file: "Cute" and 1 give "Cute/Cute1.jpg".
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.download).performClick();
        DownloadManager dm = (DownloadManager) grid.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(dm).getRequest(shadowOf(dm).getRequestCount() - 1);
        assertEquals(Uri.parse(DPActivity.imageList.get(1).getUrl()), shadowOf(request).getUri());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/DPCollection/Cute/Cute1.jpg"));
    }

    @Test
    public void shareButtonDownloadsThePictureAndOffersTheChooser() throws Exception {
        GridView grid = dpGrid();
        // Share downloads position 0 to temp.jpg on external storage before offering the chooser;
        // finishTasks waits for that download, and the saved size must equal the served photo.jpg.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.share).performClick();
        finishTasks();
        File picture = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        assertEquals(new File("stubs/server/media/photo.jpg").length(), picture.length());
        Intent chooser = shadowOf((DPActivity) grid.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(picture), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareWhoseDownloadFailsSharesNothingAndSaysSo() throws Exception {
        GridView grid = dpGrid();
        // The server stops after the grid has loaded, so only the share download fails; no chooser
        // may start and the fetch-failure toast must appear.
        ServerTestSupport.stopServer();
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.share).performClick();
        finishTasks();
        assertNull(shadowOf((DPActivity) grid.getContext()).getNextStartedActivity());
        assertEquals("Unable to fetch data from server", ShadowToast.getTextOfLatestToast());
    }
}
