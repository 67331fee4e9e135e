/*
 * Downloads one file on a background thread into the update service's download directory, reports
 * percent progress, and ends by handing the service either the file's absolute path or a failure.
 * The service is held only weakly, so each main-thread callback (`onPreExecute`,
 * `onProgressUpdate`, `onPostExecute`) first checks that it still exists. The request URL is built
 * by passing the given address through `ServerOrigin.of`. If a file with the same name already
 * exists and its size equals the server's reported Content-Length, that file is returned without
 * downloading again.
 */
package com.alveno.map.service;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import app.service.ServerOrigin;

final class DownloadTask extends AsyncTask<String, Integer, String> {
    /**
     * Weak so the running task does not keep the service alive; a collected service makes the
     * callbacks do nothing.
     */
    private WeakReference<UpdateService> serviceRef;

    public DownloadTask(UpdateService svc) {
        this.serviceRef = new WeakReference(svc);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        UpdateService svc = (UpdateService)this.serviceRef.get();
        if (svc != null) {
            UpdateService.onDownloadStart(svc);
        }

    }

    protected String doInBackground(String... strings) {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        String downloadUrl = strings[0];
        File downloadDir = UpdateService.getDownloadDir((UpdateService)this.serviceRef.get());
        String fileName = (downloadUrl == null || TextUtils.isEmpty(downloadUrl)) ? "noName.apk" : downloadUrl.substring(downloadUrl.lastIndexOf("/"));
        File file = new File(downloadDir, fileName);
        File dir = file.getParentFile();
        // The directory chain is created before `createNewFile`, which cannot create missing
        // parents.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String filePath;
        try {
            URL url = new URL(ServerOrigin.of(downloadUrl));
            connection = (HttpURLConnection)url.openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            // Any status other than 200 yields null, so `onPostExecute` reports a failure.
            if (connection.getResponseCode() != 200) {
                return null;
            }

            // `getContentLength` gives -1 when the length is unknown, so an existing file never
            // matches it and is deleted and fetched again.
            long urlFiles = (long)connection.getContentLength();
            if (file.exists()) {
                // Reuse is decided by size alone; the contents are not compared.
                if (urlFiles == file.length()) {
                    String existingPath = file.getAbsolutePath();
                    return existingPath;
                }

                file.delete();
            }

            file.createNewFile();
            inputStream = connection.getInputStream();
            // `false` truncates rather than appends.
            fileOutputStream = new FileOutputStream(file, false);
            byte[] bs = new byte[4096];
            int downloadBytes = 0;

            int count;
            while((count = inputStream.read(bs)) > 0) {
                fileOutputStream.write(bs, 0, count);
                // `100L` makes the product a long, so large byte counts cannot overflow an int;
                // e.g. 250,000 of 1,000,000 bytes gives 25.
                downloadBytes += count;
                // Without a known length (-1 or 0) the progress stays 0 until the download is done.
                Integer data = urlFiles > 0 ? (int)(downloadBytes * 100L / urlFiles) : 0;
                this.publishProgress(new Integer[]{data});
            }

            filePath = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return filePath;
    }

    protected void onPostExecute(String filePath) {
        super.onPostExecute(filePath);
        UpdateService svc = (UpdateService)this.serviceRef.get();
        if (svc != null) {
            if (filePath != null) {
                // A non-null path means success; null from any early return or exception is
                // reported as a failure.
                UpdateService.onDownloadComplete(svc, filePath);
            } else {
                UpdateService.onDownloadFailed(svc);
            }

        }
    }

    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        int downloadFlag = UpdateService.downloadFlag;
        UpdateService svc = (UpdateService)this.serviceRef.get();
        if (svc != null) {
            // The value is the percent computed in `doInBackground`, 0 to 100.
            UpdateService.updateProgress(svc, values[0]);
        }
    }
}
