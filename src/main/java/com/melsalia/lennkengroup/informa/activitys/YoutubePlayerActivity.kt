/*
 * Plays a YouTube video whose id arrives in the "video_id" intent extra. onCreate initializes the
 * YouTubePlayerView with DeveloperKey.DEVELOPER_KEY and passes this activity as the listener. On
 * success the video is cued rather than started. getYouTubePlayerProvider returns the same view to
 * YouTubeFailureRecoveryActivity.
 */
package com.melsalia.lennkengroup.informa.activitys

import android.os.Bundle

import com.melsalia.lennkengroup.informa.R
import com.melsalia.lennkengroup.informa.utils.DeveloperKey
import com.melsalia.lennkengroup.informa.utils.YouTubeFailureRecoveryActivity
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView

class YoutubePlayerActivity : YouTubeFailureRecoveryActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youtube_player)

        val youTubeView = findViewById<YouTubePlayerView>(R.id.youtube_view)
        youTubeView.initialize(DeveloperKey.DEVELOPER_KEY, this)
    }

    public override fun onInitializationSuccess(provider: YouTubePlayer.Provider?, player: YouTubePlayer?, wasRestored: Boolean) {
        // Cueing is skipped when the player was restored, so the restored player keeps its current
        // video.
        if (!wasRestored) {
            var  VIDEO_ID = getIntent().getStringExtra("video_id");
            player?.cueVideo(VIDEO_ID)
        }
    }

    override fun getYouTubePlayerProvider(): YouTubePlayer.Provider {
        return findViewById<YouTubePlayerView>(R.id.youtube_view)
    }
}
