/*
 * Drives the SDK's cert screen, device binding, hand-sign storage, recipe signing, revocation and
 * PIN keyboard under Robolectric, against the signing server that SignetTestBase starts for the
 * class. Results come back in one of two ways. Some arrive as javascript: URLs that the native
 * side loads into the cert page's WebView, which page reads. Others are activity results, which
 * returnResult forwards from a finished MSSPMainActivity to the activity that started it. Tests
 * that need an existing user call savedUser first.
 */
package cn.org.bjca.sdk.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import cn.org.bjca.sdk.core.entity.SignResultEntity;
import cn.org.bjca.sdk.core.kit.OperateListener;
import cn.org.bjca.sdk.core.manage.BindManager;
import cn.org.bjca.sdk.core.manage.CertManager;
import cn.org.bjca.sdk.core.manage.JSManager;
import cn.org.bjca.sdk.core.user.Patient;
import cn.org.bjca.sdk.core.utils.keyboard.YWQPINSdk;
import cn.org.bjca.sdk.core.utils.keyboard.value.IDUtils;
import cn.org.bjca.sdk.core.utils.keyboard.value.ValueUtils;
import cn.org.bjca.sdk.core.values.ConstantParams.SignObject;
import cn.org.bjca.signet.DeviceStore;
import cn.org.bjca.signet.main.MSSPMainActivity;
import cn.org.bjca.signet.main.SignetTestBase;
import cn.org.bjca.signet.sdk.ResultEntity;
import cn.org.bjca.wsecx.outter.WSecurityEnginePackage;

