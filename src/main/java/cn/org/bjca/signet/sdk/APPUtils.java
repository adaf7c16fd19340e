/*
 * Helpers for the host side. They copy a bundled APK out of assets and open the system installer,
 * check whether a package is installed, and turn a returned result Intent into a ResultEntity.
 * installAPK drives writeStreamToFile and then start. onSuccess is the parser MessageControler
 * uses, and it reads the same extra keys that CommonSigner writes.
 */
package cn.org.bjca.signet.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Log;

import cn.org.bjca.signet.RequestCode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class APPUtils {
	
	public static void installAPK(Context context){
		//读取assets 目录下apk包
		AssetManager am = context.getAssets();  
        InputStream is = null;  
        try {  
            is = am.open("Signet.ap");  
            if(is!=null){
            	File saveFileDir = context.getFilesDir();
                if (!saveFileDir.exists()) {  
                    saveFileDir.mkdirs();  
                } 
                File saveFile = new File(saveFileDir, "Signet.apk");
                saveFile.createNewFile();
                writeStreamToFile(is,saveFile);
                // The copy sits in the app's private files directory, so it is made readable by
                // all so that the installer, running as another app, can open it.
                saveFile.setReadable(true, false);
                start(context, saveFile.getAbsolutePath());
            }else{
            	Log.v("TAG", "no file");
            }
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
		
	}
	
	

	/**
	 * Copies in 1 KB chunks until read returns -1, then flushes and closes the output. The input
	 * stream passed in is closed in the outer finally, even when copying fails.
	 */
	public static void writeStreamToFile(InputStream stream, File file) throws IOException {    
	    try {    
	        OutputStream output = null;    
	        try {    
	            output = new FileOutputStream(file);    
	        } catch (FileNotFoundException e2) {    
	            e2.printStackTrace();    
	        }    
	        try {    
	            final byte[] buffer = new byte[1024];    
	            int read;    

	            while ((read = stream.read(buffer)) != -1)    
	                output.write(buffer, 0, read);    

	            output.flush();    
	        } finally {    
	            try {    
	                output.close();    
	            } catch (Exception e) {    
	                e.printStackTrace();    
	            }    

	        }    
	    } finally {    
	        try {    
	            stream.close();    
	        } catch (IOException e) {    
	            e.printStackTrace();    
	        }    
	    }    

	}    
	
	public static void start(Context context ,String path){	
		Intent i = new Intent(Intent.ACTION_VIEW);	
		// NEW_TASK is needed because the context passed in may not be an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
		// A file Uri with the package-archive MIME type asks the system package installer to open
		// the APK.
		i.setDataAndType(Uri.fromFile(new File(path)),	
				"application/vnd.android.package-archive");
		context.startActivity(i);	
	}
	
	public static boolean isPkgInstalled(Context context,String pkgName) {  
		  
	    // A null or empty name returns false without querying. Otherwise the package counts as
	    // installed when getApplicationInfo succeeds, and NameNotFoundException means it is not
	    // installed.
	    if (pkgName == null || "".equals(pkgName)) return false;  
	    try {  
	        ApplicationInfo info = context.getPackageManager().getApplicationInfo(  
	                pkgName, 0);  
	        if (info == null)  
	            return false;  
	        else  
	            return true;  
	    } catch (PackageManager.NameNotFoundException e) {  
	        return false;  
	    }  
	}
	
	public static ResultEntity onSuccess(Intent data) {

		// SIGNET_REQUEST and SIGNET_REQUEST_CODE are both "requestCode", so this reads the value
		// CommonSigner stored. A null Intent or a missing extra gives 0.
		int requestCode = data != null ? data.getIntExtra(MSSPConst.SIGNET_REQUEST, 0) : 0;
		ResultEntity result = null ;
		
		// 1010：设置签章图片
		if(RequestCode.RESQ_SET_SIGN_IMG == requestCode){
			result = new SignImgEntity();
		}else{
			result = new ResultEntity();
		}
		
		if (data != null) {
			try {
				
				String resultCode = data.getStringExtra(MSSPConst.SIGNET_RESULT_CODE);
				String signId = data.getStringExtra(MSSPConst.SIGNET_SIGNID);
				String msspID = data.getStringExtra(MSSPConst.SIGNET_MSSP_ID);
				String cert = data.getStringExtra(MSSPConst.SIGNET_CERT);
				String signData = data.getStringExtra(MSSPConst.SIGNET_SIGNDATA);
				String resultMsg = data.getStringExtra(MSSPConst.SIGNET_RESULT_MSG);
				
				String signImgCode = "";
				
				if(RequestCode.RESQ_SET_SIGN_IMG == requestCode)
					signImgCode = data.getStringExtra(MSSPConst.SIGN_IMG_CODE);
			
				result.setRequestCode(requestCode);
				result.setCert(cert);
				result.setStatus(resultCode);
				result.setSignId(signId);
				result.setMsspID(msspID);
				result.setSignData(signData);
				result.setMsg(resultMsg);
				
				if(RequestCode.RESQ_SET_SIGN_IMG == requestCode)
            		((SignImgEntity)result).setImgCode(signImgCode);

			} catch (Exception e) {
				// Any exception while filling the entity makes the whole result null, and
				// MessageControler then dispatches nothing.
				result = null;
			}
		}
		// With a null Intent the caller gets an entity with no fields set, not null.
		return result;
	}

}
