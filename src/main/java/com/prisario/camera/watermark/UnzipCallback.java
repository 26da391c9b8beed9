/*
 * Delivers a finished unzip's path and tag to its listener when run.
 */
package com.prisario.camera.watermark;

class UnzipCallback implements Runnable {

	final UnzipTask task;

	UnzipCallback(UnzipTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.listener.unziped(task.zipPath, task.tag);
	}
}
