// Stand-in for the YouTube Android Player API: the player handed to
// OnInitializedListener.onInitializationSuccess, plus the Provider / listener interfaces.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /** Loads the video's id without starting playback. */
    void cueVideo(String videoId);

    /** Something that can be initialized into a player (YouTubePlayerView). */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    /** Result of Provider.initialize. */
    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
