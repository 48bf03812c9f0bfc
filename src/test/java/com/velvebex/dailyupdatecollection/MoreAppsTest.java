/*
 * Robolectric tests of the more-apps screen and of the navigation drawer and options menu shared
 * by every screen. They check the three-column app grid and its store links with their fallback
 * toast, the ad banner's visibility with and without a network, the Skip and back routes, and that
 * a destroyed screen can be garbage collected. Two helpers are reused by the other test classes:
 * layout gives views a fixed screen size so lists create children, and nextStartedClass pops the
 * next started intent.
 */
package com.velvebex.dailyupdatecollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    @Before
    public void setUp() throws Exception {
        ServerTestSupport.useServer();
    }

    /**
     * RecyclerView only creates child views after measure and layout; this gives them a fixed 1080
     * by 1920 screen, so getChildAt does not return null.
     */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Consumes the next started intent, so successive calls see successive starts; a call with
     * nothing started fails with a NullPointerException.
     */
    static String nextStartedClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launcherListsTheMoreAppsInThreeColumnsAndOpensTheirLinks() {
        MoreAppActivity activity = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        layout(grid);
        // 52 apps in a three-column grid; child 1 must show its name and an icon, and the banner
        // must show while the default network is up.
        assertEquals(52, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        TextView name = grid.getChildAt(1).findViewById(R.id.country_name);
        assertEquals("King bahubali Photo Suit", name.getText().toString());
        assertTrue(((ImageView) grid.getChildAt(1).findViewById(R.id.imageView1)).getDrawable() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_AdView).getVisibility());

        grid.getChildAt(1).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.acmeapps.bahubaliphotoframe", store.getDataString());

        // Once unresolvable intents fail, the same tap must end in the toast instead of a started
        // activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        grid.getChildAt(1).performClick();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    /**
     * After destroy, the controller reference is dropped and the looper idled. GC is then
     * requested up to 50 times, 20 ms apart, about a second in all, until the weak reference
     * clears; any object still holding the screen makes the final assertion fail.
     */
    @Test
    public void closedScreenIsNotKeptAlive() throws Exception {
        ActivityController<MoreAppActivity> controller = Robolectric.buildActivity(MoreAppActivity.class).setup();
        layout(controller.get().findViewById(R.id.recycler_view));
        WeakReference<MoreAppActivity> closed = new WeakReference<>(controller.get());
        controller.pause().stop().destroy();
        controller = null;
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 50 && closed.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull(closed.get());
    }

    @Test
    public void bannerIsHiddenOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network must hide the banner.
        shadowOf(cm).setActiveNetworkInfo(null);
        MoreAppActivity activity = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.banner_AdView).getVisibility());
    }

    @Test
    public void skipAndBackLeadToTheVideoHome() {
        MoreAppActivity activity = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        activity.findViewById(R.id.Skip).performClick();
        assertEquals(VideoStartActivity.class.getName(), nextStartedClass(activity));
        assertTrue(activity.isFinishing());

        activity = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        activity.onBackPressed();
        assertEquals(VideoStartActivity.class.getName(), nextStartedClass(activity));
    }

    @Test
    public void drawerAndOptionsMenuWorkOnEveryScreen() {
        // GIFPreviewActivity shows the GIF at selectedPosition, so a one-item list is prepared
        // before that screen is built.
        GIFActivity.gifList = new ArrayList<>();
        GifItem gif = new GifItem();
        gif.setUrl(ServerConfig.baseUrl + "media/smile.gif");
        GIFActivity.gifList.add(gif);
        GIFActivity.selectedPosition = 0;
        Class<?>[] screens = {GIFPreviewActivity.class, MoreAppActivity.class, VideoStartActivity.class, VideoActivity.class,
                GIFStartActivity.class, GIFActivity.class, StatusStartActivity.class, StatusActivity.class,
                DPStartActivity.class, DPActivity.class};
        int[] sections = {R.id.Video, R.id.GIF, R.id.Status, R.id.DP, R.id.Photography};
        Class<?>[] targets = {VideoStartActivity.class, GIFStartActivity.class, StatusStartActivity.class, DPStartActivity.class, MoreAppActivity.class};
        for (Class<?> screen : screens) {
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            NavigationView nav = activity.findViewById(R.id.nav_view);
            DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
            NavigationView.OnNavigationItemSelectedListener listener = (NavigationView.OnNavigationItemSelectedListener) activity;
            // For each drawer entry: reset selectedIndex, open the drawer without animation, lay
            // it out and select the entry, which must start that section's screen. The looper then
            // runs a second and computeScroll ends the close animation, so the drawer must be
            // shut.
            for (int i = 0; i < sections.length; i++) {
                AppConfig.selectedIndex = 0;
                drawer.openDrawer(GravityCompat.START, false);
                layout(drawer);
                listener.onNavigationItemSelected(nav.getMenu().findItem(sections[i]));
                assertEquals(screen.getSimpleName(), targets[i].getName(), nextStartedClass(activity));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                drawer.computeScroll();
                shadowOf(Looper.getMainLooper()).idle();
                assertFalse(screen.getSimpleName(), drawer.isDrawerOpen(GravityCompat.START));
            }
            // After all five sections, the screen must be finishing and selectedIndex must be 1.
            assertEquals(1, AppConfig.selectedIndex);
            assertTrue(activity.isFinishing());

            // Rate and share are checked through the drawer and then the same actions through the
            // options menu; each must start an intent with the store URL, the developer URL or the
            // share text.
            listener.onNavigationItemSelected(nav.getMenu().findItem(R.id.mRateApps));
            assertEquals(AppConfig.appStoreUrl, shadowOf(activity).getNextStartedActivity().getDataString());
            listener.onNavigationItemSelected(nav.getMenu().findItem(R.id.mShare));
            Intent share = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(AppConfig.shareText + AppConfig.appStoreUrl, share.getStringExtra(Intent.EXTRA_TEXT));

            shadowOf(activity).clickMenuItem(R.id.shareapp);
            assertEquals(AppConfig.shareText + AppConfig.appStoreUrl, shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
            shadowOf(activity).clickMenuItem(R.id.moreapp);
            assertEquals(AppConfig.developerUrl, shadowOf(activity).getNextStartedActivity().getDataString());
            shadowOf(activity).clickMenuItem(R.id.rateus);
            assertEquals(AppConfig.appStoreUrl, shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }
}
