/*
 * Builds the trackInstall POST request, whose data goes only into the query string; no body is set
 * here. The nested Factory overrides both buildRequest and createHttpRequest so that either entry
 * point runs buildTrackInstallRequest. That method starts from the parent's buildRequest and
 * targets baseUrl plus new. It adds app_id, then appends each device id only when the injected
 * deviceIds source returns it.
 */
package com.vungle.publisher.protocol;

import android.net.Uri;

import com.vungle.publisher.AdEventHandler;
import com.vungle.publisher.net.http.HttpRequest;
import com.vungle.publisher.protocol.message.RequestLocalAd;

import javax.inject.Inject;
import javax.inject.Singleton;

public final class TrackInstallHttpRequest extends ProtocolHttpRequest {

    @Override
    protected final RequestType getRequestType() {
        return RequestType.trackInstall;
    }

    @Override
    protected final HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }
    
    @Inject TrackInstallHttpRequest() {/* no-op */}

    @Singleton
    public static class Factory extends ProtocolHttpRequest.RequestFactory {
        @Override protected final HttpRequest createRequest() {
            return new TrackInstallHttpRequest();
        }

        @Inject public RequestLocalAd.Factory requestLocalAdFactory;
        @Inject public AdEventHandler deviceIds;

        @Inject Factory() {}

        /**
         * With this override, callers of the generic buildRequest get the finished install URL and
         * not a bare request.
         */
        @Override public final ProtocolHttpRequest buildRequest() {
            return buildTrackInstallRequest();
        }

        @Override public final HttpRequest createHttpRequest() {
            return buildTrackInstallRequest();
        }

        public final TrackInstallHttpRequest buildTrackInstallRequest() {

            // super.buildRequest is called explicitly so this call does not recurse back into the
            // override above. The cast throws ClassCastException if the result is not a
            // TrackInstallHttpRequest.
            final TrackInstallHttpRequest request = (TrackInstallHttpRequest) super.buildRequest();

            // For example, with appId 42 and only the android id available, the url becomes
            // baseUrl + new?app_id=42&ifa=<android id>. Uri.Builder percent-encodes each value.
            Uri.Builder uriBuilder = Uri.parse(baseUrl + "new").buildUpon()
                    .appendQueryParameter("app_id", appId);

            // device ids are only added when available
            final String androidId = deviceIds.getAndroidId();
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

            // The url is assigned only after all parameters are appended, so a missing id simply
            // omits its key instead of sending an empty value.
            request.url = uriBuilder.toString();
            return request;
        }
    }

}
