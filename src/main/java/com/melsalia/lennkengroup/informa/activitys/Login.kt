/*
 * Login screen that signs users in through PeticionesRest.setLogin in three ways: typed user and
 * password, a Facebook access token, or a Twitter access token. onCreate applies the theme, looks
 * up the views in init and only then wires the click handlers in onCLicks, which reach those views
 * through !!. Each login call also sends the device id from imei and the Firebase token, or an
 * empty string when there is none yet. The other links open the terms, a password-reset email
 * dialog or the Registro screen.
 */
package com.melsalia.lennkengroup.informa.activitys

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import com.melsalia.lennkengroup.informa.R
import com.melsalia.lennkengroup.informa.utils.CustomDialog
import com.melsalia.lennkengroup.informa.utils.MensajesUI
import com.melsalia.lennkengroup.informa.utils.PeticionesRest
import com.google.firebase.iid.FirebaseInstanceId
import com.jaychang.sa.AuthCallback
import com.jaychang.sa.SocialUser
import com.jaychang.sa.facebook.SimpleAuth

import java.util.Arrays

class Login : AppCompatActivity() {
    var TAG = "Login"
    var usuario: EditText? = null
    var password: EditText? = null
    var registrate: TextView? = null
    var restaurar: TextView? = null
    var terminos: TextView? = null
    var ingresar: RelativeLayout? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the theme applies to the window and the views created next.
        setTheme(R.style.temaMenu)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        init()
        onCLicks()
        // The token can be null until Firebase has produced one, which is why every login call
        // falls back to an empty string.
        val token = FirebaseInstanceId.getInstance().token
        Log.e("tokenF", token.toString())
    }

    fun init() {
        usuario = findViewById(R.id.usuario)
        password = findViewById(R.id.password)
        registrate = findViewById(R.id.registrate)
        ingresar = findViewById(R.id.ingresar)
        restaurar = findViewById(R.id.restaurarPass)
        terminos = findViewById(R.id.leyTerminos)
    }

    fun onCLicks() {
        terminos!!.setOnClickListener { PeticionesRest.onClickGeneral(this, "Terminos y Condiciones", "trminosycondiciones") }
        restaurar!!.setOnClickListener { CustomDialog.sendEmail(this) }
        registrate!!.setOnClickListener { startActivity(Intent(this, Registro::class.java)) }
        findViewById<View>(R.id.facebook).setOnClickListener { connectFacebook() }
        findViewById<View>(R.id.twitter).setOnClickListener { conectTwitter() }
        // Checks the user first, then the password. The empty field gets the error background and
        // a toast, and the other gets the normal one. Example: a filled user with an empty
        // password marks only the password and sends nothing; with both filled, both backgrounds
        // reset and setLogin is called.
        ingresar!!.setOnClickListener {
            if (!usuario!!.text.toString().equals("")) {
                if (!password!!.text.toString().equals("")) {
                    password!!.setBackground(getDrawable(R.drawable.facebook_shape))
                    // Positional arguments: user and password go in the fourth and fifth slots.
                    // The last two slots carry a Facebook and a Twitter token in the social
                    // logins, so here both are empty.
                    PeticionesRest.setLogin(this@Login, "android", "password", usuario!!.text.toString(), password!!.text.toString(), imei,
                            FirebaseInstanceId.getInstance().token ?: "", " ", " ", "0000", "0000", "", "")
                } else {
                    password!!.setBackground(getDrawable(R.drawable.error_formulario))
                    MensajesUI.mensajeToast(this@Login, "Es necesario ingresar la Contraseña")
                }
                usuario!!.setBackground(getDrawable(R.drawable.facebook_shape))
            } else {
                usuario!!.setBackground(getDrawable(R.drawable.error_formulario))
                password!!.setBackground(getDrawable(R.drawable.facebook_shape))
                MensajesUI.mensajeToast(this@Login, "Es necesario ingresar el Usuario")
            }
        }
    }

    fun connectFacebook() {
        // Requests birthday and friends permissions along with the login.
        val permissions = Arrays.asList("user_birthday", "user_friends")
        SimpleAuth.connectFacebook(permissions, object : AuthCallback {
            override fun onSuccess(socialUser: SocialUser?) {
                Log.d(TAG, "userId:" + socialUser!!.userId)
                Log.d(TAG, "email:" + socialUser.email)
                Log.d(TAG, "accessToken received:" + (socialUser.accessToken != null))
                Log.d(TAG, "profilePictureUrl:" + socialUser.profilePictureUrl)
                Log.d(TAG, "username:" + socialUser.username)
                Log.d(TAG, "fullName:" + socialUser.fullName)
                Log.d(TAG, "pageLink:" + socialUser.pageLink)
                // Same call as the form login, but with empty user and password and the Facebook
                // access token in the second-to-last slot.
                PeticionesRest.setLogin(this@Login, "android", "password", "", "", imei, FirebaseInstanceId.getInstance().token ?: "", " ", " ", "0000", "0000", socialUser.accessToken, "")
            }

            override fun onError(error: Throwable?) {
                Log.d(TAG, error.toString())
                // On failure the Facebook connection is also dropped through SimpleAuth.
                desconectarFacebook()
            }

            override fun onCancel() {
                Log.d(TAG, "Canceled")
            }
        })
    }

    fun desconectarFacebook() {
        SimpleAuth.disconnectFacebook()
    }

    fun conectTwitter() {
        com.jaychang.sa.twitter.SimpleAuth.connectTwitter(object : AuthCallback {
            override fun onSuccess(socialUser: SocialUser?) {
                Log.d(TAG, "token received:" + (socialUser!!.accessToken != null))
                Log.d(TAG, "data:" + socialUser.toString())
                // Twitter's access token goes in the last slot instead, with the Facebook slot
                // empty.
                PeticionesRest.setLogin(this@Login, "android", "password", "", "", imei, FirebaseInstanceId.getInstance().token ?: "", " ", " ", "0000", "0000", "", socialUser.accessToken)
            }

            override fun onError(error: Throwable?) {
                Log.d(TAG, "error:$error")
                desconectarTwitter()
            }

            // Cancelling Twitter does nothing, not even logging.
            override fun onCancel() {}
        })
    }

    fun desconectarTwitter() {
        com.jaychang.sa.twitter.SimpleAuth.disconnectTwitter()
    }

    // Identificador del dispositivo, con un valor fijo si no hay permiso o no está disponible
    val imei: String
        get() {
            // Computed again on every read. The device id is read only when READ_PHONE_STATE is
            // granted, and the "" + turns it into a String; otherwise the same fixed string is
            // returned.
            val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            return if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                if (telephonyManager.deviceId != null) "" + telephonyManager.deviceId else "1245421rwe"
            } else {
                "1245421rwe"
            }
        }
}
