/*
 * Serves files from the app's assets through the ContentProvider interface. onCreate caches the
 * AssetManager that openAssetFile, openTypedAssetFile and query all use, and each maps the URI
 * path to an asset name by dropping its first character. Every file is typed image/jpeg; delete
 * and update return 0 and insert returns null.
 */
package com.Telsalor.firework;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    private AssetManager assetManager;

    /**
     * Formats the unable_to_open_file string with the URI, through the application singleton, for
     * each FileNotFoundException thrown here.
     */
    private static String buildErrorMessage(final Uri uri) {
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(final Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(final Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(final Uri uri, final String mode) throws FileNotFoundException {
        // substring(1) strips the leading slash, so a path of /img/a.jpg becomes asset name
        // img/a.jpg; a null or empty path throws below.
        String path = uri.getPath() == null || uri.getPath().isEmpty() ? null : uri.getPath().substring(1);
        if (path == null)
            throw new FileNotFoundException(buildErrorMessage(uri));
        try {

            // openFd works only on assets stored uncompressed; a compressed or absent asset throws
            // IOException, rethrown as FileNotFoundException.
            return assetManager.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(final Uri uri, final String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(final Uri uri, final String mimeTypeFilter, final Bundle opts) throws FileNotFoundException {
        String path = uri.getPath() == null || uri.getPath().isEmpty() ? null : uri.getPath().substring(1);
        if (path == null)
            throw new FileNotFoundException(buildErrorMessage(uri));
        try {
            return assetManager.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        // Zero stands for unknown: a null path, a failed open or an empty asset all leave it 0.
        long fileSize = 0;
        String path = uri.getPath() == null || uri.getPath().isEmpty() ? null : uri.getPath().substring(1);
        if (path != null) try {
            AssetFileDescriptor afd = assetManager.openFd(path);
            if (afd != null) try {
                fileSize = afd.getLength();
            } finally {
                try {
                    // The descriptor is opened only to read its length, so it is closed even if
                    // getLength throws.
                    afd.close();
                } catch (IOException ignored) {
                }
            }
        } catch (IOException ignored) {
        }

        // With a zero size the SIZE column is left out entirely rather than reported as 0.
        String[] projectionArgs = fileSize == 0 ? new String[]{OpenableColumns.DISPLAY_NAME, "mime_type", "_data"}
                : new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, "mime_type", "_data"};

        final MatrixCursor cursor = new MatrixCursor(projectionArgs);
        // Display name and _data both hold the last path segment, so /img/a.jpg gives a.jpg for
        // each.
        cursor.addRow(fileSize == 0 ? new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()}
                : new Object[]{uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()});
        return cursor;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        return 0;
    }
}
