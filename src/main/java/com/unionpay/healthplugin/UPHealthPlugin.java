/*
 * Public entry point that validates each request, stores the caller's callback in a per-operation
 * field, and hands the request to HealthPluginService, mostly together with a CallbackDispatcher
 * that later reads that field. Each operation returns only a synchronous status: 0 means the
 * request was handed on, -1 means DeviceInfoStore reports no network, -2 means missing or invalid
 * input, and -3 (init only) means no NFC HCE support. The real outcome arrives later through the
 * callback. One instance is created lazily from the application context, and the public operations
 * are synchronized on it.
 */
package com.unionpay.healthplugin;

import android.content.Context;
import android.text.TextUtils;

import com.unionpay.healthplugin.request.ApplyHealthCardRequestParams;
import com.unionpay.healthplugin.request.ClearHealthCardRequestParams;
import com.unionpay.healthplugin.request.GetBankInfoRequestParams;
import com.unionpay.healthplugin.request.GetDefaultHealthCardRequestParams;
import com.unionpay.healthplugin.request.GetHealthCardListReqeustParams;
import com.unionpay.healthplugin.request.GetPatientInfoRequestParams;
import com.unionpay.healthplugin.request.InitRequestParams;
import com.unionpay.healthplugin.request.SetDefaultHealthCardRequestParams;
import com.unionpay.healthplugin.service.HealthPluginService;
import com.unionpay.healthplugin.utils.IJniInterface;
import com.unionpay.healthplugin.utils.UPUtils;
import com.unionpay.healthplugin.utils.DeviceInfoStore;
import com.unionpay.healthplugin.utils.DeviceIdentifiers;

/**
 * 联网医疗插件SDK，用于支持就医流程中的各项操作
 */
