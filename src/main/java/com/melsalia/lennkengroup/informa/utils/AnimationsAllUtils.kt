/*
 * Loads the left, right, up and down view animations from XML resources. Each one's duration is
 * set to 800 ms, replacing whatever duration the resource declares. Every call loads a new
 * Animation, so callers such as CustomDialog can give each view its own instance without shared
 * state.
 */
package com.melsalia.lennkengroup.informa.utils

import android.content.Context
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.melsalia.lennkengroup.informa.R

object AnimationsAllUtils {

    fun getLeft(context: Context): Animation{
        val animBlink: Animation = AnimationUtils.loadAnimation(context,
            R.anim.left_item
        )
        animBlink.duration=800
        return animBlink
    }

    fun getRigth(context: Context): Animation{
        val animBlink: Animation = AnimationUtils.loadAnimation(context,
            R.anim.rigth_item
        )
        animBlink.duration=800
        return animBlink
    }

    fun getUp(context: Context): Animation{
        val animBlink: Animation = AnimationUtils.loadAnimation(context,
            R.anim.up_item
        )
        animBlink.duration=800
        return animBlink
    }

    fun getDown(context: Context): Animation{
        val animBlink: Animation = AnimationUtils.loadAnimation(context,
            R.anim.down_item
        )
        animBlink.duration=800
        return animBlink
    }
}
