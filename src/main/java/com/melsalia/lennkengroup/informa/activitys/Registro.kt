/*
 * Collects sign-up data in a form and sends it to the server. onCreate binds the views in init
 * before onClicks wires the button, and that order matters because every later access uses !! on
 * the view fields. On a tap, validarFormulario must return 1 and Connection.isConnected must hold.
 * Only then is a RegistroUsuario filled from the fields and handed to PeticionesRest.setRegistro.
 */
package com.melsalia.lennkengroup.informa.activitys

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.EditText
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import com.melsalia.lennkengroup.informa.R
import com.melsalia.lennkengroup.informa.modelos.RegistroUsuario
import com.melsalia.lennkengroup.informa.utils.Connection
import com.melsalia.lennkengroup.informa.utils.MensajesUI
import com.melsalia.lennkengroup.informa.utils.PeticionesRest

@SuppressLint("Registered")
class Registro : AppCompatActivity() {

    var usuario: EditText? = null
    var apellido1: EditText? = null
    var apellido2: EditText? = null
    var password: EditText? = null
    var confPasswordo: EditText? = null
    var ingresar: RelativeLayout? = null
    var email:EditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and setContentView so that it applies when the
        // layout is inflated.
        setTheme(R.style.temaMenu)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registro)
        init()
        onClicks()
    }

    fun onClicks() {
        ingresar!!.setOnClickListener {
            // Because && short-circuits, the connection is checked only after validation passes. A
            // missing connection ends the tap silently at this point.
            if (validarFormulario() == 1 && Connection.isConnected(this)) {
                val registroEnviar = RegistroUsuario()
                registroEnviar.setEmail(email!!.text.toString())
                registroEnviar.setConfirmPassword(confPasswordo!!.text.toString())
                registroEnviar.setFirstName(usuario!!.text.toString())
                registroEnviar.setLastName(apellido1!!.text.toString())
                registroEnviar.setLoginSource("mobile")
                registroEnviar.setPassword(password!!.text.toString())
                // The email text is sent both as the email and as the user name.
                registroEnviar.setUserName(email!!.text.toString())
                PeticionesRest.setRegistro(this@Registro, registroEnviar)
            }
        }

    }


    fun init() {
        usuario = findViewById(R.id.usuario)
        apellido1 = findViewById(R.id.apellido1)
        apellido2 = findViewById(R.id.apellido2)
        password = findViewById(R.id.password)
        confPasswordo = findViewById(R.id.confirmar)
        ingresar = findViewById(R.id.ingresar)
        email = findViewById(R.id.email)
    }

    /**
     * Checks the fields in a fixed order and returns 0 at the first failure, marking that field
     * with error_formulario and showing a toast. It returns 1 only when every check passes. Each
     * branch resets only the previously checked field to facebook_shape. For example, submitting
     * with Nombre empty marks Nombre. Filling it and leaving Primer apellido empty then resets
     * Nombre and marks apellido.
     */
    fun validarFormulario(): Int {

        if (usuario!!.text.toString().equals("")) {
            usuario!!.setBackground(getDrawable(R.drawable.error_formulario))
            MensajesUI.mensajeToast(this, "Es requerido el campo Nombre (s)")
            return 0
        } else if (apellido1!!.text.toString().equals("")) {
            usuario!!.setBackground(getDrawable(R.drawable.facebook_shape))
            apellido1!!.setBackground(getDrawable(R.drawable.error_formulario))
            MensajesUI.mensajeToast(this, "Es requerido el campo Primer apellido")
            return 0
        } else if (email!!.text.toString().equals("")  || !email!!.text.toString().contains("@")) {
            apellido1!!.setBackground(getDrawable(R.drawable.facebook_shape))
            email!!.setBackground(getDrawable(R.drawable.error_formulario))
            MensajesUI.mensajeToast(this, "Es requerido el campo Correo Electrónico")
            return 0
        }else if(password!!.text.toString().equals("")){
            email!!.setBackground(getDrawable(R.drawable.facebook_shape))
            password!!.setBackground(getDrawable(R.drawable.error_formulario))
            MensajesUI.mensajeToast(this, "Es requerido el campo Contraseña")
            return 0
        }else if(confPasswordo!!.text.toString().equals("")){
            password!!.setBackground(getDrawable(R.drawable.facebook_shape))
            confPasswordo!!.setBackground(getDrawable(R.drawable.error_formulario))
            MensajesUI.mensajeToast(this, "Es requerido el campo Confirmar contraseña")
            return 0
        }else if(!(password!!.text.toString()!!.equals(confPasswordo!!.text.toString()))){
            password!!.setBackground(getDrawable(R.drawable.error_formulario))
            confPasswordo!!.setBackground(getDrawable(R.drawable.error_formulario))
            MensajesUI.mensajeToast(this, "Las contraseñas no coinciden")
            return 0
        }else{
            // On success only the two password fields are reset. Any other field still keeps the
            // background it was last given.
            password!!.setBackground(getDrawable(R.drawable.facebook_shape))
            confPasswordo!!.setBackground(getDrawable(R.drawable.facebook_shape))

        }

            return 1
    }
}