/** The cert-management screen, recipe signing and revocation, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkJobsTest extends SignetTestBase {

	/**
	 * Reads the last URL loaded into the WebView that sits as the first child of the content
	 * view's first child. String.valueOf turns a null URL into "null", so the contains checks in
	 * the tests fail instead of throwing.
	 */
	private static String page(CertMainActivity c) {
		ViewGroup root = (ViewGroup) c.findViewById(android.R.id.content);
		WebView web = (WebView) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
		return String.valueOf(shadowOf(web).getLastLoadedUrl());
	}

	/** Hands a finished MSSPMainActivity's result back to the activity that started it. */
	private static void returnResult(android.app.Activity host, IntentForResult started, MSSPMainActivity a) {
		// The wait comes first because the result code and intent are only final once the activity
		// finishes. receiveResult then delivers them to host under the request that started a.
		waitFor(a::isFinishing);
		shadowOf(host).receiveResult(started.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
	}

	/**
	 * Registers a user through the full MSSPMainActivity flow. It then saves a ResultEntity with
	 * status 0000 and that msspID through CertManager, so that SDK calls which read the saved user
	 * find one.
	 */
	private static String savedUser() throws Exception {
		ResultEntity reg = new ResultEntity();
		reg.setStatus("0000");
		reg.setMsspID(registered());
		CertManager.saveUserInfo(app(), reg);
		return reg.getMsspID();
	}

	@Test
	public void downloadsCertAndBindsDevice() throws Exception {
		CertMainActivity c = Robolectric.buildActivity(CertMainActivity.class).setup().get();
		// Setup alone loads the cert index page from TmsUrl.BASE_URL, which SignetTestBase points
		// at the test server before each test.
		assertEquals(server.baseUrl() + "patient/cert/index", page(c));
		JsonObject data = new JsonObject();
		data.addProperty("authCode", server.issueActivationCode("李四", "11010519491231002X", "13900000000"));
		data.addProperty("msspAppId", "APP");
		JsonObject params = new JsonObject();
		params.add("data", data);
		// downloadCert takes the page's JSON with a data object and starts an activity for result.
		// The test plays that activity's activation and hands its result back.
		new JSManager(c, c.mHandler).downloadCert(params.toString());
		IntentForResult started = shadowOf(c).getNextStartedActivityForResult();
		returnResult(c, started, activate(start(started.intent)));
		// The success reply reaches the page as a javascript: URL carrying businessId 101 and the
		// message checked next. The device must then be bound on the server under the saved
		// msspID.
		waitFor(() -> page(c).contains("\"businessId\":101"));
		assertTrue(page(c).contains("\"message\":\"操作成功\""));
		assertTrue(server.isBound(CertManager.getMsspId(c)));
	}

	@Test
	public void bindingWithOtherCertIsRefused() throws Exception {
		String msspID = savedUser();
		// the user's login certificate in place of the signing certificate the server binds
		DeviceStore.setCipherInfo(app(), "RSA_SIGN_CERT" + msspID, DeviceStore.getCipherInfo(app(), "RSA_LOGIN_CERT" + msspID));
		CertMainActivity c = Robolectric.buildActivity(CertMainActivity.class).setup().get();
		// Binds with business id 101, the same id the download flow reports, and expects the
		// failure text on the page.
		BindManager.BindDevice(c, 101, c.mHandler);
		waitFor(() -> page(c).contains("绑定失败"));
	}

	@Test
	public void savesAndReturnsHandSign() throws Exception {
		CertMainActivity c = Robolectric.buildActivity(CertMainActivity.class).setup().get();
		JSManager js = new JSManager(c, c.mHandler);
		js.getStamp();
		// With no hand sign saved, getStamp reports an empty one to the page.
		waitFor(() -> page(c).contains("手写签名为空"));
		js.saveHandSign("{\"data\":{\"stamp\":\"iVBORw0KGgo=\"}}");
		js.getStamp();
		waitFor(() -> page(c).contains("\"stampPic\":\"iVBORw0KGgo\\u003d\""));
	}

	@Test
	public void signsRecipeEndToEnd() throws Exception {
		String msspID = savedUser();
		// SignDataActivity is started as a host would start it, with the recipe text, a client id
		// and the patient as signer. It then starts MSSPMainActivity for result by itself.
		Intent i = new Intent(app(), SignDataActivity.class).putExtra("RECIPE", "阿莫西林 0.5g").putExtra("clientId", "client1")
				.putExtra("signObject", SignObject.PATIENT);
		SignDataActivity s = Robolectric.buildActivity(SignDataActivity.class, i).setup().get();
		// peek leaves the started request in place for the get on the next line.
		waitFor(() -> shadowOf(s).peekNextStartedActivityForResult() != null);
		IntentForResult started = shadowOf(s).getNextStartedActivityForResult();
		MSSPMainActivity a = start(started.intent);
		autoLogin(a, msspID);
		enterPin(PIN);
		returnResult(s, started, a);
		waitFor(s::isFinishing);
		// The result travels as a Serializable under ENTITY, with status "0" rather than the 0000
		// of ResultEntity. Its signed data must equal what the server recorded for the result's
		// unique id.
		SignResultEntity result = (SignResultEntity) shadowOf(s).getResultIntent().getSerializableExtra("ENTITY");
		assertEquals("0", result.getStatus());
		assertEquals(server.signatureOf(result.getData().getUniqueId()), result.getData().getSignedData());
	}

	@Test
	public void revokesCert() throws Exception {
		String msspID = savedUser();
		// A one-slot array lets the anonymous listener hand its message out of the callback.
		// Success and failure both write to it, so the wait ends on either.
		final String[] out = new String[1];
		OperateListener listener = new OperateListener() {
			public void success(String msg) {
				out[0] = msg;
			}

			public void failure(String reason) {
				out[0] = reason;
			}
		};
		new Patient().revokeCert(app(), "client1", listener);
		waitFor(() -> out[0] != null);
		assertEquals("注销用户成功！", out[0]);
		// Revocation must remove the user on the server as well as the certificate on the device.
		assertFalse(server.hasUser(msspID));
		assertFalse(DeviceStore.localHasCert(msspID, app()));
		// a reply that is no JSON (here the cert page) is a failure
		out[0] = null;
		CertManager.revoke(app(), server.baseUrl() + "patient/cert/index", "client1", listener);
		waitFor(() -> out[0] != null);
		assertTrue(out[0].startsWith("服务端清除用户失败"));
	}

	@Test
	public void clearsLocalDataWithNoUser() {
		// Both overloads report true with no user saved, whether clearing everything or clearing
		// an unknown msspID.
		assertTrue(CertManager.clearLocalCert(app()));
		assertTrue(CertManager.clearLocalCert(app(), "nobody"));
	}

	@Test
	public void pinKeyboardHandsOnContainerPin() throws Exception {
		// Initialises the security engine and its device with PIN 111111, the same text typed into
		// the keyboard below.
		WSecurityEnginePackage.init(app());
		WSecurityEnginePackage.getConstainer().loadWSecXDevicePinInterface().initDevice("", "admin1", "111111", 3);
		final Message[] got = new Message[1];
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				// Message.obtain copies the message, because the framework recycles the delivered
				// instance once handleMessage returns.
				got[0] = Message.obtain(msg);
			}
		};
		YWQPINSdk.getInstance().ShowSignLayout(Robolectric.buildActivity(Activity.class).setup().get(), "张三", handler);
		((EditText) popup(IDUtils.pin_context).findViewById(IDUtils.pin_context)).setText("111111");
		click(IDUtils.btn_keyboard_complete);
		waitFor(() -> got[0] != null);
		assertEquals(ValueUtils.GET_PIN_SUCCESS, got[0].what);
		// Success carries the typed PIN in the message bundle under BUNDLE_PIN_FLAG.
		assertEquals("111111", got[0].getData().getString(ValueUtils.BUNDLE_PIN_FLAG));
	}

	@Test
	public void capsKeyShiftsEachNewLetterKeyboardUp() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// Two rounds on the same singleton keyboard. Each newly shown letter keyboard must show
		// upper-case Q after one press of the caps key, so a state left by the first round must
		// not flip it back.
		for (int i = 0; i < 2; i++) {
			YWQPINSdk.getInstance().ShowSignLayout(host, "张三", new Handler(Looper.getMainLooper()));
			click(IDUtils.keyboard_charter_upper);
			ViewGroup letters = (ViewGroup) popup(IDUtils.keyboard_Charter_layout).findViewById(IDUtils.keyboard_Charter_layout);
			assertEquals("Q", ((TextView) ((ViewGroup) letters.getChildAt(0)).getChildAt(0)).getText().toString());
		}
	}
}
