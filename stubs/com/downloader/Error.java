// Stand-in for the PRDownloader library: why a download failed.
// Server error: the server answered with HTTP status >= 400. Connection error: an IOException
// (no network, timeout, bad URL, write failure...).
package com.downloader;

public class Error {
    private final boolean connectionError;
    private final boolean serverError;
    private final String detalle;

    Error(boolean connectionError, boolean serverError, String detalle) {
        this.connectionError = connectionError;
        this.serverError = serverError;
        this.detalle = detalle;
    }

    public boolean isConnectionError() {
        return connectionError;
    }

    public boolean isServerError() {
        return serverError;
    }

    @Override
    public String toString() {
        return "Error{connectionError=" + connectionError + ", serverError=" + serverError
                + ", " + detalle + "}";
    }
}
