/*
 * Multi-role helper that prints log messages and errors to standard output, maps a Status to an
 * exception, and returns no cache file. It ignores agreement-dialog results and cancels. The type
 * code set at construction only changes toString, which returns "Failed" for type 7; the
 * no-argument constructor sets type 1. A shared instance is created lazily through createInstance.
 */
package core;

import com.google.android.gms.common.api.Status;

import java.io.File;
import java.util.logging.Level;

import transform.Key;

import client.ApiException;

import client.UnknownApiException;

import com.google.android.gms.common.api.internal.StatusExceptionMapper;

import logging.HttpUtil;

import cache.AgreementDialogListener;

import cache.BooleanCallback;

public class ErrorLogger implements BooleanCallback, StatusExceptionMapper, HttpUtil {
   private static ErrorLogger instance;
   public final int type;
   public static int count;

   /**
    * Creates the shared instance on the first call only; later calls keep the existing one.
    */
   public static void createInstance() {
      if(instance == null) {
         instance = new ErrorLogger();
      }

   }

   @Override
   public final void logMessage(Level level, String s) {
      System.out.println("[" + level + "] " + s);
   }

   @Override
   public final File getCacheFile(Key key) {
      // No cache file is provided, so callers always get null.
      return null;
   }

   @Override
   public final void onResult(Key eventKey, AgreementDialogListener event) {
   }

   @Override
   public final void onCancel(Key eventKey) {
   }

   @Override
   public final void logError(Level level, String s, Throwable t) {
      System.out.println("[" + level + "] " + s);
      // The stack trace goes to the same stream as the message, right after it.
      t.printStackTrace(System.out);
   }

   public ErrorLogger() {
      this.type = 1;
   }

   @Override
   public final Exception getException(Status exceptionData) {
      // A status with a resolution selects the UnknownApiException subclass; both carry the status.
      return exceptionData.hasResolution()?new UnknownApiException(exceptionData):new ApiException(exceptionData);
   }

   public ErrorLogger(int type) {
      this.type = type;
   }

   @Override
   public String toString() {
      switch(this.type) {
      case 7:
         return "Failed";
      default:
         return super.toString();
      }
   }
}
