/*
 * Drives the speed-test screen through whole runs, and through its listeners one call at a time.
 * AsyncTask work waits in a paused executor, and runTest pumps that executor and the main looper
 * together until the screen reports a finished run. A test therefore sees each step's effect only
 * after pumping. One test measures against a local SpeedTestServer started for it and stopped in
 * tearDown, while the others use no server or call the listeners directly. The static network
 * helper also sets the active connection for the other screen tests.
 */
package com.zennora.cellular.speedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import com.google.android.ads.nativetemplates.TemplateView;

import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.model.SpeedTestMode;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import model.SpeedReport;
import speedtestserver.SpeedTestServer;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestTest {
    /**
     * The screen's background tasks queue here until runAll, so a test can also check that nothing
     * was started.
     */
    private final PausedExecutorService executor = new PausedExecutorService();
    private SpeedTestServer server;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    @After
    public void tearDown() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(null);
        // Only the mobile test starts a server, so the field stays null in the others.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Makes the active network connected, of the given type and subtype; type -1: none.
     */
    static void network(int type, int subtype) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A negative type sets no active network; any other builds a connected NetworkInfo of that
        // type and subtype.
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Runs the queued tasks and the main looper until the run has ended: the gauge at 100 and the
     * start button enabled.
     */
    private void runTest(I_SpeedTest screen, long windowMs) throws InterruptedException {
        // A 20-second wall-clock limit: a run that never finishes ends the loop, and the following
        // assertions fail instead of hanging.
        long end = System.currentTimeMillis() + 20000;
        // Finished means both the start button enabled again and the gauge at exactly 100.
        while (System.currentTimeMillis() < end && !(screen.startButton.isEnabled() && screen.speedArcBar.currentValue == 100f)) {
            executor.runAll();
            shadowOf(Looper.getMainLooper()).idle();
            // The real sleep gives the library's own threads time to deliver results between
            // pumps.
            Thread.sleep(10);
        }
        // The repeated download goes on for its whole window.
        for (long stop = System.currentTimeMillis() + windowMs; System.currentTimeMillis() < stop; Thread.sleep(10)) {
            // Only the looper is idled here, so timed posts of the running download keep being
            // delivered for windowMs of real time.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void mobileRunMeasuresAgainstTheServer() throws Exception {
        server = SpeedTestServer.start();
        network(ConnectivityManager.TYPE_MOBILE, 13);
        I_SpeedTest screen = Robolectric.buildActivity(I_SpeedTest.class).setup().get();
        // The 2500 ms window lets the repeated download keep running against the local server
        // after the run is marked finished.
        runTest(screen, 2500);
        assertFalse("0".equals(screen.pingView.getText().toString()));
        float upload = Float.parseFloat(screen.uploadValueView.getText().toString());
        // The upload figure must be a measured value strictly between 0 and 100.
        assertTrue("upload " + upload, upload > 0 && upload < 100);
        assertTrue(Float.parseFloat(screen.downloadValueView.getText().toString()) > 0);
        assertEquals(100f, screen.speedArcBar.currentValue, 0);
        assertEquals(View.INVISIBLE, screen.uploadProgressBar.getVisibility());
        assertEquals(View.INVISIBLE, screen.downloadProgressBar.getVisibility());
        assertTrue(screen.startButton.isEnabled());
    }

    @Test
    public void wifiRunEndsWithTheFallbacksAndRestarts() throws Exception {
        network(ConnectivityManager.TYPE_WIFI, 0);
        I_SpeedTest screen = Robolectric.buildActivity(I_SpeedTest.class).setup().get();
        // With Wi-Fi and no server, the run ends through its fallbacks and shows 0.00 for upload.
        runTest(screen, 0);
        assertEquals("0.00", screen.uploadValueView.getText().toString());
        assertEquals(100f, screen.speedArcBar.currentValue, 0);

        // A tap starts a new run at once: the button is disabled and the gauge drops below 100
        // before any task is pumped.
        screen.startButton.performClick();
        assertFalse(screen.startButton.isEnabled());
        assertTrue(screen.speedArcBar.currentValue < 100f);
        runTest(screen, 0);
        assertEquals(100f, screen.speedArcBar.currentValue, 0);

        // imageButton3 leaves the screen for MainActivity.
        screen.findViewById(R.id.imageButton3).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noConnectionStartsNoTest() {
        network(-1, 0);
        I_SpeedTest screen = Robolectric.buildActivity(I_SpeedTest.class).setup().get();
        // With no connection, setup queues no task.
        assertFalse(executor.hasQueuedTasks());
        // The screen shows there is nothing to measure and lets the user try again.
        for (int tap = 0; tap < 2; tap++) {
            assertTrue(screen.startButton.isEnabled());
            assertEquals(View.GONE, screen.pingProgressBar.getVisibility());
            assertEquals(View.GONE, screen.uploadProgressBar.getVisibility());
            screen.startButton.performClick();
        }
        assertFalse(executor.hasQueuedTasks());
        // The values keep their initial unformatted "0" text, and the gauge stays at 0.
        assertEquals("0", screen.uploadValueView.getText().toString());
        assertEquals("0", screen.downloadValueView.getText().toString());
        assertEquals(0f, screen.speedArcBar.currentValue, 0);
    }

    @Test
    public void networkIconAndLinkSpeedFollowTheConnection() {
        network(-1, 0);
        I_SpeedTest screen = Robolectric.buildActivity(I_SpeedTest.class).setup().get();
        // Pairs of mobile subtype and expected icon; subtype 0 falls back to the 3G icon.
        int[][] icons = {{1, R.drawable.i_2g}, {3, R.drawable.i_3g}, {13, R.drawable.i_4g}, {20, R.drawable.i_5g}, {0, R.drawable.i_3g}};
        for (int[] icon : icons) {
            network(ConnectivityManager.TYPE_MOBILE, icon[0]);
            // updateNetworkInfo rereads the active network on each call, so the screen need not be
            // rebuilt.
            screen.updateNetworkInfo();
            assertEquals(icon[1], shadowOf(screen.networkIconView.getDrawable()).getCreatedFromResId());
        }
        WifiManager wifi = (WifiManager) screen.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The link speed is set on the connection info before switching to Wi-Fi; the screen shows
        // it followed by " Mbps".
        shadowOf(wifi.getConnectionInfo()).setLinkSpeed(72);
        network(ConnectivityManager.TYPE_WIFI, 0);
        screen.updateNetworkInfo();
        assertEquals(R.drawable.i_wifi, shadowOf(screen.networkIconView.getDrawable()).getCreatedFromResId());
        assertEquals("72 Mbps", screen.linkSpeedView.getText().toString());
    }

    @Test
    public void adsFillTheTemplateUnlessRemoved() {
        network(-1, 0);
        I_SpeedTest screen = Robolectric.buildActivity(I_SpeedTest.class).setup().get();
        // Idling lets the ad load callback fill the template.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((TemplateView) screen.findViewById(R.id.my_template)).nativeAd);

        // commit writes synchronously, so the next screen built reads isRemoveAd as true and hides
        // the template.
        screen.getSharedPreferences("com.zennora.cellular.speedtest", 0).edit().putBoolean("isRemoveAd", true).commit();
        screen = Robolectric.buildActivity(I_SpeedTest.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.my_template).getVisibility());
    }

    private static SpeedReport report(long octetsPerSecond) {
        // Only the transfer-rate argument matters, since SpeedReport keeps getTransferRateOctet
        // and nothing else.
        return new SpeedReport(new SpeedTestReport(SpeedTestMode.UPLOAD, 0, 0, 0, 0, 0, BigDecimal.valueOf(octetsPerSecond), BigDecimal.ZERO, 1));
    }

    @Test
    public void uploadSamplesAndErrors() {
        network(-1, 0);
        I_SpeedTest screen = Robolectric.buildActivity(I_SpeedTest.class).setup().get();
        // MobileUploadTask is an inner class of the screen, so the listener writes into this
        // screen's fields.
        UploadListener listener = new UploadListener(screen.new MobileUploadTask());

        // A rate of 100 Mbps or more is not recorded.
        new UploadSampleRunnable(listener, report(13107200)).run();
        // 13107200 octets per second times 8 is 104857600 bits per second, 100 units of 1048576,
        // which reaches the cap.
        assertTrue(screen.uploadSamples.isEmpty());
        // A zero rate is recorded and shown as measured, in the raw unit of the others.
        new UploadSampleRunnable(listener, report(0)).run();
        assertEquals(String.format("%.2f", 0f), screen.uploadValueView.getText().toString());
        // 262144 octets per second times 8 is 2097152, 2 units of 1048576, shown as 2.00.
        new UploadSampleRunnable(listener, report(262144)).run();
        assertEquals(String.format("%.2f", 2f), screen.uploadValueView.getText().toString());
        // The sample list keeps raw octets per second in arrival order, and the capped sample is
        // absent.
        assertEquals(Arrays.asList(0f, 262144f), screen.uploadSamples);
        assertEquals("0", screen.downloadValueView.getText().toString());

        // An error still shows the mean and starts the download.
        listener.onError();
        shadowOf(Looper.getMainLooper()).idle();
        // After the error, the shown upload is the mean of the raw samples: (0 + 262144) / 2 =
        // 131072, which converts to 1.00.
        assertEquals(String.format("%.2f", 1f), screen.uploadValueView.getText().toString());
        // The gauge stands at 75 once the upload phase closes, and the download is now queued on
        // the executor.
        assertEquals(75f, screen.speedArcBar.currentValue, 0);
        assertTrue(screen.startButton.isEnabled());
        assertTrue(executor.hasQueuedTasks());
    }

    @Test
    public void downloadErrorOrEmptyResultScalesTheLastValue() {
        network(-1, 0);
        I_SpeedTest screen = Robolectric.buildActivity(I_SpeedTest.class).setup().get();
        DownloadListener listener = new DownloadListener(screen.new TimedDownloadTask());
        screen.speedValue = 5f;
        // An error scales the last value by 1.2: 5 becomes 6, shown as 6.00, with the gauge at 100
        // and the download bar hidden.
        listener.onError();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6f, screen.speedValue, 0.0001f);
        assertEquals(String.format("%.2f", 6f), screen.downloadValueView.getText().toString());
        assertEquals(100f, screen.speedArcBar.currentValue, 0);
        assertEquals(View.INVISIBLE, screen.downloadProgressBar.getVisibility());

        // A download that ended with no samples shows the last value scaled the same way.
        listener.onCompleted(report(0));
        // Completion without samples applies the same factor to the current value: 6 times 1.2 is
        // 7.2.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.format("%.2f", 7.2f), screen.downloadValueView.getText().toString());
    }
}
