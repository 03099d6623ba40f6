// Stand-in for the PRDownloader library: entry point. initialize() sets the timeouts;
// download(url, dirPath, fileName) starts a request builder. The download itself is a plain
// HTTP GET done in DownloadRequest.
package com.downloader;

import android.content.Context;

public class PRDownloader {
    static volatile PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();

    private PRDownloader() {
    }

    public static void initialize(Context context) {
        initialize(context, PRDownloaderConfig.newBuilder().build());
    }

    public static void initialize(Context context, PRDownloaderConfig config) {
        // The context is not needed: files go to the given path, and there is no database.
        PRDownloader.config = config != null ? config : PRDownloaderConfig.newBuilder().build();
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
