/*
 * Exercises the download helper against a local HTTP file server. Each test writes files into a
 * temporary folder, serves that folder and points the program's download base at the server. It
 * then checks download states, listener events and the files left on disk. A Recorder listener
 * collects the start, the progress events and the end state, pumping the main looper until an end
 * arrives because progress is delivered there. Setup starts the server and sets the base, and
 * teardown stops the server and clears the base, so every test gets a fresh server on a free port.
 */
package com.prisario.photoeditor.model.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import downloader.DownloadListener;
import downloader.DownloadManager;
import fileserver.LocalFileServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    /**
     * 100,000 random bytes make a body large enough to be reported in several progress steps; the
     * first test expects more than two events.
     */
    private final byte[] content = new byte[100_000];

    /** Records events as FilterUI's holder reads them; the end takes its failure branch. */
    private class Recorder implements DownloadListener {
        final List<String> events = new ArrayList<>();
        /**
         * -1 means no end has arrived yet; await stops as soon as this becomes non-negative.
         */
        int end = -1;

        public void onDownloadStart(String key) {
            events.add("start");
        }

        public void onDownloadProgress(String key, long finished, long total) {
            // Every progress call must arrive on the main thread, or the test fails inside the
            // listener.
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            events.add(finished + "/" + total);
        }

        public void onDownloadEnd(String key, int state) {
            end = state;
            // State 2 is the failure end; showing the failure toast here lets
            // missingFileEndsInFailure check its text.
            if (state == 2) DownloadHelper.showDownloadFailed(RuntimeEnvironment.getApplication());
        }

        /**
         * Polls at most 500 times at 10 ms (about five seconds), idling the paused main looper
         * each round so posted callbacks run. On timeout it returns without failing, which leaves
         * end at -1 for the assertions to catch.
         */
        void await() throws InterruptedException {
            for (int i = 0; i < 500 && end < 0; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    @Before
    public void serve() throws Exception {
        // Seed 1 makes the served content identical on every run.
        new Random(1).nextBytes(content);
        File folder = tmp.newFolder("site");
        Files.write(new File(folder, "lut.png").toPath(), content);
        // A one-byte file, used by the group test and the unwritable-folder test.
        Files.write(new File(folder, "a.png").toPath(), new byte[]{1});
        server = startServer(folder);
    }

    @After
    public void stop() {
        stopServer(server);
    }

    /** The local file server on the folder, the downloads pointed at it by the program's base setting. */
    public static HttpServer startServer(File folder) throws IOException {
        // Port 0 makes the server take any free port, which is read back from its address below.
        HttpServer server = LocalFileServer.start(folder, 0);
        // Sets the base to this server's loopback address, ending in a slash so file names can be
        // appended, before the helper is initialised.
        System.setProperty(DownloadConfig.BASE_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        DownloadHelper.init(289, "https://files.example/app/app_update.xml");
        return server;
    }

    public static void stopServer(HttpServer server) {
        // Stops at once with no grace delay, then clears the base so later tests don't reach a
        // stopped server.
        server.stop(0);
        System.clearProperty(DownloadConfig.BASE_PROPERTY);
    }

    @Test
    public void downloadReportsProgressAndLeavesTheFile() throws Exception {
        String url = DownloadConfig.baseUrl + "lut.png";
        // A url never downloaded reports state 0.
        assertEquals(0, DownloadHelper.getDownloadState(url));
        Recorder recorder = new Recorder();
        DownloadHelper.startDownload(url, recorder);
        int underWay = DownloadHelper.getDownloadState(url);
        // waiting or downloading; a local file may already be done
        assertTrue("started: " + underWay, underWay >= 1 && underWay <= 3);
        recorder.await();

        assertEquals(0, recorder.end);
        assertEquals("start", recorder.events.get(0));
        assertTrue(recorder.events.size() > 2);
        // The last progress event reports the full length, 100000 of 100000 bytes.
        assertEquals("100000/100000", recorder.events.get(recorder.events.size() - 1));
        // Without an explicit path the file is expected in the cache directory, named after the
        // url's hashCode.
        assertArrayEquals(content, Files.readAllBytes(new File(DownloadConfig.cacheDir + url.hashCode()).toPath()));
        // After a success the state stays 3 and the task registry keeps the url.
        assertEquals(3, DownloadHelper.getDownloadState(url));
        assertTrue(DownloadTaskRegistry.getInstance().contains(url));
    }

    @Test
    public void missingFileEndsInFailure() throws Exception {
        String url = DownloadConfig.baseUrl + "missing.png";
        Recorder listener = new Recorder();
        // The listener is registered with the manager for this url, and startDownload gets null.
        // This checks that a download with no listener of its own still reports to listeners
        // registered per url.
        DownloadManager.addListener(url, listener);
        DownloadHelper.startDownload(url, null);
        listener.await();

        assertEquals(2, listener.end);
        assertEquals("Download failed, please try again", ShadowToast.getTextOfLatestToast());
        // After a failure the state falls back to 0 and the registry no longer holds the url.
        assertEquals(0, DownloadHelper.getDownloadState(url));
        assertFalse(DownloadTaskRegistry.getInstance().contains(url));
    }

    @Test
    public void groupStateOfFinishedAndUnknown() throws Exception {
        List<String> urls = Arrays.asList(DownloadConfig.baseUrl + "a.png", DownloadConfig.baseUrl + "lut.png");
        String folder = DownloadHelper.baseDir + "/Sticker/g1";
        Recorder recorder = new Recorder();
        // In a group download, progress counts files rather than bytes, so two urls give 1/2 and
        // then 2/2.
        DownloadHelper.download("g1", urls, folder, recorder);
        recorder.await();

        assertEquals(Arrays.asList("start", "1/2", "2/2"), recorder.events);
        // With every file of the group in its folder the group reports 3, while g2, never
        // downloaded, reports 0.
        assertEquals(3, DownloadHelper.getState("g1", folder, urls));
        assertTrue(new File(folder, "lut.png").isFile());
        assertEquals(0, DownloadHelper.getState("g2", DownloadHelper.baseDir + "/Sticker/g2", urls));
    }

    @Test
    public void unwritableFolderEndsInStorageCode() throws Exception {
        File blocker = tmp.newFile("blocker");
        Recorder recorder = new Recorder();
        // blocker is a plain file, so no file can be created under it as a folder; the expected
        // end state is 1.
        DownloadHelper.startDownload(DownloadConfig.baseUrl + "a.png", blocker.getPath() + "/a.png", true, recorder);
        recorder.await();

        assertEquals(1, recorder.end);
    }
}
