// Stand-in for the SimpleAuth (com.jaychang.sa) social sign-in library: result of a connect call.
package com.jaychang.sa;

public interface AuthCallback {
    void onSuccess(SocialUser socialUser);

    void onError(Throwable error);

    void onCancel();
}
