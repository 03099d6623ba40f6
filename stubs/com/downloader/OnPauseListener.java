// Stand-in for the PRDownloader library: listener called on the main thread if the download is paused (this stand-in never pauses).
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
