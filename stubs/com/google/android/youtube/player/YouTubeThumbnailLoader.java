// Stand-in for the YouTube Android Player API: loads a video's thumbnail into a
// YouTubeThumbnailView. setVideo records the id; the "loaded" callback goes to the listener as
// soon as both the id and the listener are set (in either order), once per setVideo.
// No image is fetched. After release() the loader does nothing.
package com.google.android.youtube.player;

public class YouTubeThumbnailLoader {

    private final YouTubeThumbnailView view;
    private OnThumbnailLoadedListener listener;
    private String pendiente;
    private boolean liberado;

    YouTubeThumbnailLoader(YouTubeThumbnailView view) {
        this.view = view;
    }

    public void setVideo(String videoId) {
        if (liberado) return;
        view.videoCargado = videoId;
        pendiente = videoId;
        entregar();
    }

    public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener) {
        if (liberado) return;
        this.listener = listener;
        entregar();
    }

    public void release() {
        liberado = true;
        listener = null;
        pendiente = null;
    }

    private void entregar() {
        if (listener != null && pendiente != null) {
            String id = pendiente;
            pendiente = null;
            listener.onThumbnailLoaded(view, id);
        }
    }

    public interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

        void onThumbnailError(YouTubeThumbnailView view, ErrorReason reason);
    }

    public enum ErrorReason {
        NETWORK_ERROR,
        INTERNAL_ERROR,
        UNKNOWN
    }
}
