/*
 * Started service that hands one download to the system DownloadManager. The caller builds the
 * start intent with createIntent, which carries the URL; onStartCommand enqueues a request for it
 * and then stops the service, since the transfer runs in the system manager rather than in this
 * process.
 */
package com.talvetor.palmHospital.updateVersion;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

/**
 * Downloads the new version's package through the system's download manager; its notification
 * offers to install the package once it is there.
 */
public class NewVersionDownloadService extends Service {
    private static final String EXTRA_URL = "NewVersionDownloadService.url";

    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, NewVersionDownloadService.class);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The file is saved as update.apk in the app's external downloads folder and typed as an
        // Android package, and the notification stays shown after the download completes.
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(intent.getStringExtra(EXTRA_URL)))
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(
                        DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS,
                        "update.apk");
        ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        // Stopping by startId leaves the service running if a newer start is still queued;
        // START_NOT_STICKY keeps a killed service from being restarted with a null intent, which
        // the URL lookup here would not survive.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
