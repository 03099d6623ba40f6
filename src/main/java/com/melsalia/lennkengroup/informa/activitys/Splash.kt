/*
 * Launch screen that runs full-screen, opens the database, initializes Facebook and Firebase, and
 * resets the screen preferences before moving on to Menu. On API 23 and above the remaining work
 * waits for the permission result in onRequestPermissionsResult. Below API 23 it runs straight
 * from onCreate. Both paths send the same EnvioPushID (app 1, Firebase token, device id, source
 * "android") through PeticionesRest.setTokenFirebase. They then open Menu after a four-second
 * sleep on a background thread.
 */
package com.melsalia.lennkengroup.informa.activitys

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.View
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import com.melsalia.lennkengroup.informa.R
import com.melsalia.lennkengroup.informa.database.AppDatabase
import com.melsalia.lennkengroup.informa.modelos.EnvioPushID
import com.melsalia.lennkengroup.informa.utils.GlobalVariables
import com.melsalia.lennkengroup.informa.utils.PeticionesRest
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId

class Splash : AppCompatActivity() {

    /**
     * The three permissions requested together. onRequestPermissionsResult expects exactly three
     * results to match this array.
     */
    private val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
    /**
     * This value identifies the request issued from onCreate and matched in the when branch.
     */
    private val MULTIPLE_PERMISSIONS_REQUEST_CODE = 3
    /**
     * Returns "" when READ_PHONE_STATE is not granted and "not_found" if any exception is thrown.
     * Otherwise it returns the telephony device id, falling back to Build.SERIAL when that id is
     * null or empty.
     */
    fun getUniqueIMEIId(context: Context): String {
        try {

            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return ""
            }
            var imei = telephonyManager.getDeviceId()
            if ((imei == null) || imei.isEmpty()) {
                imei = android.os.Build.SERIAL;
            }
            return imei;
        } catch (e: Exception) {
            e.printStackTrace()

            return "not_found"
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            MULTIPLE_PERMISSIONS_REQUEST_CODE -> {
                // All three must be granted, unless a denied one can't be asked again. Otherwise, or
                // with an empty result, the request repeats with a toast.
                if (grantResults.size == 3 && permissions.indices.none { grantResults[it] != PackageManager.PERMISSION_GRANTED && shouldShowRequestPermissionRationale(permissions[it]) }) {
                    val obj = EnvioPushID()
                    obj.appID = 1
                    // getToken can return null while no token has been generated yet, so pushID
                    // may be null here.
                    obj.pushID = FirebaseInstanceId.getInstance().getToken()
                    obj.imei = getUniqueIMEIId(this)
                    obj.sourceLogin = "android"
                    // Any exception from the send is discarded so that the move to Menu still
                    // happens.
                    try {
                        PeticionesRest.setTokenFirebase(obj)
                    }catch ( e:Exception){

                    }
                    // The wait runs off the main thread so the splash stays responsive.
                    // startActivity and finish are then called from this worker thread.
                    Thread {

                        Thread.sleep(4000)
                        val intent = Intent(this@Splash, Menu::class.java)
                        startActivity(intent)
                        finish()
                    }.start()
                } else {
                    // A new request calls back into this method with fresh results, so asking
                    // repeats until the grant condition holds.
                    requestPermissions(permissions, MULTIPLE_PERMISSIONS_REQUEST_CODE)
                    Toast.makeText(this,"Debes aceptar los permisos para una experiencia mas optima con la aplicacion.",Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.tema10)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        hideSystemUI()




        // Called for its effect on the database. The returned instance is not kept.
        AppDatabase.getAppDataBase(this)

        FacebookSdk.sdkInitialize(applicationContext);
        AppEventsLogger.activateApp(this)
        FirebaseApp.initializeApp(this)
        FirebaseInstanceId.getInstance().getToken()
        // These three values are overwritten on every launch with the ones for the menu screen.
        GlobalVariables.setPreferences(this,"tema","ic_house")
        GlobalVariables.setPreferences(this,"pantalla","menu")
        GlobalVariables.setPreferences(this,"titulo","Inicio")
        // "notificaciones" defaults to "true" only when no value is stored, so a value set earlier
        // survives relaunches.
        if(GlobalVariables.getPreferences(this,"notificaciones") == null){
            GlobalVariables.setPreferences(this,"notificaciones","true")
        }

        // Runtime permission requests exist only from API 23, so older devices skip straight to
        // registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, MULTIPLE_PERMISSIONS_REQUEST_CODE)
        }else{
            val obj = EnvioPushID()
            obj.appID = 1
            obj.pushID = FirebaseInstanceId.getInstance().getToken()
            obj.imei = getUniqueIMEIId(this)
            obj.sourceLogin = "android"
            try {
                PeticionesRest.setTokenFirebase(obj)
            }catch ( e:Exception){

            }

            Thread {
                Thread.sleep(4000)
                val intent = Intent(this@Splash, Menu::class.java)
                startActivity(intent)
                finish()
            }.start()
        }

    }


    /**
     * The flags are reapplied each time the window regains focus. The bars can return after a
     * dialog such as the permission prompt.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideSystemUI()
        }
    }


    // This snippet hides the system bars.
    private fun hideSystemUI() {
        // Set the IMMERSIVE flag.
        // Set the content to appear under the system bars so that the content
        // doesn't resize when the system bars hide and show.
        // Hide the nav bar and status bar
        val decorView = window.decorView
        // With SYSTEM_UI_FLAG_IMMERSIVE (not the sticky variant), a swipe from the edge brings the
        // bars back until the flags are set again.
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                or View.SYSTEM_UI_FLAG_IMMERSIVE)
    }
}
