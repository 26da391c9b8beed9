/*
 * Builds a small zip and runs ZipUtils.unzipAsync on it, then polls the main looper until the
 * callback arrives. Two entries are ordinary and two have names that climb out of the destination
 * with "..". The test then checks four things: the callback ran on the main thread, it got the tag
 * passed in, the ordinary entries landed under dest with their own names as content, and no
 * escaping entry was written outside dest.
 */
package com.prisario.camera.watermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ZipUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Both fields are written by the callback. calledTag stays 0 until it runs, which is what ends
     * the wait loop, so the tag passed must not be 0.
     */
    private boolean calledOnMain;
    private int calledTag;

    @Test
    public void unzipsInBackgroundKeepsEntriesInsideAndCallsBackOnMain() throws Exception {
        File zip = new File(tmp.getRoot(), "marks.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Each entry holds its own name as its bytes, so a file read back shows which entry
            // produced it.
            for (String name : new String[]{"sub/inner.txt", "mark.txt", "../escape.txt", "../dest-sibling/evil.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        // An existing folder next to dest whose path begins with dest's path; the last entry aims
        // into it through "..".
        new File(tmp.getRoot(), "dest-sibling").mkdirs();
        File dest = new File(tmp.getRoot(), "dest");

        ZipUtils.unzipAsync(zip.getPath(), dest.getPath(), (path, tag) -> {
            calledOnMain = Looper.myLooper() == Looper.getMainLooper();
            calledTag = tag;
        }, 3);

        // Waits up to about 5 seconds (500 rounds of 10 ms) and runs posted main-thread work each
        // round, so the callback can be delivered while the unzip runs on another thread.
        for (int i = 0; i < 500 && calledTag == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, calledTag);
        assertTrue(calledOnMain);
        assertEquals("mark.txt", new String(Files.readAllBytes(new File(dest, "mark.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals("sub/inner.txt", new String(Files.readAllBytes(new File(dest, "sub/inner.txt").toPath()), StandardCharsets.UTF_8));
        assertFalse(new File(tmp.getRoot(), "escape.txt").exists());
        assertFalse(new File(tmp.getRoot(), "dest-sibling/evil.txt").exists());
    }
}
