// Stand-in for the YouTube Android Player API: the player view (a FrameLayout that can be
// declared in XML). initialize() succeeds at once with a player that only records the video id
// it was asked to cue; getVideoCargado() reads it back.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final Reproductor reproductor = new Reproductor();

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, reproductor, false);
    }

    /** Id of the last video cued on this view's player, or null if none yet. */
    public String getVideoCargado() {
        return reproductor.videoCargado;
    }

    private static final class Reproductor implements YouTubePlayer {
        String videoCargado;

        @Override
        public void cueVideo(String videoId) {
            videoCargado = videoId;
        }
    }
}
