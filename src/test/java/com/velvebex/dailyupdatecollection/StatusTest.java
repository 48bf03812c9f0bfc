/*
 * Robolectric tests of the status screens, run against the local test server: the category list,
 * the language row list, the status cards a language brings, the empty and offline views, and each
 * card's copy and share buttons. setUp selects category 1. The status screen keeps its lists and
 * views in static fields, so the tests read them directly after opening the screen with
 * openFetched and laying it out.
 */
package com.velvebex.dailyupdatecollection;

import static com.velvebex.dailyupdatecollection.MoreAppsTest.layout;
import static com.velvebex.dailyupdatecollection.MoreAppsTest.nextStartedClass;
import static com.velvebex.dailyupdatecollection.ServerTestSupport.finishTasks;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StatusTest {

    @Before
    public void setUp() throws Exception {
        ServerTestSupport.useServer();
        // Category 1 decides which languages and statuses the status screen fetches.
        StatusStartActivity.categoryId = 1;
    }

    private StatusActivity statusActivity() throws Exception {
        StatusActivity activity = ServerTestSupport.openFetched(StatusActivity.class);
        // The language list is a static RecyclerView; it needs a layout before its rows exist as
        // children.
        layout(StatusActivity.recyclerView);
        return activity;
    }

    /**
     * Taps language i and lays out the cards that it brings.
     */
    private static void tapLanguage(int i) throws Exception {
        // A tap fetches that language's statuses; the card list is laid out only after the fetch,
        // so its cards exist as children.
        StatusActivity.recyclerView.getChildAt(i).performClick();
        finishTasks();
        layout(StatusActivity.cardRecyclerView);
    }

    @Test
    public void listsTheStatusCategoriesAndOpensOne() throws Exception {
        StatusStartActivity activity = Robolectric.buildActivity(StatusStartActivity.class).setup().get();
        finishTasks();
        ListView list = activity.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Friendship", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.item)).getText().toString());
        list.performItemClick(null, 1, 1);
        assertEquals(StatusActivity.class.getName(), nextStartedClass(activity));
        assertEquals(2, StatusStartActivity.categoryId);
    }

    @Test
    public void languageTapShowsItsStatusesOrTheEmptyAndOfflineViews() throws Exception {
        statusActivity();
        // Three language rows; the second must read "Hindi".
        assertEquals(3, StatusActivity.recyclerView.getChildCount());
        assertEquals("Hindi", ((TextView) StatusActivity.recyclerView.getChildAt(1).findViewById(R.id.install)).getText().toString());

        tapLanguage(0);
        assertEquals(2, StatusActivity.cardRecyclerView.getAdapter().getItemCount());
        assertEquals("Silence is the best answer.", ((TextView) StatusActivity.cardRecyclerView.getChildAt(1).findViewById(R.id.txt_status)).getText().toString());
        assertEquals(View.VISIBLE, StatusActivity.cardRecyclerView.getVisibility());
        assertEquals(View.GONE, StatusActivity.noDataView.getVisibility());

        // Language 2 returns no statuses, so the no-data view shows and no toast is raised.
        tapLanguage(2);
        assertEquals(View.VISIBLE, StatusActivity.noDataView.getVisibility());
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // Only the next fetch fails; the cards from the earlier tap are not part of the check,
        // just the failure toast.
        ServerTestSupport.useFailingServer();
        tapLanguage(1);
        assertEquals("Unable to fetch data from server", ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) StatusActivity.recyclerView.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the tap must show the offline view and hide the cards at once,
        // with no finishTasks, so no fetch is involved.
        shadowOf(cm).setActiveNetworkInfo(null);
        StatusActivity.recyclerView.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, StatusActivity.noNetView.getVisibility());
        assertEquals(View.GONE, StatusActivity.cardRecyclerView.getVisibility());
    }

    @Test
    public void cardCopyAndShareButtonsUseTheStatusText() throws Exception {
        StatusActivity activity = statusActivity();
        tapLanguage(0);
        View card = StatusActivity.cardRecyclerView.getChildAt(0);
        // The first card's text contains quotes; copy and share must pass it unchanged.
        String text = "I am not perfect, but I am \"limited edition\".";

        card.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copy must place the text on the clipboard and confirm with a toast.
        assertEquals("TEXT COPIED", ShadowToast.getTextOfLatestToast());

        card.findViewById(R.id.share).performClick();
        // Share must send the same text as plain text through ACTION_SEND.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(text, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
