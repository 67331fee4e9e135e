/*
 * Receives download events for a map archive on behalf of a VersionChecker held in state and
 * relays them to the owner's executor listener. On a finished fresh download it extracts the
 * archive, loads the building data, writes the version file and marks the building in preferences;
 * for a cached run it only records the archive path, timestamp and a downloaded flag. Every
 * callback clears the target engine's connecting flag before it ends.
 */
package com.fenrovia.engine;

import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

final class DownloadCallback implements DownloadListener {
    /**
     * Every callback casts this to VersionChecker, so it must be built with one through the
     * one-argument constructor.
     */
    Object state;

    @Override
    public final void onError(String message) {
        VersionChecker checker = (VersionChecker) this.state;
        if (!checker.fromCache) {
            ((DownloadListener) checker.owner.executor).onError(message);
        }

        ((MapEngine) ((VersionChecker) this.state).owner.target).connecting = false;
    }

    @Override
    public final void onProgress(int progress, boolean finished) {
        if (finished) {
            SharedPreferences.Editor editor;
            if (!((VersionChecker) this.state).fromCache) {
                // Extraction runs before loadData, which reads the files directory
                // SAILSMap/<buildingId>/.
                MapEngine.extractMapArchive(((MapEngine) ((VersionChecker) this.state).owner.target).flags.mapZipFile, ((VersionChecker) this.state).owner.buildingId);

                try {
                    ((MapEngine) ((VersionChecker) this.state).owner.target).loadData(new File(MapEngine.appContext.getFilesDir(), "SAILSMap/" + ((VersionChecker) this.state).owner.buildingId + "/"));
                } catch (IOException | XmlPullParserException e) {
                    Throwable error = e;
                    error.printStackTrace();
                    ((DownloadListener) ((VersionChecker) this.state).owner.executor).onError(error.toString());
                    ((MapEngine) ((VersionChecker) this.state).owner.target).connecting = false;
                    // Returning here skips the version file and the preference flag, so a failed
                    // load leaves the building unmarked.
                    return;
                }

                String timestamp = ((MapEngine) ((VersionChecker) this.state).owner.target).flags.buildingInfo.version;
                // The version comes from the freshly loaded building info and is stored as
                // SAILSMap/<buildingId>.ver.
                MapEngine.writeTextFile(new File(MapEngine.appContext.getFilesDir(), "SAILSMap/" + ((VersionChecker) this.state).owner.buildingId + ".ver"), timestamp);
                // The key is the bare building id; the cached branch uses keys with suffixes
                // instead.
                editor = ((VersionChecker) this.state).preferences.edit().putBoolean(((VersionChecker) this.state).owner.buildingId, true);
            } else {
                ((VersionChecker) this.state).preferences.edit().putBoolean(((VersionChecker) this.state).owner.buildingId + " downloaded", true).apply();
                ((VersionChecker) this.state).preferences.edit().putString(((VersionChecker) this.state).owner.buildingId + " mapzipfile", ((MapEngine) ((VersionChecker) this.state).owner.target).flags.mapZipFile.getPath()).apply();
                // The cached branch writes three keys: "<id> downloaded", "<id> mapzipfile" with
                // the archive path and "<id> mapTimestamp" with the version; the first two apply
                // at once, the last with the shared apply below.
                editor = ((VersionChecker) this.state).preferences.edit().putString(((VersionChecker) this.state).owner.buildingId + " mapTimestamp", ((MapEngine) ((VersionChecker) this.state).owner.target).flags.buildingInfo.version);
            }

            // One apply commits whichever editor the branch built. Like errors, progress reaches
            // the owner's listener only when fromCache is false: a shown map downloads silently.
            editor.apply();
            if (!((VersionChecker) this.state).fromCache) ((DownloadListener) ((VersionChecker) this.state).owner.executor).onProgress(100, true);
        } else if (!((VersionChecker) this.state).fromCache) {
            ((DownloadListener) ((VersionChecker) this.state).owner.executor).onProgress(progress, false);
        }

        ((MapEngine) ((VersionChecker) this.state).owner.target).connecting = false;
    }

    /**
     * Only clears connecting, without notifying the listener.
     */
    public final void resetLoading() {
        ((MapEngine) ((VersionChecker) this.state).owner.target).connecting = false;
    }

    public DownloadCallback(Object state) {
        this.state = state;
    }

    public DownloadCallback() {
        this.state = new ArrayList();
    }
}
