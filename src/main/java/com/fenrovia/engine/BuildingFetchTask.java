/*
 * Fetches one building's record over HTTP on whatever thread runs it and fills the shared
 * CloudMapClient.buildingInfo with the record's id, map-zip download path and zip update time. The
 * listener must be a VersionChecker, because every outcome casts to it. A 200 reply with JSON that
 * parses calls onLoaded. Any other status, a JSON error or an I/O failure calls onFailure. Each
 * run builds its own client and shuts its connection manager down in finally.
 */
package com.fenrovia.engine;

import app.service.ServerOrigin;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;

final class BuildingFetchTask implements Runnable {
final BuildingFetchCallback listener;
final CloudMapClient cloud;
final String buildingId;

BuildingFetchTask(final CloudMapClient cloud, final String buildingId, final BuildingFetchCallback listener) {
super();
this.cloud = cloud;
this.buildingId = buildingId;
this.listener = listener;
}

@Override
public final void run() {
final BuildingFetchCallback listener = this.listener;
final CloudMapClient cloud = this.cloud;
final BasicHttpParams params = cloud.httpParams;

final HttpClient client = CloudMapClient.createHttpClient();
final HttpGet get = new HttpGet(ServerOrigin.of(CloudMapClient.baseUrl + "/building/read/" + buildingId));
get.setHeaders(CloudMapClient.headers);
get.setParams(params);
try {
final HttpResponse response = client.execute(get);
if (response.getStatusLine().getStatusCode() == 200) {
final String data = EntityUtils.toString(response.getEntity());
// buildingInfo is replaced before parsing, so if parsing throws, it holds a fresh record with only
// the fields set so far.
cloud.buildingInfo = new DownloadTarget();
final JSONObject json = new JSONObject(data);
cloud.buildingInfo.getClass();
// Each of these reads throws JSONException when its key is missing or has the wrong type, so a
// record without name, desc, upfloor, downfloor or pub ends in onFailure.
json.getString("name");
// The server's _id becomes the record name, which MapZipDownloadTask later uses as the zip file
// name.
cloud.buildingInfo.name = json.getString("_id");
cloud.buildingInfo.getClass();
json.getString("desc");
cloud.buildingInfo.getClass();
json.getInt("upfloor");
cloud.buildingInfo.getClass();
json.getInt("downfloor");
cloud.buildingInfo.getClass();
json.getBoolean("pub");
final DownloadTarget buildingInfo = cloud.buildingInfo;

if (!json.isNull("mapzip")) {
// path stays null when mapzip is null, and downloadMap then reports "no map zip in this building".
buildingInfo.path = CloudMapClient.baseUrl+ "/building/getMapzip" + "?mapzip=" + json.getString("mapzip");
}

if (!json.isNull("mapzipUpdateTime")) {
buildingInfo.version = json.getString("mapzipUpdateTime");
}

((VersionChecker)listener).onLoaded();
}
else if (response.getStatusLine().getStatusCode() ==  302 ) {

// A 302 arrives here instead of being followed, because CloudMapClient's params turn redirecting
// off; its body is read and dropped.
EntityUtils.toString(response.getEntity());
((VersionChecker)listener).onFailure();
}
else {
get.getURI().toString();
((VersionChecker)listener).onFailure();
}
}
catch (JSONException e2) {
e2.printStackTrace();
e2.toString();
((VersionChecker)listener).onFailure();
}
catch (ClientProtocolException e3) {
final ClientProtocolException e = e3;
e.printStackTrace();
e.toString();
((VersionChecker)listener).onFailure();
}
catch (IOException e4) {
final IOException e5 = e4;
e5.printStackTrace();
e5.toString();
((VersionChecker)listener).onFailure();
}
finally {
client.getConnectionManager().shutdown();
}
}
}
