// Stand-in for the PRDownloader library: listener called on the main thread when the download starts.
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
