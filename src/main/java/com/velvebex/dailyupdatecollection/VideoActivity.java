/*
 * Shows a category's videos in a list fetched from a JSON endpoint and plays the tapped one in an
 * embedded VideoView with a custom control bar, a navigation drawer and a banner ad. A row tap
 * goes through queuePlayback to uiHandler, which calls startPlayback. The prepared, info,
 * buffering and completion listeners then drive the spinner, the play/pause icon and the seek bar.
 * Two java.util.Timer instances post numbered messages to uiHandler so timer work reaches the
 * views on the main thread: a 500 ms progress tick and an auto-hide that fires after 3 s.
 * Lifecycle callbacks pause in the background, remember the position and seek back to it on
 * resume, and rotation switches between fullscreen and a 220 dp player.
 */
package com.velvebex.dailyupdatecollection;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message codes used with uiHandler: 0 starts a queued video, 1 finishes preparation, 3 toggles
 * the controls, 4 and 5 enter and leave fullscreen, 6 is a progress tick and 7 hides the controls.
 */
@SuppressLint("WrongConstant")
public class VideoActivity extends android.support.v7.app.AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener  {

    private VideoView videoView;
    private ImageView playPauseImage;
    private ProgressBar bufferProgress;
    private SeekBar seekBar;
    private TextView currentTimeText,durationText;
    private RelativeLayout bottomLayout, bottomController;
    /**
     * Both timers run off the main thread and only post messages. progressTimer is non-null only
     * while the controls are ticking, and the buffering listener checks it before redrawing.
     */
    private Timer progressTimer = null, hideTimer = null;
    private MediaPlayer mediaPlayer;
    private RelativeLayout bottomContainer;
    /**
     * savedPosition is in milliseconds; onPause and restored state set it, and onResume seeks to
     * it. lastKnownDuration stands in when VideoView reports -1 for the duration; it starts at -1
     * and is reset to 0 for each new video.
     */
    private int savedPosition = 0, lastKnownDuration = -1;
    /**
     * Set on a user pause and also in onPause. The BUFFERING_END handler reads it to decide
     * whether to drop the spinner while nothing is playing.
     */
    private boolean pausedByUser = false;
    private int currentState = 0;
    private boolean wasPlayingOnPause = false,prepared = false;
    private AdView bannerAd;
    /**
     * True from onPause until onResume, or until one prepare consumes it; while set, onPrepared
     * pauses instead of starting playback.
     */
    private boolean pausedInBackground = false;
    VideoAdapter adapter ;

    /**
     * Recreated empty in every onCreate. Row clicks read titles and links from it by position.
     */
    public static ArrayList<VideoItem> videoList;


