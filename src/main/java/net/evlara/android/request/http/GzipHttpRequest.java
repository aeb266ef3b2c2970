/*
 * HTTP task that asks the server for a gzip or deflate compressed response and tags each
 * connection with the device's unique id under the header name from HeaderKeys.
 */
package net.evlara.android.request.http;

import android.content.Context;

import java.net.HttpURLConnection;

import net.evlara.android.core.HeaderKeys;
import net.evlara.android.core.device.DeviceIdentifier;
import net.evlara.android.http.task.HttpRequestTask;
import net.evlara.android.core.base.network.http.task.RequestConfig;

public class GzipHttpRequest extends HttpRequestTask {

    public GzipHttpRequest(Context context, RequestConfig config) {
        super(context, config);
    }

    @Override
    protected void configureConnection(HttpURLConnection conn) {
        conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
        // Any failure while building the identifier is swallowed, so the request still goes out
        // with the encoding header but without the id header.
        try {
            DeviceIdentifier di = new DeviceIdentifier(this.context);
            conn.addRequestProperty(HeaderKeys.getDeviceIdKey(), di.getUniqueId());
        } catch (Throwable th) {
        }
    }

}
