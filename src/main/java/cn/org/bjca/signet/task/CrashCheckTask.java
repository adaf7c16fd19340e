/*
 * Sends the start of a local crash log to the server in the background and deletes the log once
 * the server accepts it. Nothing is sent when the network check against the configured service URL
 * fails, and only that case makes the task's result false.
 */
package cn.org.bjca.signet.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.org.bjca.signet.SignetConfig;
import cn.org.bjca.signet.helper.bean.ReportBugResponse;
import cn.org.bjca.signet.helper.utils.HTTPUtils;

import java.io.File;
import java.io.FileInputStream;

/**
 * 网络可用时上传本地崩溃日志，上传成功后删除日志文件
 */
@SuppressLint("NewApi")
public class CrashCheckTask extends AsyncTask<Void, Void, Boolean> {
    private Context context;

    public CrashCheckTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.d(getClass().getName(), "CrashCheckTask begin.");
    }

    @Override
    protected Boolean doInBackground(Void... param) {
        boolean result = true;
        if (HTTPUtils.netWorkAvaliable(SignetConfig.getSignetConfigInfo(SignetConfig.SERVICE_URL))) {
            try {
                String crashFileName = "msspcrash.log";
                // The log path is fixed: "msspcrash.log" in the app's private files directory.
                String path = context.getFilesDir().getPath() + "/" + crashFileName;

                File crashLogFile = new File(path);
                if (crashLogFile.exists()) {
                    try {
                        FileInputStream fis = new FileInputStream(crashLogFile);
                        // At most 16 KB is read: the buffer is 16384 bytes, or the stream's
                        // available count if smaller. A 40000-byte log therefore sends only its
                        // first 16384 bytes.
                        int streamSize = 1024 * 16;
                        int availableSize = fis.available();
                        if (availableSize < streamSize) {
                            streamSize = availableSize;
                        }
                        byte[] buffer = new byte[streamSize];
                        fis.read(buffer, 0, streamSize);

                        fis.close();

                        // The bytes are decoded with the platform default charset.
                        String content = new String(buffer);
                        ReportBugResponse response = HTTPUtils.postRequest("reportbug", content, ReportBugResponse.class);
                        // The file is removed only when the error code is exactly "0"; on any
                        // other code it stays on disk.
                        if (response.getErrCode().equals("0")) {
                            crashLogFile.delete();
                        }
                    } catch (Exception e) {
                        Log.e(getClass().getName(), "错误日志上传失败。", e);
                    }
                }

            } catch (Exception e) {
                Log.e(getClass().getName(), "上传错误文件错误", e);
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
    }
}
