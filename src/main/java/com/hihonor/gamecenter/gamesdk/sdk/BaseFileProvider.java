package com.hihonor.gamecenter.gamesdk.sdk;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves the app's own files (installer APKs) as content://authority/root/path URIs, as a file
 * provider does; roots are the app's data, external files and external cache folders.
 */
public class BaseFileProvider extends ContentProvider {
    private static final String[] ROOTS = {"data", "external", "cache"};

    private static File rootDir(Context context, String name) {
        File dir;
        if ("data".equals(name)) {
            dir = context.getFilesDir().getParentFile();
        } else if ("external".equals(name)) {
            dir = context.getExternalFilesDir(null);
            dir = dir == null ? null : dir.getParentFile();
        } else {
            dir = context.getExternalCacheDir();
        }
        return dir;
    }

    /**
     * Content URI of a file under one of the roots; other files are refused.
     */
    public static Uri getUriForFile(Context context, String authority, File file) {
        String path;
        try {
            path = file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
        for (String name : ROOTS) {
            File root = rootDir(context, name);
            if (root == null) {
                continue;
            }
            String rootPath = root.getAbsolutePath();
            try {
                rootPath = root.getCanonicalPath();
            } catch (IOException ignored) {
                // keep the absolute path
            }
            if (path.startsWith(rootPath + File.separator)) {
                return new Uri.Builder().scheme("content").authority(authority)
                        .appendPath(name).appendEncodedPath(Uri.encode(path.substring(rootPath.length() + 1), "/"))
                        .build();
            }
        }
        throw new IllegalArgumentException("Failed to find configured root that contains " + path);
    }

    private File fileForUri(Uri uri) throws FileNotFoundException {
        String first = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        File root = rootDir(getContext(), first);
        String path = uri.getPath();
        if (root == null || path == null) {
            throw new FileNotFoundException(uri.toString());
        }
        File file = new File(root, path.substring(first.length() + 2));
        try {
            if (!file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
                throw new SecurityException("Resolved path jumped beyond configured root");
            }
        } catch (IOException e) {
            throw new FileNotFoundException(uri.toString());
        }
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileForUri(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file;
        try {
            file = fileForUri(uri);
        } catch (FileNotFoundException e) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, 1);
        cursor.addRow(new Object[] {file.getName(), file.length()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String path = uri.getPath();
        return path != null && path.endsWith(".apk") ? "application/vnd.android.package-archive"
                : "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            return fileForUri(uri).delete() ? 1 : 0;
        } catch (FileNotFoundException e) {
            return 0;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }
}
