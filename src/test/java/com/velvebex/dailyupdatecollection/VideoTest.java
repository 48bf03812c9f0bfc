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
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Before
    public void setUp() throws Exception {
        ServerTestSupport.useServer();
        VideoStartActivity.categoryId = 1;
        VideoStartActivity.categoryName = "Love";
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private VideoActivity videoActivity() throws Exception {
        VideoActivity activity = ServerTestSupport.openFetched(VideoActivity.class);
        return activity;
    }

    @Test
    public void homeListsTheVideoCategoriesAndOpensOne() throws Exception {
        VideoStartActivity activity = Robolectric.buildActivity(VideoStartActivity.class).setup().get();
        finishTasks();
        ListView list = activity.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Funny", ((TextView) row(list, 1).findViewById(R.id.item)).getText().toString());

        list.performItemClick(row(list, 1), 1, 1);
        assertEquals(VideoActivity.class.getName(), nextStartedClass(activity));
        assertEquals(2, VideoStartActivity.categoryId);
        assertEquals("Funny", VideoStartActivity.categoryName);
    }

    @Test
    public void videoListShowsTheCategorysVideos() throws Exception {
        ListView list = videoActivity().findViewById(R.id.list_video);
        assertEquals(2, list.getAdapter().getCount());
        View row = row(list, 1);
        assertEquals("Love Story", ((TextView) row.findViewById(R.id.text_video_item_title)).getText().toString());
        assertEquals("Love", ((TextView) row.findViewById(R.id.tcategory)).getText().toString());
        assertTrue(VideoActivity.videoList.get(1).getDescription().endsWith("/media/photo.jpg"));

        VideoStartActivity.categoryId = 3;
        assertEquals(0, ((ListView) videoActivity().findViewById(R.id.list_video)).getAdapter().getCount());
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        ServerTestSupport.useFailingServer();
        VideoStartActivity.categoryId = 1;
        assertEquals(0, ((ListView) videoActivity().findViewById(R.id.list_video)).getAdapter().getCount());
        assertEquals("Unable to fetch data from server", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listRecreatedWhileItsFetchRunsListsEachVideoOnce() throws Exception {
        CountDownLatch network = ServerTestSupport.holdTasks();
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class).setup();
        controller.recreate();
        network.countDown();
        finishTasks();
        assertEquals(2, ((ListView) controller.get().findViewById(R.id.list_video)).getAdapter().getCount());
    }

    @Test
    public void closingThePlayerWithAProgressTickQueuedDoesNotCrash() throws Exception {
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class).setup();
        finishTasks();
        ListView list = controller.get().findViewById(R.id.list_video);
        list.performItemClick(row(list, 0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((VideoView) controller.get().findViewById(R.id.surfaceview)).getOnPreparedListener().onPrepared(new MediaPlayer());
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop();
        // The progress timer goes on ticking every 500 ms; a tick is queued by now.
        Thread.sleep(1000);
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingAVideoPlaysItWithControlsFullScreenAndKeptPosition() throws Exception {
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class).setup();
        finishTasks();
        VideoActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.list_video);
        list.performItemClick(row(list, 0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        VideoView videoView = activity.findViewById(R.id.surfaceview);
        ShadowVideoView video = shadowOf(videoView);
        assertEquals(VideoActivity.videoList.get(0).getLink(), video.getVideoPath());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_buffer).getVisibility());

        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.image_buffer).getVisibility());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals("00:00", ((TextView) activity.findViewById(R.id.text_durtionposition)).getText().toString());

        View playPause = activity.findViewById(R.id.image_playorpause);
        playPause.performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        playPause.performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        View controls = activity.findViewById(R.id.bottom_media_controller);
        assertEquals(View.VISIBLE, controls.getVisibility());
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        videoView.dispatchTouchEvent(down);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, controls.getVisibility());
        videoView.dispatchTouchEvent(down);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, controls.getVisibility());

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        activity.getResources().getConfiguration().setTo(landscape);
        activity.onConfigurationChanged(landscape);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_bottom).getVisibility());
        assertEquals(-1, videoView.getLayoutParams().height);

        videoView.seekTo(5000);
        controller.pause();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        videoView.seekTo(0);
        controller.resume();
        assertEquals(5000, videoView.getCurrentPosition());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        VideoActivity restored = Robolectric.buildActivity(VideoActivity.class).setup(saved).get();
        assertEquals(5000, ((VideoView) restored.findViewById(R.id.surfaceview)).getCurrentPosition());
        controller.pause().stop().destroy();
    }

    @Test
    public void downloadButtonEnqueuesTheVideoIntoItsCategoryFolder() throws Exception {
        VideoActivity activity = videoActivity();
        ListView list = activity.findViewById(R.id.list_video);
        row(list, 1).findViewById(R.id.download).performClick();
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        DownloadManager.Request request = shadowOf(dm).getRequest(shadowOf(dm).getRequestCount() - 1);
        assertEquals(Uri.parse(VideoActivity.videoList.get(1).getLink()), shadowOf(request).getUri());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/VideoCollection/Love/Love1.mp4"));
    }

    @Test
    public void shareButtonDownloadsTheVideoAndOffersTheChooser() throws Exception {
        VideoActivity activity = videoActivity();
        ListView list = activity.findViewById(R.id.list_video);
        new File("/sdcard/temp.mp4").delete();
        row(list, 0).findViewById(R.id.share).performClick();
        finishTasks();
        File video = new File("/sdcard/temp.mp4");
        assertEquals(new File("stubs/server/media/clip.mp4").length(), video.length());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("file:///sdcard/temp.mp4"), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareWhoseDownloadFailsSharesNothingAndSaysSo() throws Exception {
        VideoActivity activity = videoActivity();
        ServerTestSupport.stopServer();
        row((ListView) activity.findViewById(R.id.list_video), 0).findViewById(R.id.share).performClick();
        finishTasks();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Unable to fetch data from server", ShadowToast.getTextOfLatestToast());
    }
}
