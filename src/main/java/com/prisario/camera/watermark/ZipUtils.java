/*
 * Extracts a zip archive into a folder, either directly or by handing an UnzipTask to a worker
 * thread that reports back on the main thread through UnzipListener. The static unzip is
 * synchronized on the class, so only one extraction runs at a time. Errors are printed and
 * swallowed, so the listener is still called even when nothing was extracted.
 */
package com.prisario.camera.watermark;

import android.text.TextUtils;

import app.camera.capture.ThreadUtil;

import com.lb.library.IoUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * 解压文件
 */
public class ZipUtils {

	/**
	 * 解压文件
	 */
	synchronized static void unzip(final String filePath, final String destPath) {
		if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(destPath)) {
			return;
		}
		// The ZipFile and the entry-listing stream are tracked here, so the finally block closes them
		// even when extraction throws.
		Closeable closeable = null;
		Closeable entries = null;
		try {
			File fileDir = new File(destPath);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			// The canonical folder plus a trailing separator is the prefix every written file must
			// start with. For destPath /d, an entry ../x resolves to /x and is skipped. An entry
			// naming /d itself is skipped too, because /d lacks the trailing slash.
			String destPrefix = fileDir.getCanonicalPath() + File.separator;
			File sourceFile = new File(filePath);
			if (!sourceFile.exists()) {
				return;
			}
			ZipFile zipFile = new ZipFile(sourceFile);
			closeable = zipFile;
			// Entries are listed from this separate stream, but their bytes are read from the
			// ZipFile below.
			ZipInputStream entryStream = new ZipInputStream(new FileInputStream(sourceFile));
			entries = entryStream;
			ZipEntry zipEntry;
			while ((zipEntry = entryStream.getNextEntry()) != null) {
				String zipEntryName = zipEntry.getName();
				File file = new File(destPath, zipEntryName);
				// 跳过目标目录之外的条目
				if (!file.getCanonicalPath().startsWith(destPrefix)) {
					continue;
				}
				// 如果是文件夹 则 创建文件夹
				if (zipEntry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// 读取文件内容
				int len;
				byte[] bs = new byte[1024];
				// An entry may lie in a folder that has no entry of its own.
				file.getParentFile().mkdirs();
				try (OutputStream outputStream = new FileOutputStream(file);
					 InputStream inputStream = zipFile.getInputStream(zipEntry)) {
					while ((len = inputStream.read(bs)) != -1) {
						outputStream.write(bs, 0, len);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IoUtil.close(entries);
			IoUtil.close(closeable);
		}
	}

	/**
	 * 异步解压文件
	 */
	public static void unzipAsync(final String filePath, final String destPath, UnzipListener listener, int tag) {
		// With an empty path nothing is scheduled, so the listener is never called.
		if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(destPath)) {
			return;
		}
		ThreadUtil.execute(new UnzipTask(filePath, destPath, listener, tag));
	}

	public interface UnzipListener {
		void unziped(String zipFilePath, int tag);
	}

}
