/*
 * Runs a blocking unzip on the current worker thread, then posts an UnzipCallback to the main
 * handler so the listener is called there.
 */
package com.prisario.camera.watermark;

import com.lb.library.MainHandler;

class UnzipTask implements Runnable {
	final String zipPath;
	final String destDir;
	final ZipUtils.UnzipListener listener;
	final int tag;

	UnzipTask(String zipPath, String destDir, ZipUtils.UnzipListener listener, int tag) {
		this.zipPath = zipPath;
		this.destDir = destDir;
		this.listener = listener;
		this.tag = tag;
	}

	@Override
	public void run() {
		ZipUtils.unzip(zipPath, destDir);
		MainHandler.getInstance().post(new UnzipCallback(this));
	}
}
