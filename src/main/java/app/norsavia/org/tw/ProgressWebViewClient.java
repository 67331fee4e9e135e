/*
 * Shows a please-wait ProgressDialog while a WebView page loads: onPageStarted sets the message
 * and shows the dialog, and onPageFinished dismisses it. All kinds behave the same way in these
 * two callbacks. Only kind 6 changes link handling. It loads web and file URLs in the same WebView
 * and hands any other scheme to another app through an ACTION_VIEW intent started from a
 * WebSignExecuteActivity.
 */
package app.norsavia.org.tw;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.norsavia.org.tw.framework.GlobaleActivity;

final class ProgressWebViewClient extends WebViewClient {
   /**
    * Kind 6 casts this to WebSignExecuteActivity, so a client of that kind must be built with one.
    */
   final GlobaleActivity activity;
   /**
    * One dialog is shared by every page this client loads: it is shown on each page start and
    * dismissed on each page finish.
    */
   final ProgressDialog dialog;
   final int kind;

   public ProgressWebViewClient(GlobaleActivity activity, ProgressDialog dialog, int kind) {
      super();
      this.kind = kind;
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public final void onPageFinished(WebView webview, String url) {
      switch (this.kind) {
         case 0:
            super.onPageFinished(webview, url);
            // Calling dismiss on a dialog that is not showing returns without effect, so a finish
            // event with no matching start does no harm.
            this.dialog.dismiss();
            break;
         case 1:
            super.onPageFinished(webview, url);
            this.dialog.dismiss();
            break;
         case 2:
            super.onPageFinished(webview, url);
            this.dialog.dismiss();
            break;
         case 3:
            super.onPageFinished(webview, url);
            this.dialog.dismiss();
            break;
         case 4:
            super.onPageFinished(webview, url);
            this.dialog.dismiss();
            break;
         case 5:
            super.onPageFinished(webview, url);
            this.dialog.dismiss();
            break;
         case 6:
            super.onPageFinished(webview, url);
            this.dialog.dismiss();
            break;
         default:
            super.onPageFinished(webview, url);
            this.dialog.dismiss();
      }
   }

   @Override
   public final void onPageStarted(WebView webview, String url, Bitmap facicon) {
      switch (this.kind) {
         case 0:
            this.dialog.setMessage("請稍候...");
            // Calling show on a dialog that is already showing only brings it to the front, so
            // overlapping page starts still leave a single dialog.
            this.dialog.show();
            break;
         case 1:
            this.dialog.setMessage("請稍候...");
            this.dialog.show();
            break;
         case 2:
            this.dialog.setMessage("請稍候...");
            this.dialog.show();
            break;
         case 3:
            this.dialog.setMessage("請稍候...");
            this.dialog.show();
            break;
         case 4:
            this.dialog.setMessage("請稍候...");
            this.dialog.show();
            break;
         case 5:
            this.dialog.setMessage("請稍候...");
            this.dialog.show();
            break;
         case 6:
            this.dialog.setMessage("請稍候...");
            this.dialog.show();
            break;
         default:
            this.dialog.setMessage("請稍候...");
            this.dialog.show();
      }
   }

   @Override
   public final boolean shouldOverrideUrlLoading(android.webkit.WebView webview, String url) {
      switch (this.kind) {
         case 6:
            if (!url.toLowerCase().startsWith("http") && !url.toLowerCase().startsWith("https") && !url.toLowerCase().startsWith("file")) {
               // If no app handles the scheme, startActivity throws ActivityNotFoundException,
               // which the catch absorbs, so the tap simply does nothing.
               try {
                  Uri uri = Uri.parse(url);
                  Intent intent = new Intent("android.intent.action.VIEW", uri);
                  WebSignExecuteActivity wc = (WebSignExecuteActivity) this.activity;
                  wc.startActivity(intent);
               } catch (Exception e) {
                  e.getMessage();
               }
            } else {
               webview.loadUrl(url);
            }
            // Returning true stops the WebView from loading the URL on its own; web URLs are
            // loaded by the loadUrl call above instead.
            return true;
         default:
            // Other kinds leave every link to the WebView's default loading.
            return super.shouldOverrideUrlLoading(webview, url);
      }
   }
}
