/*
 * Builds the unfilledAd POST request and carries its data in the query string of baseUrl plus
 * unfilled. The nested Factory starts from the parent's buildRequest and adds app_id. It appends
 * the android id, IMEI and MAC address only when the injected deviceIds source returns non-null
 * values. The ut parameter, holding the caller's timeSinceApp, is always added last.
 */
package com.vungle.publisher.protocol;

import android.net.Uri;

import com.vungle.publisher.AdEventHandler;
import com.vungle.publisher.net.http.HttpRequest;
import com.vungle.publisher.protocol.message.RequestLocalAd;

import javax.inject.Inject;
import javax.inject.Singleton;

public final class UnfilledAdHttpRequest extends ProtocolHttpRequest {

    @Override
    protected final RequestType getRequestType() {
        return RequestType.unfilledAd;
    }

    @Override
    protected final HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }
    
    @Inject UnfilledAdHttpRequest() {/* no-op */}

    @Singleton
    public static class Factory extends ProtocolHttpRequest.RequestFactory {
        @Override protected final HttpRequest createRequest() {
            return new UnfilledAdHttpRequest();
        }

        @Inject public RequestLocalAd.Factory requestLocalAdFactory;
        @Inject public AdEventHandler deviceIds;

        @Inject Factory() {}

        /**
         * timeSinceApp is written as decimal text with no unit conversion, so 1500 becomes ut=1500
         * and a negative value keeps its minus sign.
         */
        public final UnfilledAdHttpRequest buildUnfilledAdRequest(long timeSinceApp) {

            // The parent's buildRequest is called directly. The cast throws ClassCastException if
            // its result is not an UnfilledAdHttpRequest.
            final UnfilledAdHttpRequest request = (UnfilledAdHttpRequest) super.buildRequest();

            Uri.Builder uriBuilder = Uri.parse(baseUrl + "unfilled").buildUpon()
                    .appendQueryParameter("app_id", appId);

            // device ids are only added when available
            final String androidId = deviceIds.getAndroidId();
            // Each id is appended only when non-null, so an unavailable id leaves its key out of
            // the query instead of sending it empty.
            if (androidId != null) {
                uriBuilder.appendQueryParameter("ifa", androidId);
            }
            final String imei = deviceIds.getImei();
            if (imei != null) {
                uriBuilder.appendQueryParameter("isu", imei);
            }
            final String macAddress = deviceIds.getMacAddress();
            if (macAddress != null) {
                uriBuilder.appendQueryParameter("mac", macAddress);
            }
            // ut is appended unconditionally, after the optional ids, so it always ends the query
            // string; with only app_id 42 present the query reads app_id=42&ut=1500.
            uriBuilder.appendQueryParameter("ut", String.valueOf(timeSinceApp));
            request.url = uriBuilder.toString();
            return request;
        }
    }

}
