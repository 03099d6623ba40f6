// Stand-in for the PRDownloader library: one download. start() runs an HTTP GET of the URL on a
// worker thread, writing the body to dirPath/fileName (directories are created). All listener
// calls are posted to the main thread, in order: onStartOrResume, onProgress..., then
// onDownloadComplete or onError. Pause and cancel never happen here.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequest {
    private static final AtomicInteger siguienteId = new AtomicInteger(1);

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final PRDownloaderConfig config;
    private final Handler principal = new Handler(Looper.getMainLooper());

    private OnStartOrResumeListener onStartOrResumeListener;
    private OnProgressListener onProgressListener;

    DownloadRequest(String url, String dirPath, String fileName, PRDownloaderConfig config) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.config = config;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /** Starts the download and returns its id. */
    public int start(final OnDownloadListener listener) {
        Thread hilo = new Thread(() -> descargar(listener));
        hilo.setDaemon(true);
        hilo.start();
        // Each start gets the next counter value. PRDownloader instead derives the id from url,
        // dirPath and fileName, so the same target always gets the same id.
        return siguienteId.getAndIncrement();
    }

    private void descargar(OnDownloadListener listener) {
        if (onStartOrResumeListener != null) principal.post(onStartOrResumeListener::onStartOrResume);
        File archivo = new File(dirPath, fileName);
        HttpURLConnection conexion = null;
        try {
            conexion = (HttpURLConnection) new URL(url).openConnection();
            conexion.setConnectTimeout(config.connectTimeout);
            conexion.setReadTimeout(config.readTimeout);
            int codigo = conexion.getResponseCode();
            if (codigo >= 400) {
                Error error = new Error(false, true, "HTTP " + codigo + " for " + url);
                principal.post(() -> listener.onError(error));
                return;
            }
            long total = conexion.getContentLengthLong();
            File dir = archivo.getParentFile();
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create directory " + dir);
            try (InputStream in = conexion.getInputStream(); OutputStream out = new FileOutputStream(archivo)) {
                byte[] buf = new byte[8192];
                long leidos = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    leidos += n;
                    Progress progreso = new Progress(leidos, total);
                    OnProgressListener l = onProgressListener;
                    if (l != null) principal.post(() -> l.onProgress(progreso));
                }
            }
            principal.post(listener::onDownloadComplete);
        } catch (IOException | RuntimeException e) {
            archivo.delete();
            Error error = new Error(e instanceof IOException, false, e.toString());
            principal.post(() -> listener.onError(error));
        } finally {
            if (conexion != null) conexion.disconnect();
        }
    }
}
