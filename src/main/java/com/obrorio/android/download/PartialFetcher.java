package com.obrorio.android.download;

import com.obrorio.android.logging.ObrorioLogger;
import com.obrorio.android.support.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.apache.http.HttpStatus;

/**
 * Implements partial download and caching.
 *
 *
 */
public final class PartialFetcher implements Fetcher {
	// just some active logger
	private ObrorioLogger logger =
		ObrorioLogger.getRoot().getChild(this);
	// we're aborted
	private boolean aborted;
	// the fetcher we are wrapping around
	private Fetcher delegate;
	// the manager of our cache
	private CacheManager cache;

	/**
	 * Reads a completed file and deletes it when closed.
	 *
	 *
	 */
	public static final class CompletedFileStream extends FileInputStream {
		// the completed file, deleted on close
		private File file;
		// just some logger
		private ObrorioLogger logger;

		/**
		 * Opens the file at once, so a missing file throws FileNotFoundException here.
		 */
		public CompletedFileStream(File file, ObrorioLogger logger)
			throws FileNotFoundException {
			super(file);
			this.file = file;
			this.logger = logger;
		}

		public final void close() throws IOException {
			try {
				super.close();
			} finally {
				// file is nulled after the first close, so a second close does not delete again.
				if (this.file != null) {
					this.logger.debug("invalidate");
					this.file.delete();
					this.file = null;
				}
			}
		}
	}

	public PartialFetcher(Fetcher delegate, File down) {
		this.delegate = delegate;
		this.cache = new CacheManager(down);
	}

	/**
	 * Appends the given stream to a partial file and returns a stream over
	 * the resulting completed file.
	 * 
	 */
	private InputStream appendToPartial(File partial, InputStream instream)
		throws IOException, FetchException {
		logger.debug("appendPartial");
		logger.logValue("partial", partial.getAbsolutePath());
		IOException ioe = null;
		// set on success and on read failures, so the files are kept
		boolean keepFiles = false;
		File completed = null;
		// Append mode makes a resumed download continue after the bytes already on disk.
		FileOutputStream outstream = new FileOutputStream(partial, true);
		try {
			// transfer it to the partial file.
			byte buf[] = new byte[65535];
			while (true) {
				int length = 0;
				try {
					length = instream.read(buf);
				} catch (IOException e) {
					// keep the partial file to resume it later
					keepFiles = true;
					throw new IOException(e);
				}
				if (length == -1) {
					break;
				}
				outstream.write(buf, 0, length);
			}
			// prepare the completed file.
			completed = cache.createCompletedFile(partial);
			// The partial is renamed onto the empty completed file, so after success it no longer
			// exists under its partial name.
			partial.renameTo(completed);
			logger.logValue("completed", completed.getAbsolutePath());
			// Set only after the rename, so a write failure or a failure creating the completed
			// file deletes both files.
			keepFiles = true;
			return new CompletedFileStream(completed, logger);
		} catch (IOException e) {
			ioe = e;
			// Checked under the lock abort uses, so a failure caused by abort becomes
			// FetchException.
			synchronized (this) {
				// if aborted throw that exception
				if (this.aborted) {
					logger.debug("aborted, stop downloading NOW");
					throw new FetchException(ioe);
				}
			}
			throw ioe;
		} finally {
			// The input stream is always closed here, including responses handed over by
			// resumePartial.
			CommonUtils.closeQuietly(outstream);
			CommonUtils.closeQuietly(instream);
			logger.logValue("thecase", keepFiles);
			if (!keepFiles) {
				if (partial != null) {
					partial.delete();
				}
				if (completed != null) {
					completed.delete();
				}
			}
		}
	}

	/**
	 * Tries to resume given partial file.
	 * 
	 */
	private InputStream resumePartial(File partial, String url)
		throws IOException, FetchException {
		logger.debug("resumePartial");
		logger.debug("url: " + url);
		long pl = partial.length();
		logger.logValue("pl", pl);
		InputStream instream = null;
		FileInputStream pinstream = null;
		try {
			// Resuming needs 100 bytes to compare with the server's data; below that the download
			// restarts from scratch.
			if (pl < 100L) {
				// what should we do if size is not enough?
				partial.delete();
				// starts from the beginning, discarding this one.
				return startPartial(url);
			}
			// add a range header to know if ranges are suported
			delegate.addHeader("Range", new StringBuilder().append("bytes=").append(pl - 100L).append("-").toString());
			// With a 1000-byte partial the Range header asks for bytes=900-, so the response
			// should begin with the last 100 bytes already on disk.
			instream = delegate.get(url);
			// 200 means the Range was ignored and the whole body was sent; it is returned directly
			// and the partial file stays on disk.
			if (delegate.getStatusCode() == HttpStatus.SC_OK) {
				// range is not supported, hand out the whole response
				logger.debug("partials not supported");
				InputStream whole = instream;
				// Cleared so the finally block leaves the returned stream open for the caller.
				instream = null;
				return whole;
			}
			// otherwise compare the first 100 bytes of the new data with
			// the last 100 bytes of the partial (at three positions) and
			// if they match, jump beyond them...
			byte hbuf[] = new byte[100];
			// Any other status, or a single read returning fewer than 100 bytes, restarts;
			// startPartial replaces the partial with an empty file.
			if (instream.read(hbuf) < 100) {
				// cannot read the requested part from the stream,
				// should start over again
				logger.debug("cannot read tail");
				return startPartial(url);
			}
			pinstream = new FileInputStream(partial);
			pinstream.skip(pl - 100L);
			byte tbuf[] = new byte[100];
			if (pinstream.read(tbuf) == 100) {
				// Only bytes 0, 50 and 99 are compared. The 100 overlapping bytes are already
				// consumed from the response, so appending the rest continues exactly at the
				// partial's end.
				if (hbuf[0] == tbuf[0] && hbuf[50] == tbuf[50] && hbuf[99] == tbuf[99]) {
					// the two arrays match, line them up!
					// appendToPartial closes the response itself
					InputStream response = instream;
					instream = null;
					return appendToPartial(partial, response);
				}
				logger.debug("tails doesn't match");
			} else {
				logger.debug("cannot read tail from partial");
			}
			// discard the partial file and start over
			partial.delete();
			return startPartial(url);
		} finally {
			if (pinstream != null) {
				CommonUtils.closeQuietly(pinstream);
			}
			if (instream != null) {
				CommonUtils.closeQuietly(instream);
			}
		}
	}

