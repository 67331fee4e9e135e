/*
 * Service that starts a DownloadTask for the URL in its start intent, with static helpers through
 * which that task reports start, progress, completion or failure into shared state.
 */
package com.alveno.map.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;

/**
 * Downloads the app update whose URL the starting intent gives in "url" (DownloadTask) and keeps
 * its state in downloadFlag: 1 downloading, 2 done, -1 failed.
 */
public class UpdateService extends Service {
    /**
     * Static, so the state outlives this service instance and is shared by every instance.
     */
    public static int downloadFlag;
    int progress;
    String filePath;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start request is ignored while a download runs, and a null intent is skipped.
        if (intent != null && downloadFlag != 1) {
            new DownloadTask(this).execute(intent.getStringExtra("url"));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    static File getDownloadDir(UpdateService service) {
        File dir = service.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files directory is used instead.
        return dir != null ? dir : service.getFilesDir();
    }

    static void onDownloadStart(UpdateService service) {
        downloadFlag = 1;
        service.progress = 0;
    }

    static void updateProgress(UpdateService service, int progress) {
        service.progress = progress;
    }

    static void onDownloadComplete(UpdateService service, String filePath) {
        downloadFlag = 2;
        service.filePath = filePath;
        service.stopSelf();
    }

    static void onDownloadFailed(UpdateService service) {
        downloadFlag = -1;
        service.stopSelf();
    }
}
