/*
 * A ContentProvider that serves no data: query, insert, update and delete give null or 0. It
 * exists only so that onCreate can start the permission setup. The host manifest must declare it
 * for Android to create it.
 */
package com.qw.soul.permission;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class InitProvider extends ContentProvider {
    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    // Created at process start, so the lifecycle callbacks get registered early
    @Override
    public final boolean onCreate() {
        // getContext() is cast to Application, and init acts only on its first call. Returning
        // true reports that the provider loaded.
        PermissionInitializer.getInstance().init((Application) this.getContext());
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
