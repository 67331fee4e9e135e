/*
 * Downloads the building's map zip from buildingInfo.path into the cache directory. It reports
 * percentage progress and finishes with onProgress(100, true), or reports onError. The three
 * CloudMapClient.headers go on the request, so initHeaders must have run first. The file is named
 * buildingInfo.name + ".zip" and must resolve inside cacheDir. Setting cloud.cancelled stops the
 * copy loop and suppresses the final done report.
 */
package com.fenrovia.engine;

import app.service.ServerOrigin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class MapZipDownloadTask implements Runnable {
final DownloadListener listener;
final CloudMapClient cloud;

MapZipDownloadTask(final CloudMapClient cloud, final DownloadListener listener) {
super();
this.cloud = cloud;
this.listener = listener;
}

/**
 * Canonical paths resolve ".." and links. Appending the separator keeps a sibling such as /cache2
 * from matching /cache, and a name like "../x" resolves outside and is rejected.
 */
private static boolean isInside(final File base, final File file) throws IOException {
final String basePath = base.getCanonicalPath();
final String filePath = file.getCanonicalPath();
final String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
return filePath.startsWith(prefix);
}

@Override
public final void run() {
final DownloadListener listener = this.listener;
final CloudMapClient cloud = this.cloud;
try {
final URL url = new URL(ServerOrigin.of(cloud.buildingInfo.path));
final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
connection.setConnectTimeout(20000);
connection.setRequestProperty(CloudMapClient.headers[0].getName(), CloudMapClient.headers[0].getValue());
connection.setRequestProperty(CloudMapClient.headers[1].getName(), CloudMapClient.headers[1].getValue());
connection.setRequestProperty(CloudMapClient.headers[2].getName(), CloudMapClient.headers[2].getValue());

final int responseCode = connection.getResponseCode();
if (responseCode == 200) {
final InputStream input = connection.getInputStream();
try {
final int cl = connection.getContentLength();
// A zero or unknown (−1) length is rejected because progress divides by it.
if (cl == 0 || cl == -1) {
listener.onError("package length error");
return;
}

final String filename = cloud.buildingInfo.name + ".zip";
final File baseDir = new File(String.valueOf(cloud.cacheDir));
final File zipFile = new File(String.valueOf(cloud.cacheDir) + "/" + filename);
if (!isInside(baseDir, zipFile)) {
listener.onError("package name error");
return;
}
cloud.buildingInfo.file = zipFile;
cloud.mapZipFile = cloud.buildingInfo.file;
final FileOutputStream output = new FileOutputStream(cloud.mapZipFile);
try {
final byte[] buffer = new byte[4096];
int count = 0;
while (true) {
final int read = input.read(buffer);
if (read == -1) {
break;
}
// Cancellation is checked after each read and before the write, and the partial file stays on
// disk.
if (cloud.cancelled) {
break;
}
output.write(buffer, 0, read);
count += read;
// The long multiplication avoids int overflow. Example: 2,000,000 bytes of 4,000,000 gives 50; in
// int, count×100 would overflow past about 21 MB.
listener.onProgress((int) ((long) count * 100 / cl), false);
}
output.flush();
}
finally {
output.close();
}
}
finally {
// Runs on the early returns too, closing the stream and the connection.
input.close();
connection.disconnect();
}
if (!cloud.cancelled) {
listener.onProgress(100, true);
}

}
else {
listener.onError("network error!");
}
}
catch (IOException e) {
final IOException e2 = e;
e2.printStackTrace();
listener.onError(e2.toString());
}
}
}
