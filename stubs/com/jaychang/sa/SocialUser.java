// Stand-in for the SimpleAuth (com.jaychang.sa) social sign-in library: the signed-in user.
// The stand-in sign-in only issues an access token; the profile fields are null.
package com.jaychang.sa;

public class SocialUser {
    private final String userId;
    private final String accessToken;
    private final String email;
    private final String username;
    private final String fullName;
    private final String profilePictureUrl;
    private final String pageLink;

    public SocialUser(String userId, String accessToken, String email, String username,
                      String fullName, String profilePictureUrl, String pageLink) {
        this.userId = userId;
        this.accessToken = accessToken;
        this.email = email;
        this.username = username;
        this.fullName = fullName;
        this.profilePictureUrl = profilePictureUrl;
        this.pageLink = pageLink;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getEmail() {
        return email;
    }

    public String getUsername() {
        return username;
    }

    public String getFullName() {
        return fullName;
    }

    public String getProfilePictureUrl() {
        return profilePictureUrl;
    }

    public String getPageLink() {
        return pageLink;
    }

    // The token itself is left out, so logging the user does not log it.
    @Override
    public String toString() {
        return "SocialUser{userId=" + userId + ", email=" + email + ", username=" + username
                + ", fullName=" + fullName + ", profilePictureUrl=" + profilePictureUrl
                + ", pageLink=" + pageLink + ", accessToken=" + (accessToken != null ? "<set>" : "null") + "}";
    }
}
