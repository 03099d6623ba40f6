/*
 * Builds three modal dialogs on a given Activity. Each call makes a fresh Dialog, inflates its own
 * layout, fills the views, gives them the "up" animation from AnimationsAllUtils, wires listeners
 * and only then shows the dialog. cutomAlert shows HTML text with a share action and an OK button
 * that can start a follow-up Intent. sendEmail collects an address and passes it to
 * PeticionesRest.recuperarPassword. CustomSpinner lists MenuG items in a RecyclerView and narrows
 * them by title as the user types.
 */
package com.melsalia.lennkengroup.informa.utils

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SearchView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsalia.lennkengroup.informa.R
import com.melsalia.lennkengroup.informa.adapters.CustomSpinnerAdapter
import com.melsalia.lennkengroup.informa.modelos.MenuG
import java.util.Locale

object CustomDialog {

    /**
     * Because the dialog is not cancelable, back presses and outside touches do nothing, and the
     * OK button is the only way to close it. When intent is non-null, OK starts it and then
     * dismisses.
     */
    fun cutomAlert(activity: Activity, titulo:String, s:String, intent: Intent?){
        val dialog = Dialog(activity)
        // The no-title feature has to be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.custom_alert_layout)
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        dialog.window!!.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            )
        )
        val titulo_AlertCustom = dialog.findViewById<TextView>(R.id.Titulo_AlertCustom)
        val contenidoCustomAlert = dialog.findViewById<TextView>(R.id.contenidoCustomAlert)
        val ok_customAlert = dialog.findViewById<Button>(R.id.ok_customAlert)
        val contenedorTitulo = dialog.findViewById<RelativeLayout>(R.id.ContenedorTitulo)
            val compartir = dialog.findViewById<ImageView>(R.id.compartir)

        titulo_AlertCustom.text = titulo
        // s is parsed as HTML, so any markup in it is rendered as styled text rather than shown
        // literally.
        contenidoCustomAlert.text = Html.fromHtml(s)

        titulo_AlertCustom.animation = AnimationsAllUtils.getUp(activity)
        contenidoCustomAlert.animation = AnimationsAllUtils.getUp(activity)
        compartir.animation = AnimationsAllUtils.getUp(activity)

        compartir.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The title and body go through fromHtml again, so the shared plain text carries
                // their visible text with the tags removed.
                val simpleSiteUrl = "CNDH Informa\n" + "Glosario\n${Html.fromHtml(titulo)}\n${Html.fromHtml(s)}"
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    " Te invitamos a descargar nuestra aplicación CNDH Informa. \n http://descargas.example/Content/informa.html \n \n$simpleSiteUrl\n"
                )
                // The chooser asks the user to pick a target app for the text each time share is
                // tapped.
                activity.startActivity(Intent.createChooser(shareIntent, "Campartir"))
            }
        })

        ok_customAlert.text = "Aceptar"
        ok_customAlert.setTextColor(Color.parseColor("#FFFFFF"))


        ok_customAlert.animation = AnimationsAllUtils.getUp(activity)

        // With no intent, OK only closes the dialog. Otherwise OK starts the activity first and
        // then dismisses.
        if (intent ==null){
            ok_customAlert.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dialog.dismiss()
                }
            })
        }else{

            ok_customAlert.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    activity.startActivity(intent)
                    dialog.dismiss()
                }
            })
        }
        dialog.show()
    }


    fun sendEmail(activity: Activity){
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Unlike cutomAlert, this dialog can be closed with back or an outside touch, and nothing
        // is sent in that case.
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.enviar_email)
        dialog.window!!.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            )
        )
        val titulo_AlertCustom = dialog.findViewById<TextView>(R.id.Titulo_AlertCustom)
        val contenidoCustomAlert = dialog.findViewById<TextView>(R.id.contenidoCustomAlert)
        val ok_customAlert = dialog.findViewById<Button>(R.id.ok_customAlert)
        val contenedorTitulo = dialog.findViewById<RelativeLayout>(R.id.ContenedorTitulo)
        val email = dialog.findViewById<EditText>(R.id.email)

        titulo_AlertCustom.text = "Recuperar contraseña"
        contenidoCustomAlert.text = "Ingrese su correo para recuperar su contraseña por favor."

        titulo_AlertCustom.animation = AnimationsAllUtils.getUp(activity)
        contenidoCustomAlert.animation = AnimationsAllUtils.getUp(activity)

        ok_customAlert.text = "Enviar"
        ok_customAlert.setTextColor(Color.parseColor("#FFFFFF"))


        ok_customAlert.animation = AnimationsAllUtils.getUp(activity)

        email.animation = AnimationsAllUtils.getUp(activity)

            ok_customAlert.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The only check is that the address is non-empty and contains "@". For
                    // example, "a@b" is sent and the dialog closes, while "ab" shows a toast and
                    // the dialog stays open for another try.
                    if (email.length() > 0 && email.text.toString().contains("@")) {
                        PeticionesRest.recuperarPassword(activity, email.text.toString())
                        dialog.dismiss()
                    } else {
                        MensajesUI.mensajeToast(activity, "correo no valido")
                    }
                }
            })
        dialog.show()
    }

    fun CustomSpinner(activity: Activity, list: List<MenuG>, valor:String,titulo:String){
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.custom_spinner)
        val search = dialog.findViewById<SearchView>(R.id.searchIdCSpinner)
        val itemsSpinner = dialog.findViewById<RecyclerView>(R.id.recycladorCSpinner)
        val titleSpinner = dialog.findViewById<TextView>(R.id.titleSpinner)

        titleSpinner.text =titulo
            itemsSpinner.setHasFixedSize(true)
            itemsSpinner.layoutManager = LinearLayoutManager(activity)
            var adapterspinner = CustomSpinnerAdapter(activity, list)
            itemsSpinner.adapter = adapterspinner

        // Returning false on submit leaves the SearchView's default handling in place. Filtering
        // happens only as the text changes.
        search.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            // Each change filters the full original list, not the last result, so deleting
            // characters widens the matches again. An empty query matches every item, because
            // every string contains "". When nothing matches, a toast appears and an empty list is
            // shown.
            override fun onQueryTextChange(newText: String): Boolean {
                val filteredModelList: MutableList<MenuG> = filter(list, newText)
                if(filteredModelList.size > 0) {
                    adapterspinner.setFilter(filteredModelList)
                    return true
                } else {
                    Toast.makeText(activity, "No se encontraron coincidencias", Toast.LENGTH_SHORT).show()
                    filteredModelList.clear()
                    adapterspinner.setFilter(filteredModelList)
                    return false
                }}
            // This is a case-insensitive substring match on titulo in the default locale. For
            // example, query "ley" keeps "Leyes" and drops "Normas". titulo!! throws if any MenuG
            // has a null titulo.
            private fun filter(models: List<MenuG>, query:String):MutableList<MenuG>{
                var query = query
                query = query.lowercase(Locale.getDefault())

                val filteredModelList: MutableList<MenuG> = ArrayList()
                for (model in models) {
                    val text = model.titulo!!.lowercase(Locale.getDefault())
                    if(text.contains(query)) {
                        filteredModelList.add(model)
                    }
                }
                // The captured adapterspinner variable is reassigned here, so the setFilter call
                // that follows in onQueryTextChange acts on this new adapter built from the
                // filtered items.
                adapterspinner = CustomSpinnerAdapter(activity, filteredModelList)
                itemsSpinner.layoutManager = LinearLayoutManager(activity)
                itemsSpinner.adapter = adapterspinner
                adapterspinner.notifyDataSetChanged()
                return filteredModelList
            }
        })

        dialog.show()
    }
}
