// Stand-in for the SimpleAuth (com.jaychang.sa) social sign-in library: the signed-in user.
// The stand-in sign-in only issues an access token.
package com.jaychang.sa;

public class SocialUser {
    private final String accessToken;

    public SocialUser(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
