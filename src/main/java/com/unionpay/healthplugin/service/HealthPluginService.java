/*
 * Handles health card requests for a caller's app and reports every result as a Bundle to that
 * call's IUPHealthPluginCallback. Network calls build a request object from the caller's input and
 * device data, send it through HealthRequestSender with a PluginTask tagged by type, and get their
 * reply back in resultListener, which turns it into a reply Bundle. Card data lives in
 * PreferenceStore under a generated serial number with suffixes "00", "01" and "02", stored
 * through IJniInterface.eD and read back through dD. Apply, patient and bank calls need the device
 * UUID that a successful init reply stores in DeviceInfoStore. Default-card, list and clear calls
 * answer from preferences without a request.
 */
package com.unionpay.healthplugin.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.unionpay.healthplugin.IUPHealthPluginCallback;
import com.unionpay.healthplugin.data.io.result.UPGetBankInfoResult;
import com.unionpay.healthplugin.data.io.result.UPGetPatientInfoResult;
import com.unionpay.healthplugin.data.io.result.UPHealthCardApplyResult;
import com.unionpay.healthplugin.data.io.result.UPInitResult;
import com.unionpay.healthplugin.data.param.UPApplyHealthCardParam;
import com.unionpay.healthplugin.data.param.UPGetBankInfoParam;
import com.unionpay.healthplugin.data.param.UPGetPatientInfoParam;
import com.unionpay.healthplugin.data.param.UPHealthPluginInitParam;
import com.unionpay.healthplugin.request.ApplyHealthCardRequestParams;
import com.unionpay.healthplugin.request.GetBankInfoRequestParams;
import com.unionpay.healthplugin.request.GetPatientInfoRequestParams;
import com.unionpay.healthplugin.request.InitRequestParams;
import com.unionpay.healthplugin.request.SetDefaultHealthCardRequestParams;
import com.unionpay.healthplugin.result.ApplyHealthCardResult;
import com.unionpay.healthplugin.result.GetBankInfoResult;
import com.unionpay.healthplugin.result.GetDefaultHealthCardResult;
import com.unionpay.healthplugin.result.GetHealthCardListResult;
import com.unionpay.healthplugin.result.GetPatientInfoResult;
import com.unionpay.healthplugin.utils.DeviceIdentifiers;
import com.unionpay.healthplugin.utils.DeviceInfoStore;
import com.unionpay.healthplugin.utils.ErrorCodeMapper;
import com.unionpay.healthplugin.utils.IJniInterface;
import com.unionpay.healthplugin.utils.PreferenceStore;
import com.unionpay.healthplugin.utils.SharedPrefsEditorUtils;
import com.unionpay.healthplugin.utils.UPLog;
import com.unionpay.healthplugin.utils.UPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class HealthPluginService {
    Context context;

    /**
     * Shared store for the initialized flag, device UUID and SDK version; init's reply writes the
     * first two, and apply, patient and bank calls read the UUID.
     */
    DeviceInfoStore deviceSession;

    /**
     * Sends request objects and returns each reply to resultListener together with the PluginTask
     * it was sent with, which holds the task type and the callback.
     */
    private HealthRequestSender connector;

    /**
     * Only errorCode "10000" reaches onResult, and the whole bundle is passed on; any other code
     * goes to onError with errorDesc. Each message carries in msg.obj the callback of the call
     * that made it, so a later public call never takes an earlier call's result.
     * msg.what is not read here.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            IUPHealthPluginCallback callback = (IUPHealthPluginCallback) msg.obj;
            // A message with no callback is dropped without any reply.
            if (callback != null) {
                Bundle bundle = msg.getData();
                String errorCode = bundle.getString("errorCode");
                // A missing errorCode is not "10000", so it reaches onError as a null code.
                if ("10000".equals(errorCode)) {
                    UPLog.i("HealthPlugin_TEST", "result:" + bundle);
                    callback.onResult(bundle);
                } else {
                    callback.onError(errorCode, bundle.getString("errorDesc"));
                }
            }
            // Returning true marks the message as handled, so the Handler does not pass it to its
            // own handleMessage.
            return true;
        }
    };

    /**
     * Handler(Callback) binds to the Looper of the thread that constructs this service, so
     * callbacks run on that thread; constructing the service on a thread with no Looper throws.
     */
    private Handler handler = new Handler(handlerCallback);

    public HealthPluginService(Context context) {
        this.context = context;
        connector = new HealthRequestSender(context);
        deviceSession = DeviceInfoStore.getInstance(context);
        // Field initializers run before the constructor body, so resultListener is already set
        // when it is registered here.
        connector.setListener(resultListener);
    }

    /**
     * The what value only tags the message; data must hold "errorCode", or the caller gets onError
     * with a null code.
     */
    private void sendBundle(IUPHealthPluginCallback callback, int what, Bundle data) {
        Message msg = handler.obtainMessage(what, callback);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    /**
     * Builds a Bundle with just the code and description; any code other than "10000" reaches
     * onError with both unchanged.
     */
    final void sendError(IUPHealthPluginCallback callback, int what, String errorCode, String errorDesc) {
        Message msg = handler.obtainMessage(what, callback);
        Bundle bundle = new Bundle();
        bundle.putString("errorCode", errorCode);
        bundle.putString("errorDesc", errorDesc);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * Initializes the plugin. Requests a device UUID unless the device
     * session is already initialized.
     *
     * @param initRequestParams
     * @param iUPHealthPluginCallback
     */
    public final synchronized void init(InitRequestParams initRequestParams, final IUPHealthPluginCallback iUPHealthPluginCallback) {
        UPHealthPluginInitParam params = new UPHealthPluginInitParam();

        String packageName = context.getPackageName();
        // Hashes the package info of the calling app's own package; an empty package name or hash
        // ends init before anything is sent.
        String md5 = UPUtils.getHashString(UPUtils.getPackageInfo(context, packageName));

        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(md5)) {
            sendError(iUPHealthPluginCallback, 0, "1000110008", "2008");
            return;
        }
        params.setmClientHash(md5);
        params.setmClientPackageName(packageName);

        // Both IMEI and MAC address must be non-empty; if either is missing, init fails with
        // 1000110008 and no request is sent.
        String deviceId = DeviceIdentifiers.getImei();
        String macAddress = DeviceIdentifiers.getMacAddress();

        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(macAddress)) {
            sendError(iUPHealthPluginCallback, 0, "1000110008", "2008");
            return;
        }

        params.setmSdkVersion(deviceSession.getSdkVersion());
        params.setmIMEI(deviceId);
        params.setmMacAddress(macAddress);

        // The user id is not stored here. On a successful response, case 1 stores
        // task.getUserId() under "userid".
        params.setmUserId(initRequestParams.getmUserId());

        // An initialized session answers success at once, so no request is sent and the user id
        // given here is not stored.
        if (deviceSession.isInitialized()) {
            try {
                Bundle reply = new Bundle();
                reply.putString("errorCode", "10000");
                sendBundle(iUPHealthPluginCallback, 0, reply);
            } catch (Exception e) {
                // getStackTrace only returns the trace, so an exception here is neither logged nor
                // reported to the caller.
                e.getStackTrace();
            }
        } else {
            // Type 1 routes the reply to the init branch of resultListener; synchronized covers
            // only building and sending the request, not the reply.
            connector.sendRequest(new PluginTask(1, iUPHealthPluginCallback), params);
        }
    }

    /**
     * Dispatches on task type: 1 init, 4 apply, 5 patient info, 6 bank info. Each branch reads
     * "resp", where only "0000" means success, and then reads "msg" as a Serializable result
     * object. On any other status, "msg" is read as a String description. Error codes are a
     * per-operation prefix (10001, 10002, 10006, 10007) followed by ErrorCodeMapper.mapErrorCode
     * of the status.
     */
    private ResponseListener resultListener = new ResponseListener() {

        @Override
        public final void onResponse(PluginTask task, Bundle bundle) {
            // Becomes the what value for every message a branch posts; the handler does not read
            // it.
            int sendMessageWhat = 0;
            switch (task.getTaskType()) {
                case 1: // init logic
                    sendMessageWhat = 0;
                    // In every case, an exception inside the try block (for example a null or
                    // wrongly typed "msg") is reported as a reply that did not parse (10016).
                    try {
                        Bundle reply = new Bundle();
                        String status = bundle.getString("resp");
                        if ("0000".equals(status)) {
                            UPInitResult result = (UPInitResult) bundle.getSerializable("msg");
                            String deviceUuid = result.getDeviceUuid();
                            // An empty UUID leaves the session flags unchanged and reports the
                            // success status "0000" through the mapper as an error.
                            if (!TextUtils.isEmpty(deviceUuid)) {
                                deviceSession.setInitialized(true);
                                deviceSession.setDeviceUuid(deviceUuid);
                                PreferenceStore.putString(context, "userid", task.getUserId());
                                reply.putString("errorCode", "10000");
                            } else {
                                sendError(task.getCallback(), 0, "10001" + ErrorCodeMapper.mapErrorCode(status), "deviceUuid not response");
                                return;
                            }
                        } else {
                            reply.putString("errorCode", "10001" + ErrorCodeMapper.mapErrorCode(status));
                            // Clearing the flag makes the next init send a request instead of
                            // answering locally.
                            deviceSession.setInitialized(false);
                            reply.putString("errorDesc", bundle.getString("msg"));
                        }
                        sendBundle(task.getCallback(), sendMessageWhat, reply);
                    } catch (Exception e) {
                        e.getStackTrace();
                        // A failed parse is reported as "10001" followed by the mapped form of
                        // "10016", with description error_json_parse_failed.
                        sendError(task.getCallback(), sendMessageWhat, "10001" + ErrorCodeMapper.mapErrorCode("10016"), "error_json_parse_failed");
                    }
                    break;

                case 4: // apply healthcard logic
                    sendMessageWhat = 2;
                    try {
                        String status = bundle.getString("resp");
                        Bundle reply = new Bundle();
                        if ("0000".equals(status)) {
                            UPHealthCardApplyResult sdkApplyResult = (UPHealthCardApplyResult) bundle.getSerializable("msg");
                            // Every key in the store is checked, and only keys ending in "00" hold
                            // card numbers, so a stored card with the same number is found before
                            // any new serial is made.
                            Set<String> keyset = PreferenceStore.getKeys(context);
                            if (keyset.size() > 0) {
                                // Reuse the stored serial number if this card was applied for before
                                for (String key : keyset) {
                                    String encryptedHealthcardNo = PreferenceStore.getString(context, key, "");
                                    // dD runs on the value of every key, including entries such as
                                    // default_card, before the suffix test below filters them.
                                    String cardNo = IJniInterface.dD(encryptedHealthcardNo);
                                    // Applying for the same card number again returns the existing
                                    // serial; it writes no new entries and leaves default_card
                                    // unchanged.
                                    if (key.endsWith("00") && cardNo.equals(sdkApplyResult.getHealthCardNo())) {
                                        ApplyHealthCardResult pluginApplyResult = new ApplyHealthCardResult();
                                        pluginApplyResult.setmHealthCardSerialNo(key);

                                        reply.putString("errorCode", "10000");
                                        reply.putParcelable("result", pluginApplyResult);
                                        sendBundle(task.getCallback(), sendMessageWhat, reply);
                                        return;
                                    }
                                }

                            }

                            // With serial S, the card number is stored under S00, the ats under
                            // S01 and the city code under S02; only the "00" key is returned to
                            // the caller.
                            String serialNo = UPUtils.getSerialNo();
                            String healthCardSerialNo = serialNo + "00";
                            String healthCardCityCodeSerialNo = serialNo + "02";
                            String healthCardAtsSerialNo = serialNo + "01";

                            // Only the first card stored becomes the default; later cards do not
                            // replace it.
                            String defaultCardStr = PreferenceStore.getString(context, "default_card", "");
                            if (TextUtils.isEmpty(defaultCardStr)) {
                                PreferenceStore.putString(context, "default_card", healthCardSerialNo);
                            }

                            // Values are stored after eD; the duplicate check above and
                            // getPatientInfo and getBankInfo read them back through dD.
                            PreferenceStore.putString(context, healthCardSerialNo, IJniInterface.eD(sdkApplyResult.getHealthCardNo()));
                            PreferenceStore.putString(context, healthCardCityCodeSerialNo, IJniInterface.eD(sdkApplyResult.getCityCode()));
                            PreferenceStore.putString(context, healthCardAtsSerialNo, IJniInterface.eD(sdkApplyResult.getAts()));

                            ApplyHealthCardResult pluginApplyResult = new ApplyHealthCardResult();
                            pluginApplyResult.setmHealthCardSerialNo(healthCardSerialNo);
                            reply.putString("errorCode", "10000");
                            reply.putParcelable("result", pluginApplyResult);


                        } else {
                            reply.putString("errorCode", "10002" + ErrorCodeMapper.mapErrorCode(status));
                            reply.putString("errorDesc", bundle.getString("msg"));
                        }
                        // Both the new-card success and the status error leave through this send;
                        // the duplicate-card path has already returned.
                        sendBundle(task.getCallback(), sendMessageWhat, reply);
                    } catch (Exception e) {
                        e.getStackTrace();
                        sendError(task.getCallback(), sendMessageWhat, "10002" + ErrorCodeMapper.mapErrorCode("10016"), "error_json_parse_failed");
                    }
                    break;

                case 5: // getpatientinfo logic
                    sendMessageWhat = 3;
                    try {
                        String status = bundle.getString("resp");
                        Bundle reply = new Bundle();
                        if ("0000".equals(status)) {
                            UPGetPatientInfoResult patientInfoResult = (UPGetPatientInfoResult) bundle.getSerializable("msg");
                            // Only cert id, name and gender are copied into the Parcelable the
                            // caller receives.
                            GetPatientInfoResult pluginPatientInfo = new GetPatientInfoResult();
                            pluginPatientInfo.setmCertId(patientInfoResult.getCertId());
                            pluginPatientInfo.setmName(patientInfoResult.getName());
                            pluginPatientInfo.setmGender(patientInfoResult.getGender());
                            reply.putString("errorCode", "10000");
                            reply.putParcelable("result", pluginPatientInfo);
                        } else {
                            reply.putString("errorCode", "10006" + ErrorCodeMapper.mapErrorCode(status));
                            reply.putString("errorDesc", bundle.getString("msg"));
                        }

                        sendBundle(task.getCallback(), sendMessageWhat, reply);
                    } catch (Exception e) {
                        e.getStackTrace();
                        sendError(task.getCallback(), sendMessageWhat, "10006" + ErrorCodeMapper.mapErrorCode("10016"), "error_json_parse_failed");
                    }
                    break;

                case 6: // getbankinfo logic
                    sendMessageWhat = 4;
                    try {
                        String status = bundle.getString("resp");
                        Bundle reply = new Bundle();
                        if ("0000".equals(status)) {
                            UPGetBankInfoResult bankInfoResult = (UPGetBankInfoResult) bundle.getSerializable("msg");
                            GetBankInfoResult pluginBankInfo = new GetBankInfoResult();
                            // The PAN list is passed on as returned by the server result.
                            pluginBankInfo.setmPanList(bankInfoResult.getPanList());
                            reply.putString("errorCode", "10000");
                            reply.putParcelable("result", pluginBankInfo);
                        } else {
                            reply.putString("errorCode", "10007" + ErrorCodeMapper.mapErrorCode(status));
                            reply.putString("errorDesc", bundle.getString("msg"));
                        }

                        sendBundle(task.getCallback(), sendMessageWhat, reply);
                    } catch (Exception e) {
                        e.getStackTrace();
                        sendError(task.getCallback(), sendMessageWhat, "10007" + ErrorCodeMapper.mapErrorCode("10016"), "error_json_parse_failed");
                    }
                    break;

                // A task type not listed here gets no reply at all.
                default:
                    break;
            }
        }
    };

    public final void setDefaultHealthCard(SetDefaultHealthCardRequestParams params, IUPHealthPluginCallback callback) {
        Bundle bundle = new Bundle();

        String healthCardSerialNo = params.getmHealthCardSerialNo();
        // The only check is that a non-empty value is stored under the given serial; the value is
        // not decoded and the key's suffix is not tested.
        String healthCardNo = PreferenceStore.getString(context, healthCardSerialNo, "");
        if (!TextUtils.isEmpty(healthCardNo)) {
            PreferenceStore.putString(context, "default_card", healthCardSerialNo);

            bundle.putString("errorCode", "10000");
        } else {
            // Unlike the server error codes, this code has no mapped suffix.
            bundle.putString("errorCode", "10004");
            bundle.putString("errorDesc", "healthcard no invalid");
        }
        sendBundle(callback, 5, bundle);

    }

    public final void getDefaultHealthCard(IUPHealthPluginCallback iUPHealthPluginCallback) {
        Bundle bundle = new Bundle();

        // The stored serial is returned as it is; the card entry it names is not looked up.
        String defaultHealthCardStr = PreferenceStore.getString(context, "default_card", "");
        if (!TextUtils.isEmpty(defaultHealthCardStr)) {
            GetDefaultHealthCardResult defaultHealthCardResult = new GetDefaultHealthCardResult();
            defaultHealthCardResult.setmDefaultHealthCardSerialNo(defaultHealthCardStr);
            bundle.putString("errorCode", "10000");
            bundle.putParcelable("result", defaultHealthCardResult);
        } else {
            bundle.putString("errorCode", "1000510007");
            bundle.putString("errorDesc", "not found");
        }
        sendBundle(iUPHealthPluginCallback, 6, bundle);
    }

    public final void getHealthCardList(IUPHealthPluginCallback iUPHealthPluginCallback) {
        Bundle bundle = new Bundle();

        Set<String> preferenceSet = PreferenceStore.getKeys(context);
        // The test counts every key, not just card keys, so a store holding only default_card
        // answers success with an empty list; only a fully empty store gives 1000310007.
        if (preferenceSet.size() > 0) {
            List<String> healthCardList = new ArrayList<>();
            for (String key : preferenceSet) {
                if (key.endsWith("00")) {
                    healthCardList.add(key);
                }
            }
            GetHealthCardListResult healthCardListResult = new GetHealthCardListResult();
            healthCardListResult.setmHealthCardList(healthCardList);
            bundle.putString("errorCode", "10000");
            bundle.putParcelable("result", healthCardListResult);
        } else {
            bundle.putString("errorCode", "1000310007");
            bundle.putString("errorDesc", "not found");
        }
        sendBundle(iUPHealthPluginCallback, 7, bundle);
    }

    public final void clearHealthCards(IUPHealthPluginCallback iUPHealthPluginCallback) {
        Bundle bundle = new Bundle();

        // Clears every entry in the uppreference_healthcard file and always reports success; the
        // device session in DeviceInfoStore is not touched here.
        SharedPreferences preferences = context.getSharedPreferences("uppreference_healthcard", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        SharedPrefsEditorUtils.apply(editor);
        bundle.putString("errorCode", "10000");
        sendBundle(iUPHealthPluginCallback, 8, bundle);
    }

    public final synchronized void applyHealthCard(ApplyHealthCardRequestParams applyHealthCardRequestParams, IUPHealthPluginCallback iUPHealthPluginCallback) {
        UPApplyHealthCardParam params = new UPApplyHealthCardParam();

        params.setmPan(applyHealthCardRequestParams.getmPan());
        params.setmPicLife(applyHealthCardRequestParams.getmPicLife());
        params.setmMinorFlag(applyHealthCardRequestParams.getmMinorFlag());
        params.setmMinorCertId(applyHealthCardRequestParams.getmMinorCertId());
        params.setmMinorName(applyHealthCardRequestParams.getmMinorName());
        params.setmCertId(applyHealthCardRequestParams.getmCertId());
        params.setmName(applyHealthCardRequestParams.getmName());
        params.setmGender(applyHealthCardRequestParams.getmGender());
        params.setmAuthFlag(applyHealthCardRequestParams.getmAuthFlag());
        params.setmMobile(applyHealthCardRequestParams.getmMobile());
        // The request's username is sent as the user id.
        params.setmUserId(applyHealthCardRequestParams.getmUsername());
        params.setmIp(applyHealthCardRequestParams.getmIp());

        String deviceUuid = deviceSession.getDeviceUuid();
        String packageName = context.getPackageName();

        // An empty UUID means no init reply has stored one; the call fails with 1000210008 and no
        // request is sent.
        if (TextUtils.isEmpty(deviceUuid) || TextUtils.isEmpty(packageName)) {
            sendError(iUPHealthPluginCallback, 2, "1000210008", "param invalid");
            return;
        }

        params.setmDeviceUuid(deviceSession.getDeviceUuid());
        params.setmClientPackageName(context.getPackageName());

        // Type 4 routes the reply to the apply branch, where the card entries are written.
        connector.sendRequest(new PluginTask(4, iUPHealthPluginCallback), params);
    }

    public final synchronized void getPatientInfo(GetPatientInfoRequestParams getPatientInfoRequestParams, IUPHealthPluginCallback iUPHealthPluginCallback) {
        UPGetPatientInfoParam params = new UPGetPatientInfoParam();

        // The serial is looked up with an empty default and decoded; an empty decoded number ends
        // the call with 1000610007 before the UUID is checked.
        String cardNo = IJniInterface.dD(PreferenceStore.getString(context, getPatientInfoRequestParams.getmHealthCardSerialNo(), ""));

        if (TextUtils.isEmpty(cardNo)) {
            sendError(iUPHealthPluginCallback, 3, "1000610007", "healthcard not found");
            return;
        }

        String deviceUuid = deviceSession.getDeviceUuid();

        if (TextUtils.isEmpty(deviceUuid)) {
            // This error is posted with what 2, while the card-lookup error above uses 3; the
            // handler does not read what.
            sendError(iUPHealthPluginCallback, 2, "1000610008", "param invalid");
            return;
        }

        params.setmHealthCardNo(cardNo);
        params.setmDeviceUuid(deviceUuid);

        // Type 5 routes the reply to the patient-info branch.
        connector.sendRequest(new PluginTask(5, iUPHealthPluginCallback), params);
    }

    public final synchronized void getBankInfo(GetBankInfoRequestParams getBankInfoRequestParams, IUPHealthPluginCallback iUPHealthPluginCallback) {
        UPGetBankInfoParam params = new UPGetBankInfoParam();

        // Same lookup as getPatientInfo; an empty decoded card number fails with 1000710007 before
        // the UUID check.
        String cardNo = IJniInterface.dD(PreferenceStore.getString(context, getBankInfoRequestParams.getmHealthCardSerialNo(), ""));

        if (TextUtils.isEmpty(cardNo)) {
            sendError(iUPHealthPluginCallback, 4, "1000710007", "healthcard not found");
            return;
        }

        String deviceUuid = deviceSession.getDeviceUuid();

        // A missing device UUID fails with 1000710008, posted with what 2.
        if (TextUtils.isEmpty(deviceUuid)) {
            sendError(iUPHealthPluginCallback, 2, "1000710008", "param invalid");
            return;
        }

        params.setmHealthCardNo(cardNo);
        params.setmDeviceUuid(deviceUuid);

        // Type 6 routes the reply to the bank-info branch, which returns the PAN list.
        connector.sendRequest(new PluginTask(6, iUPHealthPluginCallback), params);
    }
}
