// Stand-in for the SimpleAuth (com.jaychang.sa) social sign-in library, Facebook part.
// connectFacebook answers onSuccess at once (on the calling thread) with a SocialUser whose access
// token is issued here: a random UUID made on the first connect and kept until disconnectFacebook,
// so connecting again while connected gives the same token. getAccessToken() reads it (null when
// disconnected).
package com.jaychang.sa.facebook;

import com.jaychang.sa.AuthCallback;
import com.jaychang.sa.SocialUser;

import java.util.List;
import java.util.UUID;

public final class SimpleAuth {
    private static String token;

    private SimpleAuth() {
    }

    public static void connectFacebook(List<String> scopes, AuthCallback callback) {
        String actual;
        synchronized (SimpleAuth.class) {
            if (token == null) token = UUID.randomUUID().toString();
            actual = token;
        }
        callback.onSuccess(new SocialUser(null, actual, null, null, null, null, null));
    }

    public static synchronized void disconnectFacebook() {
        token = null;
    }

    /** The token issued by the current Facebook connection, or null if not connected. */
    public static synchronized String getAccessToken() {
        return token;
    }

}
