/*
 * Starts UpdateService the way the host does, with the download URL as the "url" extra, and polls
 * UpdateService.downloadFlag until it leaves 1. The test then treats the flag as the outcome, with
 * 2 after a finished download and -1 after a missing file. It also checks the service's progress,
 * its filePath, and the written file against IndoorMapService.apk.
 */
package com.alveno.map.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.norsavia.org.tw.Screens;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.IndoorMapService;
import standin.StandInServer;

/** The app update as the host starts its service with the update's URL. */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    private static UpdateService download(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateService.class).putExtra("url", url);
        // startCommand(0, 1) passes flags 0 and start id 1. The download then proceeds while the
        // loop below waits.
        UpdateService service = Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1).get();
        // The ten-second bound stops a stuck download from hanging the test; the flag assertion
        // then fails instead.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && UpdateService.downloadFlag == 1) {
            Screens.settle(50);
        }
        return service;
    }

    @Test
    public void downloadsTheUpdateIntoTheServicesFolderAndTellsProgressDoneAndFailure() throws Exception {
        StandInServer.start();
        // Marks the last byte of the served file so the byte comparison also covers the end. The
        // later length check shows the file is 10000 bytes.
        IndoorMapService.apk[9999] = 7;
        UpdateService service = download("https://app-server.example/apk/norsavia.apk");
        assertEquals(2, UpdateService.downloadFlag);
        assertEquals(100, service.progress);
        File apk = new File(UpdateService.getDownloadDir(service), "norsavia.apk");
        assertEquals(apk.getAbsolutePath(), service.filePath);
        assertArrayEquals(IndoorMapService.apk, Files.readAllBytes(apk.toPath()));

        // Without a length the download still ends, its progress unknown until then.
        try {
            // Without a content length the progress stays 0, yet all 10000 bytes are still
            // written. The field is static, so the finally block restores it for later tests.
            IndoorMapService.contentLength = false;
            // Deleting the file first proves the second download writes it again rather than
            // leaving the first copy.
            apk.delete();
            service = download("https://app-server.example/apk/norsavia.apk");
            assertEquals(2, UpdateService.downloadFlag);
            assertEquals(0, service.progress);
            assertTrue(apk.length() == 10000);
        } finally {
            IndoorMapService.contentLength = true;
        }

        // An unknown path on the server ends the download with -1.
        download("https://app-server.example/apk/missing.apk");
        assertEquals(-1, UpdateService.downloadFlag);
    }
}
