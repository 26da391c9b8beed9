/*
 * Wraps ZipUtils.unzipAsync behind a small callback interface. Also offers a synchronous check of
 * whether a zip's contents already lie unpacked, so callers can skip a repeat unpack.
 */
package com.prisario.photoeditor.utils;

import com.prisario.camera.watermark.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacking of downloaded zips for the editor, through the app's {@link ZipUtils} on a worker
 * thread.
 */
public class UnzipUtils {

    public interface UnzipCallback {
        /** On the main thread, once unpacking has returned. */
        void onUnzipFinished();
    }

    public static void unzipFile(String zipPath, String unzipPath) {
        // Fire and forget: there is no callback, so the caller learns nothing of completion.
        unzipFileWithCallback(zipPath, unzipPath, null);
    }

    public static void unzipFileWithCallback(String zipPath, String unzipPath, final UnzipCallback callback) {
        // The tag passed is 0, and the listener ignores its path and tag arguments.
        ZipUtils.unzipAsync(zipPath, unzipPath, new ZipUtils.UnzipListener() {
            @Override
            public void unziped(String zipFilePath, int tag) {
                if (callback != null) {
                    callback.onUnzipFinished();
                }
            }
        }, 0);
    }

    /** Whether every file of the zip lies unpacked in unzipPath. */
    public static boolean isUnzipped(String zipPath, String unzipPath) {
        try (ZipFile zipFile = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File file = new File(unzipPath, entry.getName());
                // A directory entry needs a directory on disk. A file entry needs a file of
                // exactly the entry's size, so a partly written file counts as not unpacked. An
                // empty zip passes.
                if (entry.isDirectory() ? !file.isDirectory() : !file.isFile() || file.length() != entry.getSize()) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            // A missing or unreadable zip counts as not unpacked.
            return false;
        }
    }
}
