/*
 * Lets the tests run the app against a local HTTP server and wait for the app's AsyncTasks.
 * useServer starts one server per JVM and points ServerConfig.baseUrl at it. useFailingServer and
 * stopServer make later fetches fail. openFetched builds a screen, finishes its fetch and
 * remembers it, so the next call can destroy it. holdTasks and finishTasks both work by queuing
 * work on AsyncTask.SERIAL_EXECUTOR, which runs tasks one at a time in order.
 */
package com.velvebex.dailyupdatecollection;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;

import appserver.AppServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs the server stand-in for the tests and lets them wait for the app's AsyncTasks.
 */
final class ServerTestSupport {

    /**
     * Static, so one server serves every test in the JVM until stopServer drops it.
     */
    private static AppServer server;
    /**
     * Cleared by useServer, so a test's first openFetched closes nothing left over from an earlier
     * test.
     */
    private static ActivityController<? extends Activity> opened;

    private ServerTestSupport() {
    }

    /**
     * Starts the stand-in once and points the app at it.
     */
    static void useServer() throws Exception {
        if (server == null) {
            // Port 0 lets the system choose a free port; the URL used is read back from the
            // server.
            server = new AppServer(new File("stubs/server"), 0);
        }
        ServerConfig.baseUrl = server.baseUrl();
        opened = null;
    }

    /**
     * Opens screen once its fetch is done, after closing the one this test opened before: the
     * adapters read their screen's static list, which the newer screen replaces.
     */
    static <T extends Activity> T openFetched(Class<T> screen) throws Exception {
        if (opened != null) {
            opened.pause().stop().destroy();
        }
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        opened = controller;
        finishTasks();
        return controller.get();
    }

    /**
     * Points the app at a server that is gone, so every fetch fails.
     */
    static void useFailingServer() throws Exception {
        // A server that is started and then stopped leaves a base URL on which connections fail.
        AppServer gone = new AppServer(new File("stubs/server"), 0);
        gone.stop();
        ServerConfig.baseUrl = gone.baseUrl();
    }

    /**
     * Stops the stand-in, as when the network drops after a list has loaded; the next useServer
     * starts a new one.
     */
    static void stopServer() {
        server.stop();
        // Cleared so the next useServer starts a fresh server instead of reusing the stopped one.
        server = null;
    }

    /**
     * Holds every AsyncTask started from now on, as a slow network would, until the returned latch
     * is counted down.
     */
    static CountDownLatch holdTasks() {
        CountDownLatch network = new CountDownLatch(1);
        // This blocking job occupies the serial executor, so every AsyncTask queued after it
        // waits. If the latch is never counted down, the next finishTasks fails after 20 seconds.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                network.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        return network;
    }

    /**
     * Waits until every AsyncTask started so far has run, and delivers its results on the main
     * looper; repeats for tasks that those results start.
     */
    static void finishTasks() throws Exception {
        // Each round queues a countdown behind all serial tasks queued so far, so once it runs,
        // they have all run. Idling the looper then delivers their results, which may start more
        // tasks; five rounds cover chains up to that depth.
        for (int round = 0; round < 5; round++) {
            CountDownLatch latch = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(latch::countDown);
            if (!latch.await(20, TimeUnit.SECONDS)) {
                throw new AssertionError("AsyncTask did not finish");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
