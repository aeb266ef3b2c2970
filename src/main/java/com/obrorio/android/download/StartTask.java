/*
 * Runnable that holds a downloader and the arguments for Downloader.runStart; when run, usually on
 * a background thread, it logs and passes them all to that static method.
 */
package com.obrorio.android.download;

/**
 * Task to do some work in background.
 *
 *
 */
final class StartTask implements Runnable {
	private String publisherId;
	private String productId;
	private double s2s;
	private int count;
	private Downloader downloader;

	StartTask(Downloader downloader, String publisherId, String productId, double s2s, int count) {
		this.downloader = downloader;
		this.publisherId = publisherId;
		this.productId = productId;
		this.s2s = s2s;
		this.count = count;
	}

	public final void run() {
		downloader.logger.debug("thread started");
		Downloader.runStart(downloader, publisherId, productId, s2s, count);
	}

}