public class UPHealthPlugin {
	static {
		// A failed library load is only printed, so the class still loads and getInstance can
		// still be called.
		try {
			System.loadLibrary("uphealthplugin");
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}

	private Context context;

	private HealthPluginService requestService;

	private DeviceInfoStore networkState;

	/**
	 * One slot per operation; a new call overwrites its slot, and the CallbackDispatcher of any
	 * still-pending request of that kind delivers to whatever the slot holds when the result
	 * arrives.
	 */
	IUPHealthPluginCallback initCallback;
	IUPHealthPluginCallback applyCallback;
	IUPHealthPluginCallback cardListCallback;
	IUPHealthPluginCallback setDefaultCallback;
	IUPHealthPluginCallback defaultCardCallback;
	IUPHealthPluginCallback patientInfoCallback;
	IUPHealthPluginCallback bankInfoCallback;
	IUPHealthPluginCallback clearCallback;

	private static UPHealthPlugin instance = null;

	/**
	 * 构造方法，传入context参数
	 * 
	 * @param context 上下文
	 */
	private UPHealthPlugin(Context context) {
		// Only the application context is kept, so the singleton does not hold on to an Activity
		// passed in by the caller.
		this.context = context.getApplicationContext();
		requestService = new HealthPluginService(this.context);
		networkState = DeviceInfoStore.getInstance(this.context);
		DeviceIdentifiers.init(this.context);

		// If IJniInterface.iJE returns false the constructor throws; getInstance then propagates
		// the exception and leaves instance null, so a later call tries construction again.
		if(!IJniInterface.iJE(this.context)) {
			throw new RuntimeException();
		}
	}

	/**
	 * 单例方法，获取UPHealthPlugin实例
	 * 
	 * @param context 上下文
	 * @return 插件实例，context为空时返回null
	 */
	public static UPHealthPlugin getInstance(Context context) {
		// A null context yields null without touching instance; a non-null context returns the
		// cached instance even if it was built from a different context.
		UPHealthPlugin plugin = null;
		if (null != context) {
			if (instance == null) {
				instance = new UPHealthPlugin(context.getApplicationContext());
			}
			plugin = instance;
		}
		return plugin;
	}

	/**
	 * 初始化医疗插件，检测硬件是否支持
	 * 
	 * @param requestParams 初始化请求参数
	 * @param callback 回调对象
	 * @return 返回发送执行请求返回码，0表示发送请求成功;-2表示初始化参数为空;-3表示NFC设备不可用
	 */
	public synchronized int init(InitRequestParams requestParams,
			IUPHealthPluginCallback callback) {

		int status = 0;

		// The NFC check comes first, so a device without HCE gets -3 even when callback or params
		// are null.
		if (!UPUtils.hasNfcHce(context)) {
			status = -3;
		} else if (null == callback || null == requestParams) {
			status = -2;
		} else {
			// The callback is stored before the userId check, so it is replaced even when this
			// call then returns -2.
			this.initCallback = callback;
			String userId = requestParams.getmUserId();
			if (TextUtils.isEmpty(userId)) {
				status = -2;
			} else {
				requestService.init(requestParams, new CallbackDispatcher(this,
						CallbackDispatcher.INIT_CALLBACK));
			}
		}

		return status;
	}

	/**
	 * 申请电子健康卡
	 * 
	 * @param requestParams 申请电子健康卡的请求参数
	 * @param callback 回调对象
	 * @return 返回发送执行请求返回码，0表示发送请求成功;-1表示申请健康卡失败，没有网络;-2表示请求参数为空或无效
	 */
	public synchronized int applyHealthCard(ApplyHealthCardRequestParams requestParams,
			IUPHealthPluginCallback callback) {
		int status = 0;

		// Here the network is checked before the fields, so with no network and empty fields the
		// result is -1, not -2.
		if (null == callback || null == requestParams) {
			status = -2;
		} else if (!networkState.isNetworkAvailable()) {
			status = -1;
		} else {
			String certId = requestParams.getmCertId();
			String name = requestParams.getmName();
			String gender = requestParams.getmGender();
			String mobile = requestParams.getmMobile();
			String minorFlag = requestParams.getmMinorFlag();
			String username = requestParams.getmUsername();
			String authFlag = requestParams.getmAuthFlag();
			String ip = requestParams.getmIp();

			if (TextUtils.isEmpty(certId) || TextUtils.isEmpty(name)
					|| TextUtils.isEmpty(gender) || TextUtils.isEmpty(mobile)
					|| TextUtils.isEmpty(minorFlag)
					|| TextUtils.isEmpty(username)
					|| TextUtils.isEmpty(authFlag) || TextUtils.isEmpty(ip)) {
				status = -2;
			} else {

				String pan = requestParams.getmPan();
				String minorCertId = requestParams.getmMinorCertId();
				String minorName = requestParams.getmMinorName();
				String picLife = requestParams.getmPicLife();

				// Stored only after all eight required fields are non-empty, but before the
				// auth-mode and minor checks below, which can still return -2.
				this.applyCallback = callback;

				// 认证方式只能是00(需要卡号)或01(需要不超过100KB的照片)
				if (!("00".equals(authFlag) || "01".equals(authFlag))
						|| ("00".equals(authFlag) && TextUtils.isEmpty(pan))
						|| ("01".equals(authFlag) && (TextUtils.isEmpty(picLife) || picLife
								.getBytes().length / 1024 > 100))) {
					// The photo limit uses integer division of the default-charset byte length:
					// 103423 bytes gives 100 and passes, while 103424 bytes gives 101 and is
					// rejected.
					status = -2;
				} else if ("1".equals(minorFlag)
						&& (TextUtils.isEmpty(minorCertId) || TextUtils
								.isEmpty(minorName))) {
					// Only a minor flag of exactly "1" requires the minor's cert ID and name; any
					// other value skips this check.
					status = -2;
				} else {
					requestService.applyHealthCard(requestParams,
							new CallbackDispatcher(this,
									CallbackDispatcher.APPLY_CALLBACK));
				}
			}
		}
		return status;
	}

	/**
	 * 设置常用健康卡
	 * 
	 * @param requestParams 设置默认健康卡请求参数
	 * @param callback 回调对象
	 * @return 返回发送执行请求返回码，0表示发送请求成功;-1表示设置默认健康卡失败，没有网络;-2表示请求参数为空
	 */
	public synchronized int setDefaultHealthCard(
			SetDefaultHealthCardRequestParams requestParams,
			IUPHealthPluginCallback callback) {
		int status = 0;

		if (null == callback || null == requestParams) {
			status = -2;
		} else {
			// Stored before validation, so a call that then returns -2 or -1 still replaces the
			// previous set-default callback.
			this.setDefaultCallback = callback;

			String healthCardSerialNo = requestParams
					.getmHealthCardSerialNo();

			// Unlike applyHealthCard, the serial number is checked before the network, so an empty
			// serial gives -2 even when offline.
			if (TextUtils.isEmpty(healthCardSerialNo)) {
				status = -2;
			} else if (!networkState.isNetworkAvailable()) {
				status = -1;
			} else {
				requestParams.setmHealthCardSerialNo(healthCardSerialNo);
				requestService.setDefaultHealthCard(requestParams,
						new CallbackDispatcher(this,
								CallbackDispatcher.SET_DEFAULT_CARD_CALLBACK));
			}
		}
		return status;
	}

	/**
	 * 获取就诊人信息
	 * 
	 * @param requestParams 请求参数
	 * @param callback 回调对象
	 * @return 返回发送执行请求返回码，0表示发送请求成功;-1表示获取用户信息失败，没有网络;-2表示请求参数为空
	 */
	public synchronized int getPatientInfo(
			GetPatientInfoRequestParams requestParams,
			IUPHealthPluginCallback callback) {
		int status = 0;

		if (null == callback || null == requestParams) {
			status = -2;
		} else {
			this.patientInfoCallback = callback;

			String healthCardSerialNo = requestParams
					.getmHealthCardSerialNo();

			if (TextUtils.isEmpty(healthCardSerialNo)) {
				status = -2;
			} else if (!networkState.isNetworkAvailable()) {
				status = -1;
			} else {
				requestService.getPatientInfo(requestParams,
						new CallbackDispatcher(this,
								CallbackDispatcher.PATIENT_INFO_CALLBACK));
			}
		}
		return status;
	}

	/**
	 * 获取用户名下已申请的健康卡列表
	 * 
	 * @param requestParams 请求参数
	 * @param callback 回调对象
	 * @return 返回发送执行请求返回码，0表示发送请求成功;-1表示获取健康卡列表失败，没有网络;-2表示回调对象为空
	 */
	public synchronized int getHealthCardList(
			GetHealthCardListReqeustParams requestParams,
			IUPHealthPluginCallback callback) {
		int status = 0;

		// requestParams is never inspected here and may be null; the caller's callback goes
		// straight to the service without a CallbackDispatcher, so the service calls it directly.
		if (null == callback) {
			status = -2;
		} else if (!networkState.isNetworkAvailable()) {
			status = -1;
		} else {
			requestService.getHealthCardList(callback);
		}
		return status;
	}

	/**
	 * 获取默认卡号
	 * 
	 * @param requestParams 请求参数
	 * @param callback 回调对象
	 * @return 返回发送执行请求返回码，0表示发送请求成功;-1表示获取默认健康卡失败，没有网络;-2表示回调对象为空
	 */
	public synchronized int getDefaultHealthCard(
			GetDefaultHealthCardRequestParams requestParams,
			IUPHealthPluginCallback callback) {
		int status = 0;

		// As in getHealthCardList, requestParams is ignored and the raw callback is handed to the
		// service.
		if (null == callback) {
			status = -2;
		} else if (!networkState.isNetworkAvailable()) {
			status = -1;
		} else {
			requestService.getDefaultHealthCard(callback);
		}
		return status;
	}

	/**
	 * 清除健康卡
	 * @param requestParams 请求参数
	 * @param callback 回调对象
	 * @return 返回发送执行请求返回码，0表示发送请求成功;-1表示清除缓存健康卡列表失败，没有网络;-2表示回调对象为空
	 */
	public synchronized int clearHealthCard(
			ClearHealthCardRequestParams requestParams,
			IUPHealthPluginCallback callback) {
		int status = 0;

		if (null == callback) {
			status = -2;
		} else {
			// clearCallback is stored even when the call then returns -1, while the service
			// receives the caller's callback directly.
			this.clearCallback = callback;

			if (!networkState.isNetworkAvailable()) {
				status = -1;
			} else {
				requestService.clearHealthCards(callback);
			}
		}
		return status;
	}

	/**
	 * 获取银行卡pan列表，获取用户所有的银行卡pan
	 * @param requestParams 请求参数
	 * @param callback 回调对象
	 * @return 返回发送执行请求返回码，0表示发送请求成功;-1表示获取银行卡PAN列表失败，没有网络;-2表示请求参数为空
	 */
	public synchronized int getBankInfo(GetBankInfoRequestParams requestParams,
			IUPHealthPluginCallback callback) {

		int status = 0;

		if (null == callback || null == requestParams) {
			status = -2;
		} else {
			this.bankInfoCallback = callback;

			String healthCardSerialNo = requestParams
					.getmHealthCardSerialNo();
			if (TextUtils.isEmpty(healthCardSerialNo)) {
				status = -2;
			} else if (!networkState.isNetworkAvailable()) {
				status = -1;
			} else {
				requestService.getBankInfo(requestParams,
						new CallbackDispatcher(this,
								CallbackDispatcher.BANK_INFO_CALLBACK));
			}
		}
		return status;
	}

	/**
	 * Returns the application context captured at construction, not the one passed to getInstance.
	 */
	public Context getContext() {
		return context;
	}
}
