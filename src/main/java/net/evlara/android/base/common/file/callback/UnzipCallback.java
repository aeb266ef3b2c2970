/*
 * Receives the start, percent progress, final counts or failure of ZipUtils.unzip.
 */
package net.evlara.android.base.common.file.callback;

public interface UnzipCallback {

	void onError();

	void onStart();

	void onProgress(int percent);

	void onComplete(int count, int total);
}
