/*
 * Checks in the background whether the configured service URL is reachable. If it is not, it shows
 * a dialog whose only button exits the app. If it is, it first tries to upload a saved crash log
 * and deletes the log when the reply's error code is "0". It then calls the supplied IReqProcess
 * on the UI thread. Upload errors are only logged.
 */
package cn.org.bjca.signet.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import cn.org.bjca.signet.IReqProcess;
import cn.org.bjca.signet.SignetConfig;
import cn.org.bjca.signet.helper.bean.ReportBugResponse;
import cn.org.bjca.signet.helper.utils.DialogUtils;
import cn.org.bjca.signet.helper.utils.HTTPUtils;

import java.io.File;
import java.io.FileInputStream;

public class NetCheckTask  extends AsyncTask<Void, Void, Boolean> {
	
	private Activity mActivity;
	private IReqProcess ireq;
	
	public NetCheckTask(Activity mActivity, IReqProcess ireq) {
		this.mActivity = mActivity;
		this.ireq = ireq;
	}
	
	@Override
	protected Boolean doInBackground(Void... arg0) {
		
		if(HTTPUtils.netWorkAvaliable(SignetConfig.getSignetConfigInfo(SignetConfig.SERVICE_URL))){
			
		} else {
			return false;
		}
		
		try {
			String logFileName = mActivity.getFilesDir().getPath()
					+ "/" + "msspcrash.log";
			File file = new File(logFileName);
			if (file.exists()) {
				FileInputStream input = null;
				try {
					input = new FileInputStream(file);
					// For a local file, available() gives its size, so a longer log is cut off: a
					// 20000-byte file sends only the first 16384 bytes.
					int length = input.available();

					// upload at most the first 16 KB of the crash log
					byte[] buff = new byte[length <= 16 * 1024 ? length : 16 * 1024];
					input.read(buff, 0, buff.length);
					input.close();
					String crashLog = new String(buff);
					ReportBugResponse reportBugResponse = HTTPUtils
							.postRequest("reportbug", crashLog,
									ReportBugResponse.class);
					if (reportBugResponse.getErrCode().equals("0")) {
						file.delete();
					}

				} catch (Exception e) {
					Log.e(getClass().getName(), "错误日志上传失败。", e);
				} 
			} 
		} catch (Exception ex) {
			Log.e(getClass().getName(), "上传错误文件错误", ex);
		}
		
		// This is reached even after a failed upload, so a reachable network still leads to
		// reqProcess.
		return true;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		
		if(result){
			ireq.reqProcess();
		} else {
			
			 ExitClickListener checkNetClick = new ExitClickListener(this);
			
			DialogUtils.showMsg(mActivity, "提示","当前网络不可用，请检查网络连接","关闭",checkNetClick);
		}
	}

}
