package net.evlara.android.request.http;

import android.content.Context;

import java.net.HttpURLConnection;

import net.evlara.android.core.HeaderKeys;
import net.evlara.android.core.device.DeviceIdentifier;
import net.evlara.android.http.task.BaseHttpConnection;
import net.evlara.android.core.base.network.http.task.RequestConfig2;

public class GzipHttpRequest extends BaseHttpConnection {

    public GzipHttpRequest(Context context, RequestConfig2 config) {
        super(context, config);
    }

    @Override
    protected void prepareConnection(HttpURLConnection conn) {
        super.prepareConnection(conn);
        // setRequestProperty replaces any Accept-Encoding value set by the base class.
        conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
        try {
            DeviceIdentifier di = new DeviceIdentifier(this.context);
            // If the device id cannot be read, the request still goes out without this header.
            conn.addRequestProperty(HeaderKeys.getDeviceIdKey(), di.getUniqueId());
        } catch (Throwable th) {
        }
    }

}
