/*
 * Takes one bundle name as the first execute argument and builds the archive URL from the
 * bundle_base_url string. The background step returns false for any non-200 answer or IOException.
 * Otherwise it writes each archive entry under a folder named after the bundle inside
 * assetsDirectoryPath. onPostExecute then runs on the UI thread and reports the stored name to the
 * activity.
 */
package org.cocos2dx.javascript;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads a level bundle's archive, <bundle_base_url><bundleName>.zip, and unpacks it into
 * assetsDirectoryPath/<bundleName>; then bundleDownloaded(name), or bundleDownloadFail(name) on
 * any failure.
 */
public class ImportNewLevelTask extends AsyncTask<String, Void, Boolean> {
    private final AppActivity activity;
    private String bundleName;

    public ImportNewLevelTask(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(String... names) {
        // Only the first argument is used; it is kept in a field because onPostExecute receives
        // only the result.
        bundleName = names[0];
        HttpURLConnection connection = null;
        try {
            URL url = new URL(activity.getString(R.string.bundle_base_url) + bundleName + ".zip");
            connection = (HttpURLConnection) url.openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                activity.PRINTLOG("ImportNewLevelTask " + url + " answered " + connection.getResponseCode());
                return false;
            }
            File bundleDirectory = new File(activity.assetsDirectoryPath, bundleName);
            try (ZipInputStream zip = new ZipInputStream(connection.getInputStream())) {
                for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                    File file = new File(bundleDirectory, entry.getName());
                    if (entry.isDirectory()) {
                        file.mkdirs();
                        continue;
                    }
                    // Parent folders are made for every file entry too, since an archive may list
                    // a file before its directory entry, or without one.
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        // copy reads the zip stream only up to the end of the current entry, so
                        // the next getNextEntry continues with the following one.
                        copy(zip, out);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            activity.PRINTLOG("ImportNewLevelTask Exception - " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
            out.write(buffer, 0, read);
        }
    }

    @Override
    protected void onPostExecute(Boolean downloaded) {
        if (downloaded) {
            activity.bundleDownloaded(bundleName);
        } else {
            activity.bundleDownloadFail(bundleName);
        }
    }
}
