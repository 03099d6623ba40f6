// Stand-in for the PRDownloader library: listener called on the main thread if the download is cancelled (this stand-in never cancels).
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
