/*
 * Runs an ID card scan, then a liveness check, then a health card application. onCreate builds the
 * scan intent and launches the scanner at once. onActivityResult shows the recognized front-side
 * fields and checks the scanned number and name against the stored registration data; a mismatch
 * opens a dialog that ends the screen. The liveness button clears livenessDir and starts the
 * liveness activity. On RESULT_OK the name and number go through ServerRequestTask when the stored
 * phone is empty. Otherwise the screen builds ApplyHealthCardRequestParams from the shown fields
 * and the first .jpg in livenessDir and passes them to the health plugin.
 */
package com.talvetor.palmHospital.HealthCardManager;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvetor.common.baseclass.BaseLoginGuardActivity;
import com.talvetor.common.util.ActionBarUtils;
import com.talvetor.common.util.AppKeyProvider;
import com.talvetor.common.util.DeviceUtils;
import com.talvetor.common.util.ToastUtils;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.talvetor.palmHospital.task.ServerRequestTask;
import com.talvetor.server.config.AesUtil;
import com.talvetor.server.entity.PersonalInfo;
import com.sensetime.idcard.IDCard;
import com.sensetime.idcard.IDCardActivity;
import com.sensetime.idcard.IDCardRecognizer;
import com.sensetime.stlivenesslibrary.ui.LivenessActivity;
import com.unionpay.healthplugin.request.ApplyHealthCardRequestParams;
import com.unionpay.healthplugin.request.InitRequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class IDCardAndFaceActivity extends BaseLoginGuardActivity implements View.OnClickListener{
	private ImageView idCardImage;
	private Button retakeButton, lifeDetectingButton;
	private TextView sexView, nationView, addressView, birthdayView;
	/**
	 * nameView and numberView are read back when the liveness result arrives, so the values the
	 * scan filled in are the ones submitted.
	 */
	TextView nameView, numberView;
	private Intent scanIntent;
	/**
	 * Must match the case 1 label in onActivityResult, which handles scan results.
	 */
	private int scanRequestCode = 1;

	/**
	 * Matches the case 100 branch that handles liveness results.
	 */
	private int livenessRequestCode = 100;

	/**
	 * This is the output folder for liveness photos, inside the app's private files folder (set in
	 * onCreate). It is emptied before each run and read back after RESULT_OK.
	 */
	public static String livenessDir;

	private int outputType = 1;
	private PalmHospitalApplication palmApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.life_detecting);
		palmApp = (PalmHospitalApplication) getApplication();
		// Set here before any scan or liveness call because startLiveness and the result branch
		// both read it. It ends with a separator, so the bare names from listJpgFiles can be
		// appended directly.
		livenessDir = getFilesDir().getAbsolutePath() + File.separator + "liveness" + File.separator;

		initActionBar();
		initViews();
		buildScanIntent();

		// scanIntent is built in buildScanIntent, so that call must come first. The scan
		// opens as soon as the screen is created.
		startActivityForResult(scanIntent, scanRequestCode);

		// The user id is taken from the address field of the stored personal info, the same value
		// later sent as mobile and username.
		InitRequestParams iParams = new InitRequestParams();
		iParams.setmUserId(((PalmHospitalApplication)getApplication()).getPersonalInfo().getAddress());
	}

	/**
	 * Fills scanIntent with the scanner's config extras: front side only, no face detection, and
	 * both raw and rectified card images returned. The retake button reuses this same intent.
	 */
	private void buildScanIntent() {
		// build config intent
		scanIntent = new Intent(this, IDCardActivity.class);
		// 设置身份证识别方向
		scanIntent.putExtra("com.sensetime.card.orientation", 1);
		// 设置识别模式，这里请传入 (IDCardRecognizer.Mode.FRONT)
		scanIntent.putExtra("com.sensetime.idcard.recognizeMode", IDCardRecognizer.Mode.FRONT);
		// 是否检测人脸，这里设置false
		scanIntent.putExtra("com.sensetime.idcard.face", false);
		// 用于设置是否传出身份证图像，这里请传入true
		scanIntent.putExtra("com.sensetime.card.image", true);
		// 用于设置是否传出矫正后的身份证图像，这里请传入true
		scanIntent.putExtra("com.sensetime.card.rectifiedImage", true);
		// 用于自定义扫描页上方的提示文字
		scanIntent.putExtra("com.sensetime.card.scanTips", "请将身份证与扫描边缘对齐，并保持设备稳定");
		// 用于自定义扫描框背景图片
		scanIntent.putExtra("com.sensetime.card.backDrawable",R.drawable.scan_back);

	}

	private void initViews() {
		idCardImage = ((ImageView) findViewById(R.id.iv_idcard));
		addressView = (TextView) findViewById(R.id.tv_idcard_address);
		birthdayView = ((TextView) findViewById(R.id.tv_idcard_birthday));
		nameView = ((TextView) findViewById(R.id.tv_idcard_name));
		nationView = (TextView) findViewById(R.id.tv_idcard_nation);
		numberView = (TextView) findViewById(R.id.tv_idcard_number);
		sexView = (TextView) findViewById(R.id.tv_idcard_sex);
		
		retakeButton = (Button) findViewById(R.id.btn_retake);
		lifeDetectingButton = (Button) findViewById(R.id.btn_life_detecting);
		
		retakeButton.setOnClickListener(this);
		lifeDetectingButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.actionbar_home_btn) {// 返回上一步
			this.finish();
		} else if (v.getId() == R.id.btn_retake) {
			// Relaunches the same intent with request code 1, so a retake is handled exactly like
			// the first scan.
			startActivityForResult(scanIntent, scanRequestCode);
		} else if (v.getId() == R.id.btn_life_detecting) {
			startLiveness();
		}
		
	}

	private void initActionBar() {
		ActionBarUtils.setupTitle(this, getCustomActionBar(), "识别结果");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on request code: 1 is the card scan and 100 the liveness run. Codes 0, 2 and
		// 3 each show a message and close the screen.
		switch (requestCode) {
		case 0:
			Toast.makeText(getApplicationContext(), "扫描被取消", Toast.LENGTH_SHORT).show();
			this.finish();
			break;
		case 1:// 身份证扫描
			// Without result data there is nothing to show, so the screen closes.
			if (data == null) {
				ToastUtils.showToast(this, "扫描被取消");
				this.finish();
				break;
			}
			// 扫描结果类
			IDCard result = data.getParcelableExtra("com.sensetime.card.scanResult");
			// 身份证所在区域的图像(矫正后)
			byte[] imageBytes = data.getByteArrayExtra("com.sensetime.card.rectifiedImage");

			// The card image is shown even when the recognition result below turns out to be
			// missing.
			if (imageBytes != null) {
				Bitmap cardBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
				idCardImage.setImageBitmap(cardBitmap);
			}
			if (result == null) {
				Toast.makeText(getApplicationContext(), "身份证识别结果出现异常", Toast.LENGTH_SHORT).show();
				break;
			}
			if (result.getSide() == IDCard.Side.FRONT) {
				// 正面扫描
				nameView.setText(result.getStrName());
				numberView.setText(result.getStrID());
				sexView.setText(result.getStrSex());
				nationView.setText(result.getStrNation());
				addressView.setText(result.getStrAddress());
				birthdayView.setText(result.getStrDate());

				PersonalInfo info = palmApp.getPersonalInfo();
				// Each stays null when its stored field is empty, which switches off that part of
				// the comparison below.
				String userName = null, signature = null;
				boolean decryptFailed = false;
				try {
					if (!DeviceUtils.isEmpty(info.getUserName())) {
						userName = AesUtil.decrypt("utf-8",info.getUserName(), AppKeyProvider.getKey(this));//userName为身份证号
					}
					if (!DeviceUtils.isEmpty(info.getSignature())) {
						signature = AesUtil.decrypt("utf-8",info.getSignature(), AppKeyProvider.getKey(this));
					}
				} catch (Exception e) {
					decryptFailed = true;
					e.printStackTrace();
				}
				// The dialog opens when decryption threw, or when a stored value exists and
				// differs from the scan; an empty stored value is never compared. Because && binds
				// tighter than ||, each emptiness test pairs only with its own equals call.
				String inputIdNumber = result.getStrID();
				// 验证识别的身份证信息是否与注册信息一致
				if (decryptFailed || !DeviceUtils.isEmpty(userName) && !userName.equals(inputIdNumber) || !DeviceUtils.isEmpty(signature) && !signature.equals(result.getStrName())) {
					// Not cancelable, so the user must press the single button, which is handled
					// by DismissAndFinishListener.
					new AlertDialog.Builder(this).setCancelable(false).setMessage("读取的身份证信息与注册信息不符，请确保身份证识别结果与注册信息一致。").setNegativeButton("返回",new DismissAndFinishListener(this)).show();
				}

			} else {
				Toast.makeText(getApplicationContext(), "请重新扫描", Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			Toast.makeText(getApplicationContext(), "摄像头不可用，或用户拒绝授权使用", Toast.LENGTH_SHORT).show();
			this.finish();
			break;
		case 3:
			Toast.makeText(getApplicationContext(), "Recognizer无法初始化", Toast.LENGTH_SHORT).show();
			this.finish();
			break;
		case 100:// 活体检测
			switch (resultCode) {
			case RESULT_OK:
				// With no stored phone, the plugin is skipped and the shown name and number go to
				// the server task. The return skips the break and the rest of the branch.
				if(DeviceUtils.isEmpty(palmApp.getPersonalInfo().getPhone())) {
					new ServerRequestTask(this, nameView.getText().toString(), numberView.getText().toString(), new ApplyHealthCardCallback(this)).setShowProgress(false).setCancelable(false).execute();
					return;
				}

				ApplyHealthCardRequestParams params = new ApplyHealthCardRequestParams();
				//mCertId 银行卡人证信息证件号
				params.setmCertId(numberView.getText().toString().trim());
				//mPicLife 活体照片的base64字符串
				try {
					// Uses the first .jpg that listJpgFiles returns, in the order File.listFiles
					// gives, which is unsorted. If reading or encoding fails, mPicLife stays unset
					// and the request is still sent.
					String encodedPhoto = encodeFileToBase64(livenessDir+ listJpgFiles(livenessDir).get(0));
					// Base64.DEFAULT wraps lines, so the newlines are removed to send one
					// continuous string.
					params.setmPicLife(encodedPhoto.replace("\n",""));
				} catch (Exception e) {
					e.printStackTrace();
				}
				//mName银行卡人证信息姓名
				params.setmName(nameView.getText().toString().trim());

				params.setmPan("");
				// Gender comes from the 17th character of an 18-character number, or the 15th
				// otherwise. For a number ending in "0031", index 16 is '3', which is odd, giving
				// "00". A non-digit at that position throws NumberFormatException.
				int genderDigit = 0;
				// The length test uses the untrimmed text, while the digit is read from the
				// trimmed text.
				if (numberView.length() == 18){
					genderDigit = Integer.parseInt(numberView.getText().toString().trim().substring(16,17));
				} else {
					genderDigit = Integer.parseInt(numberView.getText().toString().trim().charAt(14)+"");
				}
				// An even digit such as 4 gives "01".
				if (genderDigit % 2 == 0) {
					params.setmGender("01");
				} else {
					params.setmGender("00");
				}
				//mAuthFlag银联认证标志位
				params.setmAuthFlag("01");
				//mMobile设置手机号
				params.setmMobile(((PalmHospitalApplication)getApplication()).getPersonalInfo().getAddress());
				params.setmMinorFlag("0");
				//mUsername 银联用户号
				params.setmUsername(((PalmHospitalApplication)getApplication()).getPersonalInfo().getAddress());
				//mIp 本机ip
				params.setmIp(DeviceUtils.getLocalIp(this));
				// 调用银联健康卡插件申请开卡
				// A refused request (offline, photo over 100 KB) never calls back, so it is told here.
				if (PalmHospitalApplication.healthPlugin.applyHealthCard(params, new IdCardPluginCallback(this)) != 0) {
					ToastUtils.showToast(this, "银联开卡请求未能发出,请检查网络后重试");
				}

				break;
			case RESULT_CANCELED:
				ToastUtils.showToast(this, "活体检测被取消");
				break;
			// Any result code other than OK or canceled is reported as an SDK start-up failure.
			default:
				ToastUtils.showToast(this, "\"算法SDK初始化失败: \\n \" + \"可能是模型路径错误,SDK权限过期,包名绑定错误,没有相机权限\"");
				break;
			}
			break;
		default:
			Toast.makeText(getApplicationContext(), "未知结果", Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
	/**
	 * Old photos are cleared before launch so the jpg picked on RESULT_OK belongs to this run. The
	 * motion sequence asks for blink, yaw and mouth actions.
	 */
	private void startLiveness(){
		Intent intent = new Intent();
		// set the right activity entry
		intent.setClass(this, LivenessActivity.class);

		// 活体检测时必做动作的参数
		String args = "BLINK YAW MOUTH";
		intent.putExtra("com.sensetime.liveness.motionSequence", args);
		intent.putExtra("soundNotice", true);
		intent.putExtra("output_type_config", outputType);

		File livenessFolder = new File(livenessDir);
		// mkdirs creates the private liveness folder the first time; clearFolder then finds it
		// empty or removes leftover files.
		if (!livenessFolder.exists()) {
			livenessFolder.mkdirs();
		}
		// 清空结果图目录
		clearFolder(livenessDir);
		intent.putExtra(LivenessActivity.EXTRA_RESULT_PATH, livenessDir);
		// launch liveness detection activity
		startActivityForResult(intent, livenessRequestCode);
	}
	/**
	 * Deletes only plain files directly inside the folder; subfolders and their contents stay. A
	 * missing path or a non-directory is left alone.
	 */
	public static void clearFolder(String livenessDir){
		File dirFile = new File(livenessDir);
		if(dirFile != null && dirFile.exists()){
			if(dirFile.isDirectory()){
				File files[] = dirFile.listFiles();
				if (files != null && files.length > 0) {
					for (File f : files) {
						if (f.isFile()) {
							f.delete();
						}
					}
				}
			}
		}

	}

	/**
	 * Returns bare file names, not paths, of regular files whose names end in ".jpg"
	 * (case-sensitive), so callers prepend the folder. The folder must exist and be readable,
	 * since listFiles returns null otherwise.
	 */
	public static List<String> listJpgFiles(String livenessDir){
		List<String> list =new ArrayList<String>();
		File dirFile= new File(livenessDir);
		File[] files=dirFile.listFiles();
		for(int i=0;i<files.length;i++){
			if(files[i].isFile() & files[i].getName().endsWith(".jpg")){
				list.add(files[i].getName());
			}
		}
		return list;
	}

	/**
	 * Reads the whole file into memory in 1 KB chunks, then Base64-encodes it with Android's
	 * DEFAULT flags, which wrap lines and add a trailing newline.
	 */
	final String encodeFileToBase64(final String fileName)
			throws IOException {
		File file = new File(fileName);
		InputStream inputStream = new FileInputStream(file);
		byte[] buffer = new byte[1024];
		int byteread = 0;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		while((byteread = inputStream.read(buffer))!=-1){
			output.write(buffer,0,byteread);
		}
		byte[] b = output.toByteArray();
		String base64 = new String(Base64.encode(b, Base64.DEFAULT));
		output.close();
		inputStream.close();
		return base64;
	}
}
