/*
 * Runs one data-signing flow for a doctor or a patient and returns its outcome to the caller.
 * onCreate reads the recipe, client id and sign object from the intent and starts User.signData
 * with SignHandler. Handler messages either launch the signing SDK or finish the activity, and the
 * SDK's signDataCallBack passes a success on to signP7. Outcomes end in finishByResult, which
 * returns a SignResultEntity under "ENTITY".
 */
package cn.org.bjca.sdk.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.org.bjca.sdk.core.entity.CallBackEntity;
import cn.org.bjca.sdk.core.entity.SignEntity;
import cn.org.bjca.sdk.core.entity.SignResultEntity;
import cn.org.bjca.sdk.core.manage.CertManager;
import cn.org.bjca.sdk.core.user.Doctor;
import cn.org.bjca.sdk.core.user.Patient;
import cn.org.bjca.sdk.core.user.User;
import cn.org.bjca.sdk.core.values.ConstantParams.SignObject;
import cn.org.bjca.signet.ResultCode;
import cn.org.bjca.signet.sdk.ResultEntity;

import java.lang.ref.WeakReference;

public class SignDataActivity extends SignetBaseActivity {

	public static String mAppIdTemp;
	private TextView mTvLoading;
	private FrameLayout mFrameLayout;
	private User mUser;

	private SignHandler mHandler = new SignHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(initRootView());
		Intent intent = getIntent();
		String recipe = intent.getStringExtra("RECIPE");
		String clientId = intent.getStringExtra("clientId");

		// The signObject extra is required, because switching on a null enum throws
		// NullPointerException.
		SignObject signObject = (SignObject) intent.getSerializableExtra("signObject");

		switch (signObject) {
		case DOCTOR:
			mUser = new Doctor();
			break;
		case PATIENT:
			mUser = new Patient();
			break;
		// Any other value leaves mUser null, so no signing starts.
		default:
			break;
		}
		if (mUser != null) {
			mUser.signData(SignDataActivity.this, clientId, recipe, mHandler);
		}
	}

	private FrameLayout initRootView() {
		mFrameLayout = new FrameLayout(this);
		mFrameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		mTvLoading = new TextView(this);
		mTvLoading.setText("正在加载中...");
		mTvLoading.setBackgroundColor(Color.WHITE);
		mTvLoading.setVisibility(View.GONE);
		mTvLoading.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		mFrameLayout.addView(mTvLoading, params);
		return mFrameLayout;
	}

	/**
	 * Status "0" marks success and "-1" marks failure; the result is always sent with RESULT_OK,
	 * so callers must read the status inside the entity. getSignEntity receives a null entity on
	 * failure.
	 */
	final void finishByResult(String resultCode, String resultMesg, SignEntity entity) {
		Intent intent = new Intent();
		SignResultEntity signResult = new SignResultEntity();
		signResult.setStatus(resultCode);
		signResult.setMessage(resultMesg);
		signResult.setData(mUser.getSignEntity(this, entity));
		intent.putExtra("ENTITY", signResult);
		setResult(RESULT_OK, intent);
		finish();
	}

	final void finishByFailure(String status, String message) {
		finishByResult(status, message, null);
	}

	@Override
	public void signDataCallBack(ResultEntity result) {

		// A null result is treated as a user cancel.
		if (result == null) {
			finishByFailure("-1", "签名操作被取消！");
			return;
		}

		// On success the SDK's sign id and data go to signP7, which continues through the handler.
		if (result.getStatus().equals(ResultCode.SERVICE_SUCCESS)) {
			String signId = result.getSignId();
			String data = result.getSignData();
			mUser.signP7(SignDataActivity.this, signId, data, mHandler);
		} else {
			finishByFailure("-1", result.getMsg());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled activity result ends the flow; other results go to the base class, which
		// hands the data to MessageControler.
		if (resultCode == Activity.RESULT_CANCELED) {
			finishByFailure("-1", "操作取消");
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued messages so none of them calls finishByResult after destroy.
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Turns messages from the User flow into steps: 518 starts SDK signing for the job id in obj,
	 * 519 and 521 fail with obj's text, and 520 succeeds.
	 */
	class SignHandler extends Handler {

		private WeakReference<SignDataActivity> mWkActivity;
		private SignDataActivity mActivity;

		public SignHandler(SignDataActivity activity) {
			mWkActivity = new WeakReference<SignDataActivity>(activity);
			// The activity is read once here, while it is live, and this strong reference is used
			// for every message.
			mActivity = mWkActivity.get();
		}

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// 打开证书管理器进行签名
			case 518:
				String signJobId = msg.obj.toString();
				// The SDK signs the job id carried in obj under the stored msspId.
				String msspId = CertManager.getMsspId(mActivity);
				CertManager.getSignetSDK(mActivity).signData(mActivity, msspId, signJobId);
				break;
			case 519:
				mActivity.finishByFailure("-1", msg.obj.toString());
				break;
			case 520:
				CallBackEntity callBack = (CallBackEntity) msg.getData().getSerializable(
						"CALLBACK_ENTITY");
				SignEntity entity = null;
				// The sign entity is optional; an obj that is not a SignEntity leaves it null.
				if (msg.obj instanceof SignEntity) {
					entity = (SignEntity) msg.obj;
				}
				mActivity.finishByResult("0", callBack.getMessage(), entity);
				break;
			case 521:
				mActivity.finishByFailure("-1", msg.obj.toString());
				break;
			default:
				break;
			}
		}
	}
}
