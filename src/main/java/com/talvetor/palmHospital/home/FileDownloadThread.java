/*
 * Downloads a file over HTTP on its own thread into the owning activity's patchFile. It then
 * computes the file's MD5 and sends message 1 to activity.handler only when that matches
 * activity.patchMd5. The activity supplies the target file, the expected checksum and the handler;
 * this class only writes the file and signals.
 */
package com.talvetor.palmHospital.home;

import android.text.TextUtils;

import com.talvetor.common.util.Md5Utils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class FileDownloadThread extends Thread {
    final HomeActivity activity;
    final String url;

    FileDownloadThread(HomeActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(this.url)
                    .openConnection();
            out = new FileOutputStream(this.activity.patchFile);
            connection.getContentLength();
            in = connection.getInputStream();
            byte[] buffer = new byte[10240];
            // Copies in chunks of up to 10240 bytes. Each write uses the count actually read, and
            // read returning -1 at end of stream ends the loop.
            for (int i = in.read(buffer); ; i = in.read(buffer)) {
                if (i == -1) {
                    break;
                }
                out.write(buffer, 0, i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Either stream may still be null here; the resulting exception is caught and printed.
            try {
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The checksum check sits in finally, so it runs even after a failed download. A
            // missing, partial or stale file is held back only because its MD5 differs. An empty
            // or literal "null" expected checksum never signals.
            String s = Md5Utils.computeMd5(this.activity.patchFile);
            if ((!TextUtils.isEmpty(this.activity.patchMd5))
                    && (!"null".equals(this.activity.patchMd5))
                    && (this.activity.patchMd5.equals(s)))
                this.activity.handler.sendEmptyMessage(1);
        }
    }
}
