/*
 * Defines the sessionStart protocol call as a POST and builds it through the nested Factory.
 * buildSessionStart takes a base request from the inherited buildRequest and adds a JSON
 * content-type header. It sets the URL to baseUrl plus sessionStart. The body is the JSON form of
 * the SessionStart message that the injected sessionStartFactory creates for the given app id.
 */
package com.vungle.publisher.protocol;

import com.vungle.publisher.net.http.HttpRequest;
import com.vungle.publisher.protocol.message.SessionStart;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;

public final class SessionStartHttpRequest extends ProtocolHttpRequest {

    @Override
    protected final RequestType getRequestType() {
        return RequestType.sessionStart;
    }

    @Override
    protected final HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }

    protected SessionStartHttpRequest() {/* no-op */}

    @Singleton
    public static class Factory extends ProtocolHttpRequest.RequestFactory {
        @Override protected final HttpRequest createRequest() {
            return new SessionStartHttpRequest();
        }

        @Inject public SessionStart.Factory sessionStartFactory;

        @Inject Factory() {}

        protected final SessionStartHttpRequest buildSessionStart(final long appId)
                                                                                   throws JSONException {

            // POST /sessionStart
            final SessionStartHttpRequest request = (SessionStartHttpRequest) buildRequest();
            
            // content type application/json
            request.headers.putString("Content-Type", "application/json");
            
            // url
            request.url = baseUrl + "sessionStart";

            // body
            final SessionStart message = sessionStartFactory.create(appId);
            // A JSONException from toJson propagates to the caller, and the request is then not
            // returned.
            request.body = message.toJson();
            return request;
        }
    }
}
