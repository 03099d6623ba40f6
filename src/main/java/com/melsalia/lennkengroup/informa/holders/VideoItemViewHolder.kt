package com.melsalia.lennkengroup.informa.holders

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.melsalia.lennkengroup.informa.R
import com.melsalia.lennkengroup.informa.activitys.YoutubePlayerActivity
import com.google.android.youtube.player.YouTubeThumbnailView

class VideoItemViewHolder(itemview: View, context: Activity) : RecyclerView.ViewHolder(itemview) {
    var video: YouTubeThumbnailView?
    var uri: String? = null

    init {
        // The cast throws during construction if the view with this id is not a
        // YouTubeThumbnailView.
        video = itemview.findViewById<View>(R.id.videoItem) as YouTubeThumbnailView
        itemview.setOnClickListener { view ->
            val intent = Intent(view.context, YoutubePlayerActivity::class.java)
            // uri is read at tap time, so if it was never assigned, the extra is null.
            intent.putExtra("video_id", uri)
            view.context!!.startActivity(intent)
        }
    }
}
