/*
 * A FileProvider that catches exceptions from the parent's attach, delete, type, open and query
 * calls and returns a fallback value, printing the stack trace only when Logger.debug is on.
 * insert and update never reach the parent and always return null and 0, so clients can read,
 * query and delete through it but not insert or update.
 */
package com.app.library;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

public class CustomFileProvider extends FileProvider {

    @Override
    public void attachInfo(@NonNull Context context, @NonNull ProviderInfo info) {
        try {
            // With the exception swallowed here, later calls may still fail inside the parent;
            // each of those has its own catch and fallback.
            super.attachInfo(context, info);
        } catch (Exception e) {
            if (Logger.debug) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        try {
            return super.delete(uri, selection, selectionArgs);
        } catch (Exception e) {
            if (Logger.debug) {
                e.printStackTrace();
            }
            // A parent failure, such as a URI outside the configured paths, is reported as 0 rows
            // deleted.
            return 0;
        }
    }

    @Override
    public String getType(@NonNull Uri uri) {
        try {
            return super.getType(uri);
        } catch (Exception e) {
            if (Logger.debug) {
                e.printStackTrace();
            }
            // Falls back to the generic binary MIME type, so a caller still gets a type when the
            // parent throws.
            return "application/octet-stream";
        }
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) {
        try {
            return super.openFile(uri, mode);
        } catch (Exception e) {
            if (Logger.debug) {
                e.printStackTrace();
            }
            // A null descriptor signals that the file could not be opened, instead of a
            // FileNotFoundException reaching the caller.
            return null;
        }
    }

    /**
     * Only the Bundle-arguments overload of query is wrapped; a null cursor stands for a failed
     * query.
     */
    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable Bundle queryArgs, @Nullable CancellationSignal cancellationSignal) {
        try {
            return super.query(uri, projection, queryArgs, cancellationSignal);
        } catch (Exception e) {
            if (Logger.debug) {
                e.printStackTrace();
            }
            return null;
        }
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
