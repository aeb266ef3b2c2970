/*
 * Fetches one page of the offer wall list and reports the result through abstract callbacks.
 * execute calls onRequestStart, checks the paging and filter fields, and builds a URL-encoded
 * query that RequestSender turns into a URL. It then performs the GET request. One of
 * onUrlInvalid, onListFailed or onListLoaded follows unless an exception ends the run, and
 * onFinish runs last in every case.
 */
package net.evlara.android.os.request;

import android.content.Context;

import net.evlara.android.core.ad.client.request.RequestSender;
import net.evlara.android.core.common.codec.UrlCodec;
import net.evlara.android.core.base.network.http.request.RequestInfo;
import net.evlara.android.util.StringUtils;
import net.evlara.android.core.common.log.Logger;
import net.evlara.android.request.http.HttpRequestHelper;
import net.evlara.android.os.settings.ServerUrls;

/**
 * 
 * 请求下载列表
 * 
 *
 */
public abstract class OfferWallListRequest {

	protected Context context;
	/**
	 * 分页索引
	 */
	int pageIndex;
	/**
	 * 指定分页显示条数
	 */
	int count;
	int rtype;
	int nshw;
	int dtype;
	int sp;

	public OfferWallListRequest(Context context, int p, int n, int rtype, int nshw, int dtype, int sp) {
		try {
			// Keeping the application context avoids holding on to an Activity; if the call
			// throws, the given context is kept instead.
			this.context = context.getApplicationContext();
		} catch (Exception e) {
			this.context = context;
		}
		this.pageIndex = p;
		this.count = n;
		this.rtype = rtype;
		this.nshw = nshw;
		this.dtype = dtype;
		this.sp = sp;
	}

	private String requestAdList(String url) {

		RequestInfo request = new RequestInfo();
		request.setModule("wl");
		// The first page and later pages are sent with different action names.
		request.setAction(pageIndex > 1 ? "a_w_np" : "a_w_req");
		request.setVersion(580);

		String response = HttpRequestHelper.requestGetAsync(context, url, request);
		return response;
	}

	/**
	 * Accepted values are page and count of at least 1, rtype from 1 to 4, nshw of -1, 0 or 1, and
	 * dtype and sp of -1, 1 or 2; a value of -1 leaves that filter out of the query.
	 */
	private boolean checkParams() {
		if (pageIndex < 1) {
			return false;
		}
		if (count < 1) {
			return false;
		}
		if (rtype > 4 || rtype < 1) {
			return false;
		}
		if (nshw != -1 && nshw != 0 && nshw != 1) {
			return false;
		}
		if (dtype != -1 && dtype != 1 && dtype != 2) {
			return false;
		}
		if (sp != -1 && sp != 1 && sp != 2) {
			return false;
		}

		return true;
	}

	private String buildRequestUrl() {
		try {
			boolean yes = checkParams();
			if (!yes) {
				Logger.warn("request ow's lists params error!");
				return null;
			}

			String paramters = null;
			StringBuffer stringBuffer = new StringBuffer(512);

			final String seperator = "&";
			// For example, p=2, n=10, rtype=1, nshw=-1, dtype=2 and sp=-1 build
			// p=2&n=10&rtype=1&dtype=2 before encoding.
			stringBuffer.append("p=").append(pageIndex).append(seperator);
			stringBuffer.append("n").append("=").append(count);
			stringBuffer.append(seperator).append("rtype").append("=").append(rtype);

			if (nshw != -1) {
				stringBuffer.append(seperator).append("nshw").append("=").append(nshw);
			}
			if (dtype != -1) {
				stringBuffer.append(seperator).append("dtype").append("=").append(dtype);
			}
			if (sp != -1) {
				stringBuffer.append(seperator).append("sp").append("=").append(sp);
			}

			paramters = stringBuffer.toString();
			// The whole query string is encoded as one value before it is passed to RequestSender
			// along with the offer wall address.
			paramters = UrlCodec.encode(paramters);
			String url = RequestSender.send(context, ServerUrls.getOfferWallUrl(), paramters, 580);
			return url;
		} catch (Throwable t) {
		}
		return null;
	}

	public void execute() {

		long startTime = System.currentTimeMillis();
		try {

			onRequestStart();

			String url = buildRequestUrl();
			// A null or empty URL covers both failed validation and any exception inside
			// buildRequestUrl.
			if (StringUtils.isEmpty(url)) {
				Logger.warn("request url invalid");
				onUrlInvalid();
				return;
			}

			startTime = System.currentTimeMillis();
			String response = requestAdList(url);

			long endTime = System.currentTimeMillis();
			// A null or empty body counts as a failed request, whatever the server status was.
			if (StringUtils.isEmpty(response)) {
				Logger.warn("request ow list failed");
				onListFailed();
				return;
			}

			Logger.info("request ow list success");
			onListLoaded(response);

		} catch (Throwable t) {
		} finally {
			// Runs after every outcome, including early returns and swallowed exceptions.
			onFinish();
		}
	}

	protected abstract void onRequestStart();

	protected abstract void onUrlInvalid();

	protected abstract void onListLoaded(String response);

	protected abstract void onListFailed();

	protected abstract void onFinish();

}
