/*
 * Holds the shared state for cloud map requests. The static part is the base URL, the header array
 * and the signature string. Each instance has its own HTTP params, cache directory, building
 * record and cancel flag. The constructor sets a 10 s connect timeout and a 20 s socket timeout
 * with redirects off, and derives the signature from the app's signing certificate. initHeaders
 * must run before BuildingFetchTask or MapZipDownloadTask, since both read headers. downloadMap
 * checks connectivity and the record's path, then starts MapZipDownloadTask on a new thread.
 */
package com.fenrovia.engine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.Header;
import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

final class CloudMapClient {
static String baseUrl = "https://cloud.indoormap.example";
private static String signature;
/**
 * Slot 0 holds Authorization, slot 1 Verifier and slot 2 Version; each slot is null until
 * initHeaders fills it.
 */
static Header[] headers = new Header[3];
File cacheDir;
DownloadTarget buildingInfo;
File mapZipFile;
boolean cancelled;
private Context context;
final BasicHttpParams httpParams;

public CloudMapClient() {
this.cacheDir = null;
this.buildingInfo = new DownloadTarget();
this.mapZipFile = null;
this.cancelled = false;
this.context = MapEngine.appContext;
this.httpParams = new BasicHttpParams();
  HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
  HttpConnectionParams.setSoTimeout(httpParams, 20000);
  HttpClientParams.setRedirecting(this.httpParams, false);
  
  try{
	  
  String name=context.getPackageName();
  
  PackageManager pm=context.getPackageManager();
  PackageInfo inf=pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
  
  
  // Each signature overwrites the field, so with several signers the last one's digest is kept.
  for (final Signature sigature: inf.signatures) {
      final MessageDigest md = MessageDigest.getInstance("SHA");
      md.update(sigature.toByteArray());
      // The value is the Base64 of the SHA-1 digest with the line breaks of Base64.DEFAULT
      // removed, followed by ";" and the package name.
      CloudMapClient.signature=Base64.encodeToString(md.digest(),Base64.DEFAULT).replace("\n", "")+";"+name;
  }
  
  }
  catch(PackageManager.NameNotFoundException nnfe){
	  nnfe.toString();
  }
  catch(NoSuchAlgorithmException e){
	  e.toString();
  }
  catch(Exception e){
	  e.toString();
  }
  
}

public static HttpClient createHttpClient() {
	return new DefaultHttpClient();
}

static void initHeaders(final String userToken) {
final String verifier = CloudMapClient.signature;
final String version = MapEngine.version;
CloudMapClient.headers[0] = (Header)new AuthorizationHeader(userToken);
CloudMapClient.headers[1] = (Header)new VerifierHeader(verifier);
CloudMapClient.headers[2] = (Header)new VersionHeader(version);
}

/**
 * MapLoadTask calls this for a building whose map was loaded before, cutting both timeouts to 5 s.
 */
final void shortenTimeouts() {
  HttpConnectionParams.setConnectionTimeout(this.httpParams, 5000);
  HttpConnectionParams.setSoTimeout(this.httpParams, 5000);
}

final void downloadMap(final DownloadListener listener) {
final Context context = this.context;
final Object o = context.getSystemService("connectivity");
final NetworkInfo info = ((ConnectivityManager)o).getActiveNetworkInfo();
if (info != null && info.isConnectedOrConnecting()) {
}
else {
listener.onError("no internet");
return;
}
// The cache directory is looked up on first download and then reused.
if (this.cacheDir == null) {
this.cacheDir = this.context.getCacheDir();
}
if (buildingInfo.path == null) {
listener.onError("no map zip in this building");
return;
}
new Thread((Runnable)new MapZipDownloadTask(this, listener)).start();
}
}
