/*
 * Robolectric tests of the GIF screens, run against the local test server: the five category tabs,
 * the grid of one category, its download and share buttons, and the preview pager with its share
 * buttons. setUp selects type 1, category 1 and label "Smile", which decide the grid fetch and the
 * download folder. Most tests open the grid through openFetched, so its fetch has finished. One
 * test holds the AsyncTask queue instead, to check that a screen recreated while its fetch is
 * still running lists each GIF only once.
 */
package com.velvebex.dailyupdatecollection;

import static com.velvebex.dailyupdatecollection.MoreAppsTest.nextStartedClass;
import static com.velvebex.dailyupdatecollection.ServerTestSupport.finishTasks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class GifTest {

    @Before
    public void setUp() throws Exception {
        ServerTestSupport.useServer();
        GIFStartActivity.count = 1;
        GIFStartActivity.mode = 1;
        GIFStartActivity.label = "Smile";
    }

    /**
     * Reopens GIFActivity on every call, so changes to GIFStartActivity.mode between calls change
     * what the grid fetches.
     */
    private GIFActivity gifActivity() throws Exception {
        GIFActivity activity = ServerTestSupport.openFetched(GIFActivity.class);
        return activity;
    }

    private static View cell(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    /**
     * Takes the next started intent, checks that it is a chooser, and returns the intent wrapped
     * inside it, so tests can assert on the shared stream.
     */
    private static Intent sharedThroughChooser(android.app.Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void fiveTabsListTheirCategoriesAndOpenOne() throws Exception {
        GIFStartActivity activity = Robolectric.buildActivity(GIFStartActivity.class).setup().get();
        // Building the tab screen must first request READ_EXTERNAL_STORAGE; the check reads the
        // first permission of the last request.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(5, tabs.getTabCount());
        String[] titles = {"Special", "Funny", "Festival", "God", "Days"};
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            assertTrue(tabs.getTabAt(i).getIcon() != null);
        }
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Jumping straight to the last tab and idling the main looper makes the pager create that
        // tab's fragment; finishTasks then waits for its fetch. The Special list is asserted too
        // because the first tab was created during setup.
        pager.setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        finishTasks();
        assertEquals("Monday", GIFStartActivity.daysGifs.get(0).getName());
        assertEquals("Smile", GIFStartActivity.specialGifs.get(0).getName());

        // instantiateItem returns the fragment that already sits at position 4, so its view is the
        // Days list filled above.
        ListView days = (ListView) ((Fragment) pager.getAdapter().instantiateItem(pager, 4)).getView();
        assertEquals(1, days.getAdapter().getCount());
        assertEquals("Monday", ((TextView) days.getAdapter().getView(0, null, days).findViewById(R.id.item)).getText().toString());
        days.performItemClick(null, 0, 0);
        assertEquals(GIFActivity.class.getName(), nextStartedClass(activity));
        // The Days tab has type 5 and its "Monday" row has id 9; the tap must copy both, plus the
        // name, into the static fields.
        assertEquals(5, GIFStartActivity.count);
        assertEquals(9, GIFStartActivity.mode);
        assertEquals("Monday", GIFStartActivity.label);
    }

    @Test
    public void gridShowsTheCategorysGifs() throws Exception {
        GridView grid = gifActivity().findViewById(R.id.grid);
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(GIFActivity.gifList.get(1).getUrl().endsWith("/media/wave.gif"));

        // Category 2 returns an empty grid and no toast; the failing server below also gives an
        // empty grid, but with the fetch-failure toast.
        GIFStartActivity.mode = 2;
        assertEquals(0, ((GridView) gifActivity().findViewById(R.id.grid)).getAdapter().getCount());
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        ServerTestSupport.useFailingServer();
        GIFStartActivity.mode = 1;
        assertEquals(0, ((GridView) gifActivity().findViewById(R.id.grid)).getAdapter().getCount());
        assertEquals("Unable to fetch data from server", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gridRecreatedWhileItsFetchRunsListsEachGifOnce() throws Exception {
        // holdTasks blocks the serial executor, so the fetch started by setup is still queued when
        // recreate starts a second screen and its own fetch. Once released, both fetches run, and
        // the grid must still hold 2 GIFs, not 4.
        CountDownLatch network = ServerTestSupport.holdTasks();
        ActivityController<GIFActivity> controller = Robolectric.buildActivity(GIFActivity.class).setup();
        controller.recreate();
        network.countDown();
        finishTasks();
        assertEquals(2, ((GridView) controller.get().findViewById(R.id.grid)).getAdapter().getCount());
    }

    @Test
    public void downloadButtonEnqueuesTheGifIntoItsCategoryFolder() throws Exception {
        GIFActivity activity = gifActivity();
        cell((GridView) activity.findViewById(R.id.grid), 1).findViewById(R.id.download).performClick();
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(dm).getRequest(shadowOf(dm).getRequestCount() - 1);
        assertEquals(Uri.parse(GIFActivity.gifList.get(1).getUrl()), shadowOf(request).getUri());
        // The folder is the label and the file is the label plus position: "Smile" at position 1
        // gives "Smile/Smile1.gif".
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/GIFCollection/Smile/Smile1.gif"));
    }

    @Test
    public void shareButtonDownloadsTheGifAndOffersTheChooser() throws Exception {
        GIFActivity activity = gifActivity();
        cell((GridView) activity.findViewById(R.id.grid), 0).findViewById(R.id.share).performClick();
        finishTasks();
        File gif = new File(Environment.getExternalStorageDirectory(), "temp.gif");
        // Position 0 is smile.gif; the shared temp.gif must be as long as the served file, and its
        // URI must be the chooser's stream.
        assertEquals(new File("stubs/server/media/smile.gif").length(), gif.length());
        assertEquals(Uri.fromFile(gif), sharedThroughChooser(activity).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareWhoseDownloadFailsSharesNothingAndSaysSo() throws Exception {
        GIFActivity activity = gifActivity();
        // The preview shows the GIF at selectedPosition, so it is set to 0 before the preview is
        // built. Both share buttons are then pressed after the server stops; neither may start
        // anything, and each shows a toast, two in all.
        GIFActivity.selectedPosition = 0;
        GIFPreviewActivity preview = Robolectric.buildActivity(GIFPreviewActivity.class).setup().get();
        ServerTestSupport.stopServer();
        cell((GridView) activity.findViewById(R.id.grid), 0).findViewById(R.id.share).performClick();
        preview.findViewById(R.id.ivMore).performClick();
        finishTasks();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(preview).getNextStartedActivity());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Unable to fetch data from server", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previewPagesAndSharesTheCurrentGif() throws Exception {
        GIFActivity grid = gifActivity();
        GridView gridView = grid.findViewById(R.id.grid);
        // Tapping grid item 1 starts the preview; building the preview from that intent must open
        // its pager on item 1, wave.gif.
        gridView.performItemClick(null, 1, 1);
        Intent preview = shadowOf(grid).getNextStartedActivity();
        assertEquals(GIFPreviewActivity.class.getName(), preview.getComponent().getClassName());

        GIFPreviewActivity activity = Robolectric.buildActivity(GIFPreviewActivity.class, preview).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(GIFPreviewActivity.currentGifUrl.endsWith("/media/wave.gif"));
        // Paging back to 0 must update both currentGifUrl and GIFActivity.selectedPosition.
        pager.setCurrentItem(0);
        assertTrue(GIFPreviewActivity.currentGifUrl.endsWith("/media/smile.gif"));
        assertEquals(0, GIFActivity.selectedPosition);

        activity.findViewById(R.id.ivMore).performClick();
        finishTasks();
        File gif = new File(Environment.getExternalStorageDirectory(), "temp.gif");
        assertEquals(new File("stubs/server/media/smile.gif").length(), gif.length());
        assertEquals(Uri.fromFile(gif), sharedThroughChooser(activity).getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.ivWhatsapp).performClick();
        finishTasks();
        // This button must start an intent aimed at one specific app package, after the same
        // download wait as the general share.
        assertEquals("com.whatsapp", shadowOf(activity).getNextStartedActivity().getPackage());

        // From here on, startActivity fails for intents that no installed activity handles, so the
        // next button must fall back to its not-installed toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.ivFacebook).performClick();
        finishTasks();
        assertEquals("Facebook doesn't installed", ShadowToast.getTextOfLatestToast());

        activity.onBackPressed();
        // Back from the preview must lead to the grid screen.
        assertEquals(GIFActivity.class.getName(), nextStartedClass(activity));
    }
}
