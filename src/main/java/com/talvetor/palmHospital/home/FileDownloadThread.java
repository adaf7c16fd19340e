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

    FileDownloadThread(HomeActivity paramHomeActivity, String paramString) {
        this.activity = paramHomeActivity;
        this.url = paramString;
    }

    @Override
    public void run() {
        InputStream localInputStream = null;
        FileOutputStream localFileOutputStream = null;
        try {
            Object localObject = (HttpURLConnection) new URL(this.url)
                    .openConnection();
            localFileOutputStream = new FileOutputStream(this.activity.patchFile);
            ((HttpURLConnection) localObject).getContentLength();
            localInputStream = ((HttpURLConnection) localObject).getInputStream();
            byte[] buffer = new byte[10240];
            for (int i = localInputStream.read(buffer); ; i = localInputStream.read(buffer)) {
                if (i == -1) {
                    break;
                }
                localFileOutputStream.write(buffer, 0, i);
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        } finally {
            // Either stream may still be null here; the resulting exception is caught and printed.
            try {
                localFileOutputStream.flush();
                localFileOutputStream.close();
            } catch (Exception localObject) {
                localObject.printStackTrace();
            }
            try {
                localInputStream.close();
            } catch (Exception localObject) {
                localObject.printStackTrace();
            }
            String s = Md5Utils.computeMd5(this.activity.patchFile);
            if ((!TextUtils.isEmpty(this.activity.patchMd5))
                    && (!"null".equals(this.activity.patchMd5))
                    && (this.activity.patchMd5.equals(s)))
                this.activity.handler.sendEmptyMessage(1);
        }
    }
}
