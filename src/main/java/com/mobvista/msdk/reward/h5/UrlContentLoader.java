/*
 * Fetches a page body over HTTP on a new thread and reports the result through EndingPageManager's
 * DownloadCallback. An empty URL or one that is not a network URL fails at once on the caller's
 * thread, and onStart is never called. Otherwise onStart runs on the worker thread, followed by
 * onSuccess or onFailed.
 */
package com.mobvista.msdk.reward.h5;

import android.webkit.URLUtil;

import com.mobvista.msdk.base.utils.CommonLogUtil;
import com.mobvista.msdk.base.utils.StringUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UrlContentLoader {

    /**
     * 获取终页地址源码
     */
    public static void fetchContent(final String url, final EndingPageManager.DownloadCallback callback) {
        // The failure is reported synchronously here, before any thread exists, so callers see
        // onFailed without a preceding onStart.
        if (StringUtils.isNull(url) || !URLUtil.isNetworkUrl(url)) {
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isSuccess = false;
                String content = null;
                InputStream inputStream = null;
                HttpURLConnection urlConnection = null;
                try {
                    if (callback != null) {
                        callback.onStart();
                    }
                    //下载终页地址源码
                    urlConnection = (HttpURLConnection) new URL(url).openConnection();
                    int responseCode = urlConnection.getResponseCode();
                    CommonLogUtil.d("DownLoadUtils", "response code " + responseCode);
                    // Any status other than 200 leaves isSuccess false, so the request ends in
                    // onFailed.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        inputStream = urlConnection.getInputStream();
                        byte[] bytes = new byte[1500];
                        java.io.ByteArrayOutputStream responseBody = new java.io.ByteArrayOutputStream();
                        int count;

                        while ((count = inputStream.read(bytes)) != -1) {
                            responseBody.write(bytes, 0, count);
                        }
                        // The bytes are collected whole before decoding as UTF-8, so a multi-byte
                        // character split across two 1500-byte reads still decodes correctly.
                        content = responseBody.toString("UTF-8");
                        isSuccess = true;
                        CommonLogUtil.d("DownLoadUtils", "getStringFromUrl ok, length=" + content.length());
                    }
                } catch (Exception e) {
                    isSuccess = false;
                    CommonLogUtil.e("DownLoadUtils", "getStringFromUrl failed " + e.getLocalizedMessage());
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failing close turns an otherwise good read into a failure.
                            isSuccess = false;
                        }
                    }
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
                // 只接受带有结束标记的完整源码
                if (isSuccess && StringUtils.notNull(content) && content.length() > 0 && content.contains("<mobvistaloadend></mobvistaloadend>")) {
                    // Callbacks run on the worker thread, after the stream and connection have
                    // been released.
                    if (callback != null) {
                        callback.onSuccess(content);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed();
                    }
                }
            }
        }).start();
    }
}
