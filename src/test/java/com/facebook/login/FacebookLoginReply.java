/*
 * The request and the token both carry only public_profile, and the token result pairs them under
 * LoginFragment.RESULT_KEY.
 */
package com.facebook.login;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;

import java.util.Collections;
import java.util.Date;

/**
 * What Facebook's login screen hands back to the app after the user signed in (the sign-in
 * service itself is not rebuilt): a token for the given user, in the reply intent that
 * LoginManager reads.
 */
public class FacebookLoginReply {
    public static Intent success(String token, String applicationId, String userId) {
        // Native login with fallback, audience FRIENDS and auth type rerequest, for the given
        // application id.
        LoginClient.Request request = new LoginClient.Request(LoginBehavior.NATIVE_WITH_FALLBACK,
                Collections.singleton("public_profile"), DefaultAudience.FRIENDS, "rerequest", applicationId, "auth");
        // The token expires 3,600,000 ms (one hour) after creation; its last refresh is now and
        // its source is WEB_VIEW.
        AccessToken accessToken = new AccessToken(token, applicationId, userId, Collections.singleton("public_profile"),
                null, AccessTokenSource.WEB_VIEW, new Date(System.currentTimeMillis() + 3600000L), new Date(), null);
        return new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, accessToken));
    }
}
