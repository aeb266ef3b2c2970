/*
 * Defines the sessionEnd protocol call as a POST and builds it. Factory.buildSessionEnd takes a
 * base request from the inherited buildRequest and sets a JSON content-type header on it. It then
 * points the URL at baseUrl plus sessionEnd. The body is a SessionEnd message that wraps a newly
 * created SessionStart for the same app id, serialized with toJson.
 */
package com.vungle.publisher.protocol;

import com.vungle.publisher.net.http.HttpRequest;
import com.vungle.publisher.protocol.message.SessionEnd;
import com.vungle.publisher.protocol.message.SessionStart;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;

public final class SessionEndHttpRequest extends ProtocolHttpRequest {

    @Override
    protected final RequestType getRequestType() {
        return RequestType.sessionEnd;
    }

    @Override
    protected final HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }

    /**
     * Protected, so outside code gets instances through Factory.createRequest rather than by
     * calling new.
     */
    protected SessionEndHttpRequest() {/* no-op */}

    @Singleton
    public static class Factory extends ProtocolHttpRequest.RequestFactory {
        @Override protected final HttpRequest createRequest() {
            return new SessionEndHttpRequest();
        }

        /**
         * Only the sessionStartFactory held by this object is used here; the SessionEnd itself
         * comes from the static SessionEnd.Factory.create.
         */
        @Inject public SessionEnd.Factory sessionEndFactory;

        @Inject Factory() {}

        /**
         * appId and duration are copied into the message unchanged, with no range check here.
         */
        protected final SessionEndHttpRequest buildSessionEnd(final long appId,
                                                              final long duration) throws JSONException {

            // POST /sessionEnd
            final SessionEndHttpRequest request = (SessionEndHttpRequest) buildRequest();
            
            // content type application/json
            request.headers.putString("Content-Type", "application/json");
            
            // url
            request.url = baseUrl + "sessionEnd";
            
            // body
            final SessionStart sessionStart = sessionEndFactory.sessionStartFactory.create(appId);
            final SessionEnd sessionEnd = SessionEnd.Factory.create();
            sessionEnd.sessionStart = sessionStart;
            sessionEnd.duration = duration;
            // If toJson throws JSONException, it leaves this method and no request is returned,
            // even though the header and url are already set.
            request.body = sessionEnd.toJson();

            return request;
        }
    }
}
