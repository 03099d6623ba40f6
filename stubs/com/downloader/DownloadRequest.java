// Stand-in for the PRDownloader library: one download. start() runs an HTTP GET of the URL on a
// worker thread, writing the body to dirPath/fileName (directories are created). All listener
// calls are posted to the main thread, in order: onStartOrResume, onProgress..., then
// onDownloadComplete or onError. Up to 5 redirects are followed (also http <-> https).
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
    private static final int MAX_REDIRECCIONES = 5;
    private static final long INTERVALO_PROGRESO_MS = 100;

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final PRDownloaderConfig config;
    private final Handler principal = new Handler(Looper.getMainLooper());

    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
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
        onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /** Starts the download and returns its id. */
    public int start(final OnDownloadListener listener) {
        final int id = siguienteId.getAndIncrement();
        Thread hilo = new Thread(new Runnable() {
            @Override
            public void run() {
                descargar(listener);
            }
        }, "PRDownloader-" + id);
        hilo.setDaemon(true);
        hilo.start();
        return id;
    }

    private void descargar(final OnDownloadListener listener) {
        if (onStartOrResumeListener != null) {
            final OnStartOrResumeListener l = onStartOrResumeListener;
            principal.post(new Runnable() {
                @Override
                public void run() {
                    l.onStartOrResume();
                }
            });
        }
        File archivo = null;
        HttpURLConnection conexion = null;
        try {
            URL actual = new URL(url);
            int codigo;
            int redirecciones = 0;
            while (true) {
                conexion = (HttpURLConnection) actual.openConnection();
                conexion.setConnectTimeout(config.connectTimeout);
                conexion.setReadTimeout(config.readTimeout);
                conexion.setInstanceFollowRedirects(false);
                codigo = conexion.getResponseCode();
                String destino = conexion.getHeaderField("Location");
                if (codigo >= 300 && codigo < 400 && destino != null
                        && redirecciones < MAX_REDIRECCIONES) {
                    redirecciones++;
                    conexion.disconnect();
                    actual = new URL(actual, destino);
                    continue;
                }
                break;
            }
            if (codigo >= 400) {
                fallar(listener, new Error(false, true, "HTTP " + codigo + " for " + actual));
                return;
            }
            long total = conexion.getContentLengthLong();
            File dir = new File(dirPath);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create directory " + dir);
            }
            archivo = new File(dir, fileName);
            long leidos = 0;
            long ultimoAviso = 0;
            long avisado = 0;
            InputStream in = conexion.getInputStream();
            OutputStream out = new FileOutputStream(archivo);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    leidos += n;
                    long ahora = System.currentTimeMillis();
                    if (ahora - ultimoAviso >= INTERVALO_PROGRESO_MS || leidos == total) {
                        ultimoAviso = ahora;
                        avisado = leidos;
                        avisarProgreso(leidos, total);
                    }
                }
                if (leidos != avisado) {
                    avisarProgreso(leidos, total);
                }
            } finally {
                try {
                    out.close();
                } finally {
                    in.close();
                }
            }
            principal.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadComplete();
                }
            });
        } catch (IOException e) {
            if (archivo != null) archivo.delete();
            fallar(listener, new Error(true, false, e.toString()));
        } catch (RuntimeException e) {
            if (archivo != null) archivo.delete();
            fallar(listener, new Error(false, false, e.toString()));
        } finally {
            if (conexion != null) conexion.disconnect();
        }
    }

    private void avisarProgreso(long leidos, long total) {
        final OnProgressListener l = onProgressListener;
        if (l == null) return;
        final Progress progreso = new Progress(leidos, total);
        principal.post(new Runnable() {
            @Override
            public void run() {
                l.onProgress(progreso);
            }
        });
    }

    private void fallar(final OnDownloadListener listener, final Error error) {
        principal.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }
}
