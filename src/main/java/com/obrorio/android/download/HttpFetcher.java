/*
 * Issues HTTP GET requests through Apache's DefaultHttpClient and returns the body wrapped in a
 * stream that also releases the response entity when closed. Request headers and the connection
 * timeout persist across calls until changed, and each get copies them into a fresh HttpGet. abort
 * may run on another thread: it sets an atomic flag and aborts the current request under the
 * object's lock, so get either refuses to start or sees execute fail and reports a FetchException.
 * getStatusCode works only once a get has received a response.
 */
package com.obrorio.android.download;

import com.obrorio.android.logging.ObrorioLogger;
import com.obrorio.android.support.CommonUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * Fetches files using HttpClient.
 *
 */

public final class HttpFetcher implements Fetcher {
	// just some internal logger
	private ObrorioLogger logger =
		ObrorioLogger.getRoot().getChild(this);
	// current request
	private HttpGet request;
	// connection timeout millis
	private Long timeoutMillis;
	// additional headers to add
	private Map headers = new HashMap();
	// the http status being returned, if any
	private Integer statusCode;
	// the headers being returned, if any
	private Header responseHeaders[];
	// to be used to check whether we are aborted.
	private AtomicBoolean aborted = new AtomicBoolean(false);

	public final void abort() {
	
		// Sharing this lock with get's request setup means either get sees the flag before
		// building a request, or abort finds the new request and aborts it.
		synchronized (this) {
			logger.debug("abort");
			this.aborted.set(true);
			if (this.request != null) {
				logger.debug("abort the request");
				// this will force the call to
				// get to throw an exception
				this.request.abort();
			}
	 }
	}

	/**
	 * Kept boxed so null means "never set"; get applies only positive values, cast to int
	 * milliseconds.
	 */
	public final void setTimeout(long millis) {
		this.timeoutMillis = Long.valueOf(millis);
		logger.debug("setHttpTimeout");
		logger.logValue("timeout", Long.valueOf(millis));
	}

	public final void removeHeader(String name) {
		this.headers.remove(name);
		logger.logValue("delete header", name);
	}

	public final void addHeader(String name, String value) {
		this.headers.put(name, value);
		logger.debug("addRequestHeader");
		logger.logValue(name, value);
	}

	/**
	 * statusCode stays null until some get has received a response, so calling this first throws.
	 */
	public final int getStatusCode() {
		if (this.statusCode == null) {
			throw new IllegalStateException("must be called after get");
		}
		return this.statusCode.intValue();
	}

	/**
	 * Every read, skip and mark call goes to the entity content; close also calls consumeContent
	 * on the response entity. Errors from that step are ignored, so any error from closing the
	 * content stream is the one that propagates.
	 */
	static final class ResponseStream extends InputStream {
		private final InputStream stream;
		private final HttpResponse response;
		public ResponseStream(InputStream stream, HttpResponse response) {
			this.stream = stream;
			this.response = response;
		}
		public final int available() throws IOException {
			return stream.available();
		}
		public final void close() throws IOException {
			try {
				this.stream.close();
			} finally {
				try {
					if (this.response.getEntity() != null) {
						this.response.getEntity().consumeContent();
					}
				} catch (IOException ignored) {
				}
			}
		}
		public final void mark(int readLimit) {
			this.stream.mark(readLimit);
		}
		public final boolean markSupported() {
			return this.stream.markSupported();
		}
		public final int read() throws IOException {
			return this.stream.read();
		}
		public final int read(byte[] buffer) throws IOException {
			return this.stream.read(buffer);
		}
		public final int read(byte[] buffer, int byteOffset,
			int byteCount) throws IOException {
			return this.stream.read(buffer, byteOffset, byteCount);
		}
		public final void reset() throws IOException {
			synchronized (this) {
				this.stream.reset();
			}
		}
		public final long skip(long byteCount) throws IOException {
			return this.stream.skip(byteCount);
		}
	}

	public final InputStream get(String url) throws FetchException, IOException {
		logger.debug("get");
		logger.debug("url: " + url);
		InputStream instream = null;
		IOException ioe = null;
		// Both the aborted check and the assignment of request happen under the lock that abort
		// uses.
		synchronized (this) {
			if (this.aborted.get()) {
				throw new FetchException("aborted");
			}
			this.request = new HttpGet(url);
			Iterator each = this.headers.entrySet().iterator();
			while (each.hasNext()) {
				Map.Entry tuple = (Map.Entry)each.next();
				this.request.addHeader((String)tuple.getKey(), (String)tuple.getValue());
			}
		}
		DefaultHttpClient client = new DefaultHttpClient();
		// A timeout of zero or less leaves the client's default connection timeout in place.
		if (timeoutMillis != null && timeoutMillis.longValue() > 0L) {
			HttpConnectionParams.setConnectionTimeout(client.getParams(), (int)timeoutMillis.longValue());
		}
		try {
			HttpResponse hr = client.execute(this.request);
			// Headers and status are stored before the body is opened, so getStatusCode works even
			// when the response has no entity.
			this.responseHeaders = hr.getAllHeaders();
			this.statusCode = Integer.valueOf(hr.getStatusLine().getStatusCode());
			// A response without an entity yields an empty stream rather than null.
			InputStream content = hr.getEntity() != null
				? hr.getEntity().getContent() : new ByteArrayInputStream(new byte[0]);
			instream = new ResponseStream(content, hr);
		} catch (IOException e) {
			ioe = e;
		}
		if (ioe != null) {
			if (instream != null) {
				CommonUtils.closeQuietly(instream);
			}
			// An IOException caused by abort surfaces as FetchException; any other is rethrown
			// unchanged.
			if (this.aborted.get()) {
				logger.debug("aborted, close the stream");
				throw new FetchException(ioe);
			}
			throw ioe;
		}
		return instream;
	}

}
