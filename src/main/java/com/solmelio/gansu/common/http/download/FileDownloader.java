/*
 * Holds the progress callback that HttpRequest calls after each written chunk and once more when a
 * download completes.
 */
package com.solmelio.gansu.common.http.download;

/**
 * 文件下载
 */
public class FileDownloader {
    public static class Task {
        /**
         * 下载进度回调
         */
        public interface ProgressListener {
            /**
             * During a download, total is the body's content length, which OkHttp gives as -1 when
             * it is unknown; the last call passes the byte count as both current and total.
             */
            void onProgress(long current, long total, boolean finished);
        }
    }
}
