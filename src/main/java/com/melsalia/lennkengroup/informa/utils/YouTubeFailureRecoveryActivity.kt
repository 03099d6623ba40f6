package com.melsalia.lennkengroup.informa.utils

import android.content.Intent
import android.widget.Toast

import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer

/**
 * Base de las actividades con reproductor: si la inicialización falla muestra el diálogo de
 * recuperación o un toast, y al volver de ese diálogo inicializa el reproductor de nuevo.
 */
abstract class YouTubeFailureRecoveryActivity : YouTubeBaseActivity(), YouTubePlayer.OnInitializedListener {

    override fun onInitializationFailure(provider: YouTubePlayer.Provider?, errorReason: YouTubeInitializationResult?) {
        if (errorReason!!.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show()
        } else {
            Toast.makeText(this, "Error al iniciar el reproductor: $errorReason", Toast.LENGTH_LONG).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            getYouTubePlayerProvider().initialize(DeveloperKey.DEVELOPER_KEY, this)
        }
    }

    protected abstract fun getYouTubePlayerProvider(): YouTubePlayer.Provider

    companion object {
        private const val RECOVERY_DIALOG_REQUEST = 1
    }
}