    /**
     * Only the MATCH_PARENT by MATCH_PARENT case gets the four align-parent rules, which pin the
     * video to every edge for fullscreen; any other size gets no rules.
     */
    private void setVideoLayoutParams(int width, int height) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        if (width == RelativeLayout.LayoutParams.MATCH_PARENT
                && height == RelativeLayout.LayoutParams.MATCH_PARENT) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        videoView.setLayoutParams(params);
        videoView.requestFocus();
    }

    /**
     * Negative percentages, which occur when the duration came back as -1, show as 0. A
     * bufferPercent of 0 leaves the secondary progress as it was, so the periodic tick never
     * erases what the buffering listener set.
     */
    private void updateProgressUi(int currentPosition, int duration, int seekPercent, int bufferPercent) {
        seekBar.setProgress(seekPercent <= 0 ? 0 : seekPercent);
        if (bufferPercent > 0) seekBar.setSecondaryProgress(bufferPercent);
        currentTimeText.setText(ServerConfig.formatTime(currentPosition));
        durationText.setText(ServerConfig.formatTime(duration));
    }

    /**
     * Called with 0 by every 500 ms tick (message 6) and with the buffered percent by the
     * buffering listener.
     */
    private void updatePlaybackProgress(int bufferPercent) {
        int currentPosition = 0, duration = -1, seekPercent;
        try {
            currentPosition = videoView.getCurrentPosition();
            duration = getDurationSafe();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // Example: position 30000 ms of 120000 ms gives 30000 * 100 / 120000 = 25. A zero duration
        // divides by 1 instead. If reading the player throws, duration stays -1 and
        // updateProgressUi clamps the negative result.
        seekPercent = currentPosition * 100 / (duration == 0 ? 1 : duration);
        updateProgressUi(currentPosition, duration, seekPercent, bufferPercent);
    }

    /**
     * Wraps the title in a span using AppConfig.typeface over its whole length and enlarges it to
     * 1.2 times the text size.
     */
    private void applyMenuItemStyle(MenuItem item) {
        SpannableString s = new SpannableString(item.getTitle());
        s.setSpan(new CustomTypefaceSpan("", AppConfig.typeface), 0, s.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        s.setSpan(new RelativeSizeSpan(1.2f), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        item.setTitle(s);
    }

    /**
     * Set again before each new video. The info and buffering listeners are not set here; they go
     * on the MediaPlayer once it is prepared.
     */
    private void attachMediaListeners() {
        videoView.setOnTouchListener(touchListener);
        videoView.setOnErrorListener(errorListener);
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnPreparedListener(preparedListener);
    }

    /**
     * Returns 0 once onDestroy has cleared videoView.
     */
    private int getCurrentPositionSafe() {
        return (videoView != null) ? videoView.getCurrentPosition() : 0;
    }

    private int getScreenOrientation() {
        return getResources().getConfiguration().orientation;
    }

    /**
     * Cancelling both timers here also stops the repeated message 7 posts from the auto-hide
     * timer.
     */
    private void hideControls() {
        bottomController.setVisibility(View.GONE);
        playPauseImage.setVisibility(View.GONE);
        cancelTimers();
    }

    /**
     * The play/pause button stays hidden while the buffering spinner shows, and its icon reflects
     * whether the video is playing right now. The progress timer must start before the auto-hide
     * timer, because startProgressTimer cancels both.
     */
    private void showControls() {
        cancelTimers();
        bottomController.setVisibility(View.VISIBLE);
        playPauseImage.setVisibility(bufferProgress.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        playPauseImage.setImageResource(videoView.isPlaying() ? R.drawable.jc_click_pause_selector
                : R.drawable.jc_click_play_selector);
        startProgressTimer();
        startAutoHideTimer();
    }

    /**
     * Shows zeros until the new video reports its position and duration.
     */
    private void resetProgressUi() {
        lastKnownDuration = 0;
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        currentTimeText.setText("00:00");
        durationText.setText("00:00");
    }

    /**
     * Ticks start immediately and repeat every 500 ms until cancelled. Callers that also want
     * auto-hide must call startAutoHideTimer after this, since this cancels the hide timer too.
     */
    private void startProgressTimer() {
        cancelTimers();
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    uiHandler.sendEmptyMessage(6);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }, 0, 500);
    }

    /**
     * Does not cancel an earlier hideTimer itself; both callers run startProgressTimer first,
     * which does. After 3000 ms it posts message 7 every millisecond until hideControls, handling
     * the first of those messages, cancels this timer.
     */
    private void startAutoHideTimer() {
        hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                uiHandler.sendEmptyMessage(7);
            }
        }, 3000, 1);
    }

    /**
     * Each field is nulled after cancelling, so later checks such as the buffering listener's see
     * no running timer.
     */
    private void cancelTimers() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    /**
     * Hands the video over to the UI handler for playback when a network connection is available.
     */
    public void queuePlayback(String videoUrl, String link) {
        // Without a connection the tap is dropped and nothing is shown.
        if (isNetworkAvailable()) {
            Message message = Message.obtain();
            AppInfo videoData = new AppInfo();
            // AppInfo.name carries the second argument, the row title, and AppInfo.link carries
            // the URL; case 0 passes them back to startPlayback in that order.
            videoData.name = link;
            videoData.link = videoUrl;
            message.obj = videoData;
            message.what = 0;
            uiHandler.sendMessage(message);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each section item opens its activity with FLAG_ACTIVITY_CLEAR_TOP and finishes this one,
        // while rate and share keep this activity open. The drawer is closed for every item, and
        // returning true marks the item as handled.
        int id = item.getItemId();

        if (id == R.id.Video) {
            Intent it = new Intent(getApplicationContext(), VideoStartActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(it);
            finish();
        }
      else   if (id == R.id.GIF) {
            Intent it = new Intent(getApplicationContext(), GIFStartActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(it);
            finish();
        }

        else if (id == R.id.Status) {
            Intent it = new Intent(getApplicationContext(), StatusStartActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(it);
            finish();
        }

        else  if (id == R.id.DP) {
            Intent it = new Intent(getApplicationContext(), DPStartActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(it);
            finish();
        }  else if (id == R.id.Photography) {
            // Set to 1 for the Photography entry before MoreAppActivity is started.
            AppConfig.selectedIndex = 1;
            Intent it = new Intent(getApplicationContext(), MoreAppActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(it);
            finish();
        } else if (id == R.id.mRateApps) {
            // If no app can open the store link, the ActivityNotFoundException is caught and a
            // toast is shown instead.
            Uri uri = Uri.parse(AppConfig.appStoreUrl);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG)
                        .show();
            }

        } else if (id == R.id.mShare) {
            // The share text is the configured message followed directly by the store link.
            String msg = AppConfig.shareText + AppConfig.appStoreUrl;
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
            startActivity(sendIntent);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Runs on the thread that created the activity, so timer threads and listeners post here to
     * touch views. Codes not listed in the switch are ignored.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    AppInfo videoFrom = (AppInfo) msg.obj;
                    startPlayback(videoFrom.link, videoFrom.name);
                    break;
                case 1:
                    // Sent by onPrepared unless the activity is in the background. It drops the
                    // spinner, clears the loading background colour and starts playback. It then
                    // shows the pause icon and starts both timers, progress first.
                    prepared = true;
                    bufferProgress.setVisibility(View.GONE);
                    playPauseImage.setImageResource(R.drawable.jc_click_pause_selector);
                    playPauseImage.setVisibility(View.VISIBLE);
                    videoView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    videoView.start();
                    startProgressTimer();
                    startAutoHideTimer();
                    break;
                case 4:
                    enterFullscreen();
                    break;
                case 5:
                    exitFullscreen();
                    break;
                case 6:
                    updatePlaybackProgress(0);
                    break;
                case 7:
                    hideControls();
                    break;
                case 3:
                    if (bottomController.getVisibility() == View.VISIBLE) {
                        hideControls();
                    } else {
                        showControls();
                    }
                    break;
            }
        }
    };

    /**
     * Fetches the category's video list as JSON into this activity's list. It reports true only
     * for HTTP 200 with a fully parsed "data" array.
     */
    class VideoListLoader extends AsyncTask<String, Object, Boolean> {

        ProgressDialog progressDialog;
        /**
         * Filled on the background thread and read in onPostExecute on the main thread after
         * doInBackground has finished.
         */
        ArrayList<VideoItem> fetched = new ArrayList<VideoItem>();

        @Override
        protected Boolean doInBackground(String... params) {
            // A fresh client for each task; the finally block shuts its connections down on every
            // path, including the early return.
            HttpClient client = new DefaultHttpClient();
            try {
                // params[0] is the full request URL built in onCreate.
                String q = params[0];
                HttpGet getRequest = new HttpGet(q);
                HttpResponse response = client.execute(getRequest);
                // A status other than 200 returns false without an exception. Items are collected
                // as they parse, so a JSONException midway keeps the earlier items and still
                // reports failure.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    String result = EntityUtils.toString(response.getEntity());
                    JSONObject mainObject = new JSONObject(result);
                    JSONArray videoArray = mainObject.getJSONArray("data");
                    for (int i = 0; i < videoArray.length(); i++) {
                        JSONObject inerObjRow = videoArray.getJSONObject(i);
                        VideoItem videoItem = new VideoItem();
                        // getInt and getString throw on a missing key or wrong type. The
                        // video_thumb value is stored through setDescription.
                        videoItem.setNumber(inerObjRow.getInt("cat_id"));
                        videoItem.setTitle(inerObjRow.getString("video_name"));
                        videoItem.setDescription(inerObjRow.getString("video_thumb"));
                        videoItem.setLink(inerObjRow.getString("video_url"));
                        fetched.add(videoItem);


                    }
                    return true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
            // Caught parse, I/O and JSON failures also end here.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onFetchResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before the request starts.
            progressDialog = new ProgressDialog(VideoActivity.this);
            progressDialog.setMessage("Loading,Please Wait");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        private void onFetchResult(Boolean result) {

            // The non-cancelable dialog is closed here on the main thread, whatever the result, and
            // the fetched items go to this activity's adapter.
            progressDialog.cancel();
            // adapter is assigned later in onCreate, after this task was started. onPostExecute
            // runs on the main thread and cannot run before onCreate has returned, so adapter is
            // set by then.
            adapter.addAll(fetched);
            adapter.notifyDataSetChanged();
            if (!result)
                Toast.makeText(VideoActivity.this, "Unable to fetch data from server", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Does nothing for a null or empty URL. A string naming an existing file is played through a
     * file URI; anything else, such as a network URL, goes to setVideoPath.
     */
    public void startPlayback(String videoUrl, String link) {

        if (!TextUtils.isEmpty(videoUrl)) {
            bufferProgress.setVisibility(View.VISIBLE);
            playPauseImage.setVisibility(View.GONE);
            resetProgressUi();
            videoView.requestFocus();
            videoView.setBackgroundColor(getResources().getColor(R.color.videobackcolor));
            try {
                attachMediaListeners();
                File f = new File(videoUrl);
                if (f.isFile()) {
                    videoView.setVideoURI(Uri.fromFile(f));
                } else {
                    videoView.setVideoPath(videoUrl);
                }
                // Called before the player is prepared. Removing the spinner, the second start and
                // the timers come from message 1 once onPrepared fires.
                videoView.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returning false leaves the error unhandled by this activity, so VideoView's own error
     * handling applies.
     */
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
            return false;
        }
    };

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Counts as a real end only when the position is within 1000 ms of the duration: for a
            // 60000 ms video, position 59200 qualifies because 59200 >= 59000. showControls then
            // restarts the timers and shows the play icon, since nothing is playing.
            if (mp.getDuration() != -1 && mp.getCurrentPosition() >= mp.getDuration() - 1000) {
                cancelTimers();
                playPauseImage.setImageResource(R.drawable.jc_click_play_selector);
                showControls();
            }
        }
    };

    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
            // Returns true for every info code, including codes that neither case handles.
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    bufferProgress.setVisibility(View.VISIBLE);
                    if (playPauseImage.getVisibility() == View.VISIBLE) {
                        playPauseImage.setVisibility(View.GONE);
                    }
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    // If the video is neither playing nor paused by the user, the spinner stays
                    // visible.
                    if (!videoView.isPlaying() && !pausedByUser) {
                        break;
                    }
                    bufferProgress.setVisibility(View.GONE);
                    // The button reappears only if the control bar is showing.
                    playPauseImage.setVisibility(bottomController.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                    break;
            }
            return true;
        }
    };

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mp) {
            // A prepare that completes while the activity is paused leaves the video paused and
            // clears the flag, so only that one prepare is held back.
            if (pausedInBackground) {
                videoView.pause();
                pausedInBackground = false;
            } else {
                uiHandler.sendEmptyMessage(1);
            }


            // VideoView makes a new MediaPlayer for each video, so each newly prepared one is kept
            // and gets the info and buffering listeners.
            if (mediaPlayer != mp) {

                mediaPlayer = mp;
                mediaPlayer.setOnInfoListener(infoListener);
                mediaPlayer.setOnBufferingUpdateListener(bufferingListener);

            }
        }
    };

    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
            // Buffering updates redraw only while the progress timer is running, which is while
            // the controls are visible.
            if (progressTimer != null && percent > 0) {
                updatePlaybackProgress(percent);
            }
        }
    };

    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each touch-down toggles the control bar through message 3. Returning false
                    // leaves the event unconsumed.
                    uiHandler.sendEmptyMessage(3);
                    break;
            }
            return false;
        }
    };

    /**
     * False when there is no active network; a network that is still connecting counts as
     * available.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Hides the lower layout so the video can fill the whole screen.
     */
    public void enterFullscreen() {
        bottomLayout.setVisibility(View.GONE);
        setVideoLayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    public void exitFullscreen() {
        bottomLayout.setVisibility(View.VISIBLE);
        // The portrait height is UrlPaths.dpToPx applied to 220, and the width stays MATCH_PARENT.
        setVideoLayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UrlPaths.dpToPx(getApplicationContext(), 220.0F));
    }

    /**
     * VideoView reports -1 when it has no duration yet, for example before preparation. The last
     * known value is used then: 0 after resetProgressUi, or -1 before any video.
     */
    public int getDurationSafe() {
        int duration = videoView.getDuration();
        return duration == -1 ? lastKnownDuration : duration;
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super.onBackPressed.
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the new orientation from resources, and orientations other than landscape and
        // portrait change nothing. The layout change is posted to uiHandler rather than applied
        // here.
        int orientation = getScreenOrientation();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            uiHandler.sendEmptyMessage(4);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            uiHandler.sendEmptyMessage(5);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoactivity);

        Toolbar toolbar = findViewById(R.id.toolbar);

        TextView toolbar_title = (TextView)toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText(VideoStartActivity.categoryName);
        toolbar_title.setTypeface(AppConfig.typeface);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle((CharSequence) null);

        android.support.v7.app.ActionBar ab = getSupportActionBar();
        assert ab != null;
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);

        // Reset before the loader starts, so each visit begins with an empty list.
        videoList = new ArrayList<VideoItem>();



        if (isNetworkAvailable()) {

            // The URL is built from the category id set in VideoStartActivity. Without a
            // connection no request is made, and the list stays empty.
            String videoApi = ServerConfig.baseUrl + "video.php?cat_id=" + VideoStartActivity.categoryId;
            VideoListLoader videoListLoader = new VideoListLoader();
            videoListLoader.execute(videoApi);
        }


        videoView = findViewById(R.id.surfaceview);

        bottomController = findViewById(R.id.bottom_media_controller);
        currentTimeText = findViewById(R.id.text_currentpostion);
        durationText = findViewById(R.id.text_durtionposition);
        bottomContainer = findViewById(R.id.layout_bottom);
        bufferProgress = findViewById(R.id.image_buffer);

        bottomLayout = findViewById(R.id.layout_bottom);

        playPauseImage = findViewById(R.id.image_playorpause);
        playPauseImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles by the current player state and records whether the pause came from the
                // user, which the BUFFERING_END handler reads.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playPauseImage.setImageResource(R.drawable.jc_click_play_selector);
                    pausedByUser = true;

                } else {
                    videoView.start();
                    playPauseImage.setImageResource(R.drawable.jc_click_pause_selector);
                    pausedByUser = false;
                }
            }
        });

        seekBar = findViewById(R.id.progress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {

            }
        });

        ListView simpleList;
        simpleList =  findViewById(R.id.list_video);
         adapter = new VideoAdapter(this, R.layout.video_item, videoList);
        simpleList.setAdapter(adapter);
        simpleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentAdapter, View view, int position, long id) {

                // queuePlayback receives the row's link as the URL and the row's title as the
                // second argument.
                queuePlayback(videoList.get(position).getLink(),videoList.get(position).getTitle());

            }
        });
        // Same reset as resetProgressUi, so both times show 00:00 before any video.
        lastKnownDuration = 0;
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        currentTimeText.setText("00:00");
        durationText.setText("00:00");



        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        android.support.v7.app.ActionBarDrawerToggle toggle = new android.support.v7.app.ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        Menu menu = navigationView.getMenu();
        // Submenu items are styled before their parent item. Items without a submenu get only
        // their own title styled.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem mi = menu.getItem(i);

            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    applyMenuItemStyle(subMenuItem);
                }
            }

            applyMenuItemStyle(mi);
        }
        navigationView.setNavigationItemSelectedListener(this);







        bannerAd = (AdView) findViewById(R.id.banner_AdView);
        AdRequest adbanner = new AdRequest.Builder().build();
        // The ad is requested whether or not a network is present; connectivity only decides the
        // ad's visibility.
        bannerAd.loadAd(adbanner);


        if (isNetworkAvailable()) {
            bannerAd.setVisibility(View.VISIBLE);
        } else {
            bannerAd.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, getCurrentPositionSafe returns 0, and onPause and onResume skip the player.
        if (videoView != null) {
            videoView = null;
        }
        cancelTimers();
        // Ticks and other messages still queued would reach the cleared videoView.
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in landscape forces portrait and returns false instead of passing the key on to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.shareapp) {
            String msg = AppConfig.shareText + AppConfig.appStoreUrl;
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
            startActivity(sendIntent);

        } else if (id == R.id.moreapp) {
            Uri uri = Uri.parse(AppConfig.developerUrl);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app",
                        Toast.LENGTH_LONG).show();
            }

        } else if (id == R.id.rateus) {
            Uri uri = Uri.parse(AppConfig.appStoreUrl);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app",
                        Toast.LENGTH_LONG).show();
            }
        }

        // Every item, handled above or not, is also passed to super, and super's result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set before pausing, so a prepare that completes in the background does not start
        // playback.
        pausedInBackground = true;
        wasPlayingOnPause = videoView.isPlaying();
        try {
            if (videoView != null) {
                videoView.pause();
                // Marks the pause as the user's, so BUFFERING_END can drop the spinner while
                // paused.
                pausedByUser = true;
                // Position captured after the pause, in milliseconds.
                savedPosition = getCurrentPositionSafe();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {

            // Restored before onResume runs, which seeks to this position; 0 when the key is
            // absent.
            savedPosition = savedInstanceState.getInt("KEY_CURRENT_POSITION", 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        pausedInBackground = false;
        try {
            if (videoView != null) {

                // Resumes from savedPosition and starts playing, whether or not the video was
                // playing before the pause.
                videoView.seekTo((savedPosition > 0) ? savedPosition : 0);
                Log.e("SJZ", "onResume:");
                videoView.start();

            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        readCurrentStateField();
    }

    // Reads VideoView's private playback state via reflection and logs it
    private void readCurrentStateField() {
        try {
            // The field is private to the platform VideoView. If it does not exist on the device,
            // NoSuchFieldException is caught and currentState keeps its previous value.
            Field field = VideoView.class.getDeclaredField("mCurrentState");
            field.setAccessible(true);
            currentState = field.getInt(videoView);
            Log.e("SJZ", "mCurrentState: " + currentState);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved in milliseconds under the key onRestoreInstanceState reads; 0 if videoView was
        // already cleared.
        outState.putInt("KEY_CURRENT_POSITION", getCurrentPositionSafe());
    }
}
