/*
 * Downloads a PDF from a URL into a cndh folder under the app's external Downloads directory, then
 * opens it in an external viewer once the download finishes. DescargarPDF sets up PRDownloader,
 * makes sure the folder exists and starts the download. Its listeners only log, except the
 * completion listener, which ends the loading indicator and passes the finished file's path to
 * mostrarPDF. mostrarPDF wraps the file in a URI suited to the Android version and sends an
 * ACTION_VIEW intent from the given Activity.
 */
package com.melsalia.lennkengroup.informa.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import android.widget.Toast
import androidx.core.content.FileProvider
import com.downloader.Error
import com.downloader.OnCancelListener
import com.downloader.OnDownloadListener
import com.downloader.OnPauseListener
import com.downloader.OnProgressListener
import com.downloader.OnStartOrResumeListener
import com.downloader.PRDownloader
import com.downloader.PRDownloaderConfig
import com.facebook.FacebookSdk
import java.io.File

object PDFManager {
    fun DescargarPDF(
            context: Activity,
            nombre: String,
            url: String,
    ) {
        try {
            val loading = LoadingCustom(context, "Descargando...")
            PRDownloader.initialize(context)
            // The downloader keeps no database record, so progress is not stored for resuming
            // later; both timeouts are 30000 ms, that is 30 seconds.
            val config = PRDownloaderConfig.newBuilder()
                    .setDatabaseEnabled(false)
                    .setReadTimeout(30000)
                    .setConnectTimeout(30000)
                    .build()
            PRDownloader.initialize(
                    FacebookSdk.getApplicationContext(),
                    config
            )
            val contextWrapper = ContextWrapper(context)
            val paht1 = contextWrapper.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            // The folder path ends in a slash so the file name can be appended directly; if
            // getExternalFilesDir returns null, the string concatenation yields "null/cndh/".
            val absolut = paht1?.absolutePath + "/cndh/"
            Log.e("absolut", absolut)
            val directory = File(absolut)
            if (!directory.exists()) {
                directory.mkdirs()
            }
            // The file is saved as the given name plus ".pdf", so a nombre of "informe" becomes
            // informe.pdf in the cndh folder; the progress log multiplies before dividing to keep
            // integer precision, so 512 of 2048 bytes logs 512*100/2048 = 25%, and the returned id
            // is not used further.
            val downloadId = PRDownloader.download(url, absolut, "$nombre.pdf")
                    .build()
                    .setOnStartOrResumeListener(OnStartOrResumeListener {
                        Log.d(
                                "PDFManager",
                                "OnStartOrResumeListener. onStartOrResume"
                        )
                    })
                    .setOnPauseListener(OnPauseListener { })
                    .setOnCancelListener(OnCancelListener {
                        Log.d(
                                "PDFManager",
                                "OnCancelListener. onCancel"
                        )
                    })
                    .setOnProgressListener(OnProgressListener { progress ->
                        Log.d(
                                "PDFManager",
                                "Progress = " + progress.currentBytes * 100 / progress.totalBytes + "%"
                        )
                    })
                    .start(object : OnDownloadListener {
                        override fun onDownloadComplete() {
                            Log.d(
                                    "PDFManager",
                                    "OnDownloadListener. onDownloadComplete"
                            )
                            loading.endLoading()
                            // The path is rebuilt from the same folder and file name given to the
                            // download, so it points at the file just written.
                            mostrarPDF(absolut + nombre + ".pdf", context)
                        }

                        override fun onError(error: Error) {
                            Log.e("errorPDF", error.toString())
                            Log.d(
                                    "PDFManager",
                                    "onError. isConnectionError = "
                                            + error.isConnectionError + ", isServerError = " + error.isServerError
                            )
                            // On failure the connection and server flags are logged and endLoading
                            // is still called, but mostrarPDF is not.
                            loading.endLoading()
                        }
                    })
        } catch (e: Exception) {
            // Only exceptions thrown while configuring and starting the download reach here;
            // failures during the transfer arrive through onError instead.
            Log.e("PdfManager", "Error: $e")
        }
        // Runs whether or not setup failed, and before the asynchronous download has finished.
        Log.e("PdfManager", "Check: ")
    }

    fun mostrarPDF(
            pathPDF: String,
            context: Activity,
    ) {
        Log.e("ruta2", pathPDF)
        val file = File(pathPDF)
        val intent = Intent(Intent.ACTION_VIEW)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val photoURI = FileProvider.getUriForFile(
                    context,
                    "com.melsalia.lennkengroup.informa",
                    file
            )
            intent.setDataAndType(photoURI, "application/pdf")
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/pdf")
        }
        // Lets the receiving viewer read the content URI without holding storage permission
        // itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            // When no installed app handles application/pdf, startActivity throws
            // ActivityNotFoundException, which is caught so a short toast is shown instead.
            context.startActivity(intent)
        } catch (e: Exception) {
            Log.e("err", e.toString())
            Toast.makeText(
                    context,
                    "No existe una aplicación para abrir el PDF",
                    Toast.LENGTH_SHORT
            ).show()
        }
    }
}
