/*
 * Callback for a building-info fetch. On failure it clears connecting and, unless the load came
 * from cache, reports an error to the executor. On success it reads the stored version file and
 * starts a map download when its text differs from the fetched version or when the load was not
 * from cache.
 */
package com.fenrovia.engine;

import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

final class VersionChecker implements BuildingFetchCallback{
    final MapLoadTask owner; final boolean fromCache;
    final SharedPreferences preferences;

    public final void onFailure() {
        ((MapEngine) owner.target).connecting=false;
        if(!fromCache) ((DownloadListener) owner.executor).onError("failed to get building info on network");
    }

    @Override
    public final void onLoaded(){
        String currentVer="";

        // The version file lives under the app's files directory at SAILSMap/<buildingId>.ver.
        File file = new File(MapEngine.appContext.getFilesDir(), "SAILSMap/" + owner.buildingId + ".ver");

        try {
            FileInputStream inputStream = new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

            StringBuilder stringBuilder = new StringBuilder();
            String line;

            // Every line is re-appended with a newline, so a one-line file holding 3 reads as
            // "3\n", matching the version plus newline compared below.
            while ((line = reader.readLine()) != null) {stringBuilder.append(line);stringBuilder.append("\n");}

            reader.close();
            currentVer = stringBuilder.toString();
            inputStream.close();
        } catch (Exception e) { e.printStackTrace(); currentVer=""; }

        if(!currentVer.equals(((MapEngine) owner.target).flags.buildingInfo.version + "\n") || !fromCache) {
            ((MapEngine) owner.target).flags.downloadMap(new DownloadCallback(this));}
    }

    VersionChecker(MapLoadTask a, boolean b, SharedPreferences pref){ owner =a; fromCache=b; preferences=pref; }
}
