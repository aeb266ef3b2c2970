/*
 * Streams one HTTP GET into a file and reports the outcome as an int code. When the offset is
 * positive it sends a Range header and appends from that offset. The write loop advances
 * startOffset and sets totalSize, which getProgress and getStartOffset read. The offset persists
 * in the object, so a later download call starts from where the previous one stopped.
 */
package net.evlara.android.core.common.download.engine;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

import net.evlara.android.storage2.HttpClientUtil;

public class FileDownloader  {
	// 0: complete, -1: bad response or unknown length, -2: no url or file, -3: incomplete, -4: error
	public int download() {
		InputStream is = null;
		File partFile = null;
		RandomAccessFile raf = null;
		HttpURLConnection urlConnection = null;
		try {
			// Neither a URL nor a file means there is nothing to fetch, so -2 is returned before
			// any connection is opened.
			if(url == null || this.targetFile == null) {
				return -2;
			}
			running = true;
			urlConnection = HttpClientUtil.openGetConnection( appContext, url);
			if(urlConnection == null) {
				throw new NullPointerException("connection is null");
			}
			urlConnection.setRequestMethod("GET");
			if(startOffset > 0) {
				urlConnection.setRequestProperty("RANGE", String.format("bytes=%d-", startOffset));
			}
			int responseCode = urlConnection.getResponseCode();
			// Any status outside 2xx is returned as -1 without reading the body.
			if(responseCode < 200 || responseCode >= 300) {
				return -1;
			}
			is = urlConnection.getInputStream();
			if(is == null) {
				throw new NullPointerException("InputStream is null");
			}
			// getContentLength returns -1 when the length is not known, and without a length the
			// completion check below is impossible, so this is also -1.
			long contentLength = urlConnection.getContentLength();
			if(contentLength == -1) {
				return -1;
			}
			// A 200 answer to a ranged request carries the whole body, so the offset goes back to
			// 0; the file is deleted first if its length does not match the old offset.
			if(responseCode == 200 && this.startOffset > 0) {
				if(this.targetFile.length() != startOffset) {
					this.targetFile.delete();
				}
				this.startOffset = 0;
			}
			if(startOffset == 0) {
				try {
					// RandomAccessFile does not truncate, so an older file longer than the new
					// body is deleted to stop stale bytes from remaining past the new end.
					if(targetFile.exists() && targetFile.isFile() && targetFile.length() > contentLength) {
						targetFile.delete();
					}
				}catch(Throwable t) {
				}
			}
			partFile = this.targetFile;
			raf = new RandomAccessFile(partFile, "rw");
			raf.seek(startOffset);
			// For example, resuming at 1000 with Content-Length 9000 gives a total of 10000.
			this.totalSize = this.startOffset+contentLength;
			byte[] buf = new byte[2048];
			int len;
			// The loop ends at end of stream or as soon as running is cleared.
			while(running && (len = is.read(buf)) > 0) {
				raf.write(buf, 0, len);
				startOffset += len;
			}
			// Only an exact match counts as complete; a stream that ends early returns -3.
			if(totalSize == startOffset) {
				return 0;
			}
			return -3;
		} catch (Throwable error) {
			// Every exception, including the ones thrown for a null connection or stream, becomes
			// -4.
			return -4;
		} finally {
			running = false;
			try {
				if(raf != null) {
					raf.close();
				}
			} catch (Throwable error) {
				
			}
			System.currentTimeMillis();
			try {
				if(urlConnection != null) {
					urlConnection.disconnect();
				}
			} catch (Throwable error) {
						
			}
		}
	}

	public long getStartOffset() {
		return startOffset;
	}

	public int getProgress() {
		if(totalSize > 0) {
			// This is a whole percentage computed in long arithmetic; 2500 of 10000 bytes gives
			// 25.
			return (int)(startOffset*100/totalSize);
		}
		return 0;
	}
	
	public long getTotalSize() {
		return totalSize;
	}
	
	private Context appContext;
	private String url;
	private File targetFile;
	private long startOffset = 0L;
	private long totalSize = 0L;
	private boolean running = true;
	public FileDownloader(Context context, String url, File saveFile,
			long startOffset) {
		appContext = context.getApplicationContext();
		this.url = url;
		// A negative offset is ignored and the default 0 is kept.
		if(startOffset >= 0L) {
			this.startOffset = startOffset;
		}
		targetFile = saveFile;
	}

}