	/**
	 * Starts a partial download.
	 * 
	 */
	private InputStream startPartial(String url)
		throws IOException, FetchException {
		logger.debug("initPartial");
		logger.debug("url: " + url);
		File partial = cache.createPartialFile(url);
		// Headers persist on the delegate, so the Range from a failed resume must be dropped
		// before a fresh download.
		delegate.removeHeader("Range");
		return appendToPartial(partial, delegate.get(url));
	}

	public final void abort() {
		synchronized (this) {
		logger.debug("abort");
		// appendToPartial reads this flag under the same lock when an IOException occurs.
		this.aborted = true;
			this.delegate.abort();
		}
	}

	public final void setTimeout(long millis) {
		delegate.setTimeout(millis);
	}

	public final void removeHeader(String name) {
		delegate.removeHeader(name);
	}

	public final void addHeader(String name, String value) {
		delegate.addHeader(name, value);
	}

	public final int getStatusCode() {
		return delegate.getStatusCode();
	}

	public final InputStream get(String url)
		throws FetchException, IOException {
		logger.debug("get");
		logger.debug("url: " + url);
		// Runs before the lookup so an expired partial is never resumed.
		cache.invalidateStale();
		File partial = null;
		if ((partial = cache.findPartialFile(url)) != null) {
			return resumePartial(partial, url);
		}
		return startPartial(url);
	}

	/**
	 * The cache manager implementation.
	 *
	 */
	static final class CacheManager {
		// the directory per se
		private final File down;
		// max age for partial files
		private long partialMaxAge = 216000L;
		// max age for complete files
		private long completedMaxAge = 3600L;
		// just some logger
		private ObrorioLogger logger =
				ObrorioLogger.getRoot().getChild(this);

		CacheManager(File down) {
			this.down = down;
		}

		/**
		 * Creates an empty completed file named after the given partial
		 * file. The old copy, if any existing, is deleted first.
		 * 
		 */
		final File createCompletedFile(File partial)
			throws IOException {
			// Takes the name before the first dot: "x.partial" becomes "x.completed".
			String parts[] = partial.getName().split("\\.");
			File completed = new File(down, new StringBuilder().append(parts[0]).append(".completed").toString());
			if (completed.exists()) {
				completed.delete();
			}
			completed.createNewFile();
			return completed;
		}

		/**
		 * Creates a partial file for the given url. The old copy, if any
		 * existing, of the partial file is deleted and replaced by an empty
		 * file.
		 * 
		 */
		final File createPartialFile(String url)
			throws IOException {
			// Must build the same name as findPartialFile, or a later get will not find this
			// partial to resume.
			File partial = new File(down, new StringBuilder().append(CommonUtils.safeFileName(url)).append(".partial").toString());
			if (partial.exists()) {
				partial.delete();
			}
			partial.createNewFile();
			return partial;
		}

		/**
		 * Invalidates old completed, and partial, files in the cache
		 * directory.
		 * 
		 */
		final void invalidateStale() {
			logger.debug("invalidatePartials");
			long delta = 0L;
			File f = null;
			// list returns null when down is not a readable directory; then nothing is
			// invalidated.
			String files[] = down.list();
			long now = new Date().getTime();
			if (files != null) {
				for (String file : files) {
					f = new File(down, file);
					long fetime = f.lastModified();
					logger.logValue("f", f.getAbsolutePath());
					// delta is in milliseconds, since both Date.getTime and lastModified are; the
					// limits are in seconds, so they are scaled to milliseconds below.
					delta = now - fetime;
					logger.logValue("delta", delta);
					// Matches on the name suffix only, so any file ending in "partial" or
					// "completed" qualifies.
					if (file.endsWith("partial") && delta > partialMaxAge * 1000L) {
						// the partial file is too old, delete it
						logger.debug("invalidated");
						f.delete();
					} else if (file.endsWith("completed") && delta > completedMaxAge * 1000L) {
						// the completed file is too old as well, delete it
						logger.debug("invalidated");
						f.delete();
					}
				}
			}
		}

		/**
		 * Returns the partial file described by the given url
		 * 
		 * @param url
		 *            the url from which, the partial file is generated
		 */
		final File findPartialFile(String url) {
			File partial = new File(down, new StringBuilder().append(CommonUtils.safeFileName(url)).append(".partial").toString());
			if (partial.exists()) {
				return partial;
			}
			return null;
		}

	}

}
