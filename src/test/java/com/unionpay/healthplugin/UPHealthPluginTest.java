/*
 * Tests UPHealthPlugin end to end against HealthPluginStandInServer on a local port. init
 * registers the device; cards are applied for, listed, set as default and cleared; patient and
 * bank info are fetched; and card-reader APDUs are answered. Plugin calls return a status at once
 * and report later through IUPHealthPluginCallback, where Result records the reply and await pumps
 * the main looper until it arrives. setUp clears the singletons of four classes and points
 * UrlConfig.BASE_URL at a fresh server, so tests do not share state.
 */
package com.unionpay.healthplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;
import android.os.Looper;

import com.unionpay.healthplugin.request.ApplyHealthCardRequestParams;
import com.unionpay.healthplugin.request.ClearHealthCardRequestParams;
import com.unionpay.healthplugin.request.GetBankInfoRequestParams;
import com.unionpay.healthplugin.request.GetDefaultHealthCardRequestParams;
import com.unionpay.healthplugin.request.GetHealthCardListReqeustParams;
import com.unionpay.healthplugin.request.GetPatientInfoRequestParams;
import com.unionpay.healthplugin.request.InitRequestParams;
import com.unionpay.healthplugin.request.SetDefaultHealthCardRequestParams;
import com.unionpay.healthplugin.result.ApplyHealthCardResult;
import com.unionpay.healthplugin.result.GetBankInfoResult;
import com.unionpay.healthplugin.result.GetDefaultHealthCardResult;
import com.unionpay.healthplugin.result.GetHealthCardListResult;
import com.unionpay.healthplugin.result.GetPatientInfoResult;
import com.unionpay.healthplugin.server.HealthPluginStandInServer;
import com.unionpay.healthplugin.service.CardApduProcessor;
import com.unionpay.healthplugin.service.HealthPluginClient;
import com.unionpay.healthplugin.service.HealthPluginService;
import com.unionpay.healthplugin.service.PluginTask;
import com.unionpay.healthplugin.service.ResponseListener;
import com.unionpay.healthplugin.service.UPHostApduService;
import com.unionpay.healthplugin.utils.DeviceIdentifiers;
import com.unionpay.healthplugin.utils.DeviceInfoStore;
import com.unionpay.healthplugin.utils.HexUtils;
import com.unionpay.healthplugin.utils.IJniInterface;
import com.unionpay.healthplugin.utils.PreferenceStore;
import com.unionpay.healthplugin.utils.UrlConfig;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UPHealthPluginTest {

	HealthPluginStandInServer server;
	Application app;

	@Before
	public void setUp() throws Exception {
		// Each of these classes keeps a static "instance"; nulling it stops getInstance from
		// returning a plugin, client, APDU processor or device store left over from an earlier
		// test.
		for (Class<?> c : new Class<?>[] { UPHealthPlugin.class, HealthPluginClient.class, CardApduProcessor.class, DeviceInfoStore.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		app = RuntimeEnvironment.getApplication();
		// init checks for host card emulation, so tests run with it present unless they switch it
		// off.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, true);
		// An installed app is signed; Robolectric's own package is not.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { new Signature("3082") };
		server = new HealthPluginStandInServer();
		// With port 0, start picks a free port and returns it; BASE_URL is static and has to be
		// set before any plugin call.
		UrlConfig.BASE_URL = "http://127.0.0.1:" + server.start(0) + "/healthplugin/";
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * code becomes non-null once either callback has run; onResult takes it from the bundle's
	 * errorCode, so a successful reply also leaves a code, "10000" in these tests.
	 */
	static final class Result implements IUPHealthPluginCallback {
		Bundle data;
		String code;

		@Override
		public void onResult(Bundle data) {
			this.data = data;
			code = data.getString("errorCode");
		}

		@Override
		public void onError(String errorCode, String errorDesc) {
			code = errorCode;
		}
	}

	/**
	 * Polls up to 1000 times, running pending main-looper work and sleeping 10 ms between checks,
	 * so it waits about ten seconds at most; it returns the result even if no reply came, leaving
	 * the caller's assertion to fail on a null code.
	 */
	static Result await(Result result) throws InterruptedException {
		for (int i = 0; i < 1000 && result.code == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return result;
	}

	@Test
	public void startUpMakesOnePluginWithDeviceIdentifiers() {
		// getInstance keeps one plugin and returns null for a null context.
		UPHealthPlugin plugin = UPHealthPlugin.getInstance(app);
		assertNotNull(plugin);
		assertSame(plugin, UPHealthPlugin.getInstance(app));
		assertNull(UPHealthPlugin.getInstance(null));
		assertTrue(DeviceIdentifiers.getImei().length() > 0);
		assertTrue(DeviceIdentifiers.getMacAddress().length() > 0);
	}

	Result init() throws InterruptedException {
		InitRequestParams params = new InitRequestParams();
		params.setmUserId("13800138000");
		Result result = new Result();
		// Status 0 only means the request was accepted; the outcome arrives through the callback.
		assertEquals(0, UPHealthPlugin.getInstance(app).init(params, result));
		return await(result);
	}

	/** Parameters as the app's card screen sets them; authFlag 00 binds a bank card, 01 sends a face photo. */
	static ApplyHealthCardRequestParams card(String certId, String name, String authFlag) {
		ApplyHealthCardRequestParams params = new ApplyHealthCardRequestParams();
		params.setmCertId(certId);
		params.setmName(name);
		params.setmGender("00");
		params.setmAuthFlag(authFlag);
		// A bank card number is sent only with authFlag 00, while the face photo is always set.
		params.setmPan("00".equals(authFlag) ? "6222020200112233445" : "");
		params.setmPicLife("/9j/4AAQSkZJRgABAQ==");
		params.setmMobile("13800138000");
		params.setmUsername("13800138000");
		params.setmMinorFlag("0");
		params.setmIp("192.168.1.20");
		return params;
	}

	/**
	 * type picks the plugin call: 0 apply, 1 card list, 2 default card, 3 set default, 4 clear, 5
	 * patient info, and any other value bank info. params is cast only for calls that take it, so
	 * it must match the type or a ClassCastException follows.
	 */
	Result call(int type, Object params) throws InterruptedException {
		UPHealthPlugin plugin = UPHealthPlugin.getInstance(app);
		Result result = new Result();
		int status = type == 0 ? plugin.applyHealthCard((ApplyHealthCardRequestParams) params, result)
				: type == 1 ? plugin.getHealthCardList(new GetHealthCardListReqeustParams(), result)
				: type == 2 ? plugin.getDefaultHealthCard(new GetDefaultHealthCardRequestParams(), result)
				: type == 3 ? plugin.setDefaultHealthCard((SetDefaultHealthCardRequestParams) params, result)
				: type == 4 ? plugin.clearHealthCard(new ClearHealthCardRequestParams(), result)
				: type == 5 ? plugin.getPatientInfo((GetPatientInfoRequestParams) params, result)
				: plugin.getBankInfo((GetBankInfoRequestParams) params, result);
		assertEquals(0, status);
		return await(result);
	}

	/**
	 * Asserts success and pulls the card serial number from the result Parcelable.
	 */
	String apply(ApplyHealthCardRequestParams params) throws InterruptedException {
		Result result = call(0, params);
		assertEquals("10000", result.code);
		return ((ApplyHealthCardResult) result.data.getParcelable("result")).getmHealthCardSerialNo();
	}

	/**
	 * Replaces the server with a new object on a new port, so later calls reach a server that did
	 * not see the earlier init.
	 */
	void restartServer() throws Exception {
		server.stop();
		server = new HealthPluginStandInServer();
		UrlConfig.BASE_URL = "http://127.0.0.1:" + server.start(0) + "/healthplugin/";
	}

	@Test
	public void initRegistersTheDeviceOnce() throws Exception {
		assertEquals("10000", init().code);
		assertTrue(DeviceInfoStore.getInstance(app).getDeviceUuid().length() > 0);
		assertEquals("13800138000", PreferenceStore.getString(app, "userid", ""));
		// The second init still succeeds with the server stopped, so a device already registered
		// does not contact the server again.
		server.stop();
		assertEquals("10000", init().code);
	}

	@Test
	public void initRefusesAMissingUserIdAndADeviceWithoutHce() throws Exception {
		Result result = new Result();
		assertEquals(-2, UPHealthPlugin.getInstance(app).init(new InitRequestParams(), result));
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, false);
		// With HCE off, the same empty params give -3 instead of -2, so the HCE check comes before
		// the user-id check; neither rejected call reaches the callback, as the null code after
		// idling shows.
		assertEquals(-3, UPHealthPlugin.getInstance(app).init(new InitRequestParams(), result));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(result.code);
	}

	@Test
	public void appliedCardsAreStoredOnceAndTheFirstIsDefault() throws Exception {
		init();
		String first = apply(card("320102199001011234", "张三", "01"));
		String second = apply(card("32010219850202432X", "李四", "00"));
		// Applying again for the same ID number returns the first serial number even with another
		// authFlag, so the list holds two cards, not three.
		assertEquals(first, apply(card("320102199001011234", "张三", "00")));
		List<String> cards = ((GetHealthCardListResult) call(1, null).data.getParcelable("result")).getmHealthCardList();
		assertEquals(new HashSet<>(Arrays.asList(first, second)), new HashSet<>(cards));
		// The first card applied for becomes the default without any setDefault call.
		assertEquals(first, ((GetDefaultHealthCardResult) call(2, null).data.getParcelable("result")).getmDefaultHealthCardSerialNo());
	}

	@Test
	public void applyNeedsInitAndASmallPhoto() throws Exception {
		// Applying before init is refused through the callback with 1000210008.
		assertEquals("1000210008", call(0, card("320102199001011234", "张三", "01")).code);
		ApplyHealthCardRequestParams params = card("320102199001011234", "张三", "01");
		// A photo string of 101 × 1024 characters is refused synchronously with status -2, without
		// any callback.
		params.setmPicLife(new String(new char[101 * 1024]).replace('\0', 'A'));
		assertEquals(-2, UPHealthPlugin.getInstance(app).applyHealthCard(params, new Result()));
	}

	@Test
	public void patientAndBankInfoComeFromTheServer() throws Exception {
		init();
		GetPatientInfoRequestParams patient = new GetPatientInfoRequestParams();
		patient.setmHealthCardSerialNo(apply(card("320102199001011234", "张三", "00")));
		GetPatientInfoResult info = call(5, patient).data.getParcelable("result");
		assertEquals("张三", info.getmName());
		assertEquals("320102199001011234", info.getmCertId());
		assertEquals("00", info.getmGender());
		GetBankInfoRequestParams bank = new GetBankInfoRequestParams();
		bank.setmHealthCardSerialNo(patient.getmHealthCardSerialNo());
		GetBankInfoResult pans = call(6, bank).data.getParcelable("result");
		assertEquals(Arrays.asList("6222020200112233445"), pans.getmPanList());
	}

	@Test
	public void eachResultReachesItsOwnCallerAndAnUnreadableOneIsReported() throws Exception {
		init();
		GetPatientInfoRequestParams patient = new GetPatientInfoRequestParams();
		patient.setmHealthCardSerialNo(apply(card("320102199001011234", "张三", "00")));
		Result pending = new Result();
		// This request stays pending while another call runs and finishes, and its reply must
		// still reach its own callback.
		assertEquals(0, UPHealthPlugin.getInstance(app).getPatientInfo(patient, pending));
		assertEquals("10000", call(1, null).code);
		assertEquals("张三", ((GetPatientInfoResult) await(pending).data.getParcelable("result")).getmName());
		// Reflection reaches the listener inside the plugin's request service to feed it a reply
		// bundle holding only "resp"; for a type-5 task, that reply is reported as 1000610001.
		Field service = UPHealthPlugin.class.getDeclaredField("requestService"), listener = HealthPluginService.class.getDeclaredField("resultListener");
		service.setAccessible(true);
		listener.setAccessible(true);
		Bundle success = new Bundle();
		success.putString("resp", "0000");
		Result unread = new Result();
		((ResponseListener) listener.get(service.get(UPHealthPlugin.getInstance(app)))).onResponse(new PluginTask(5, unread), success);
		assertEquals("1000610001", await(unread).code);
	}

	@Test
	public void aServerThatDoesNotKnowTheDeviceRefusesIt() throws Exception {
		init();
		GetPatientInfoRequestParams patient = new GetPatientInfoRequestParams();
		patient.setmHealthCardSerialNo(apply(card("320102199001011234", "张三", "01")));
		restartServer();
		// After the restart, the patient-info call fails with 1000610003.
		assertEquals("1000610003", call(5, patient).code);
	}

	@Test
	public void defaultCardCanBeSetAndClearingEmptiesTheStore() throws Exception {
		init();
		apply(card("320102199001011234", "张三", "01"));
		SetDefaultHealthCardRequestParams params = new SetDefaultHealthCardRequestParams();
		params.setmHealthCardSerialNo(apply(card("32010219850202432X", "李四", "01")));
		assertEquals("10000", call(3, params).code);
		assertEquals(params.getmHealthCardSerialNo(), ((GetDefaultHealthCardResult) call(2, null).data.getParcelable("result")).getmDefaultHealthCardSerialNo());
		params.setmHealthCardSerialNo("unknown00");
		// An unknown serial number is refused with 10004.
		assertEquals("10004", call(3, params).code);
		assertEquals("10000", call(4, null).code);
		// After clearing, the list and default calls both fail, with codes ending in 10007.
		assertEquals("1000310007", call(1, null).code);
		assertEquals("1000510007", call(2, null).code);
	}

	/**
	 * Sends one hex command to the card APDU processor and returns its reply as hex.
	 */
	String apdu(String command) {
		return HexUtils.bytesToHex(CardApduProcessor.getInstance(app).processApdu(command));
	}

	@Test
	public void aReaderSelectsAuthenticatesAndReadsThePatient() throws Exception {
		init();
		// The card number is the value stored in preferences under the new serial number, passed
		// through IJniInterface.dD; server.mac needs it to compute the expected authentication
		// replies.
		String cardNo = IJniInterface.dD(PreferenceStore.getString(app, apply(card("320102199001011234", "张三", "01")), ""));
		assertEquals("6F10840C57532E5359532E4444463031A5009000", apdu("00A404000C57532E5359532E4444463031"));
		// The reply is matched by pattern: 9910, then 32 hex digits of any value, then 9000.
		assertTrue(apdu("00B2990012").matches("9910[0-9A-F]{32}9000"));
		assertEquals("9000", apdu("00A4000002EF05"));
		assertEquals("39033201009000", apdu("00B20A0405"));
		String challenge = "1122334455667788", raw = "0102030405060708";
		// The expected reply is the server's MAC over the card number, challenge, raw data and
		// "01", followed by 9000, so the processor must get the same MAC from the server.
		assertEquals(server.mac(cardNo, challenge, raw, "01") + "9000", apdu("0088000011" + challenge + raw + "01"));
		assertEquals("6F1484106A6D6A6B6B7979686A00000000000000A5009000", apdu("00A40000023F00"));
		assertEquals("9000", apdu("00A4000002EF06"));
		// Two challenges are fetched, and only the second one's first 16 hex digits go into the
		// MAC, so authentication must use the latest challenge.
		apdu("0084000008");
		String second = apdu("0084000008").substring(0, 16);
		// A MAC not computed from that challenge is refused with 6985, and the correct one then
		// passes.
		assertEquals("6985", apdu("0082000411" + "0000000000000000" + raw + "01"));
		assertEquals("9000", apdu("0082000411" + server.mac(cardNo, second, raw, "01") + raw + "01"));
		// Arrays.copyOf zero-pads the name's GBK bytes to 30 bytes, and the reply frames them with
		// "0B1E" and "9000".
		assertEquals("0B1E" + HexUtils.bytesToHex(Arrays.copyOf("张三".getBytes("GBK"), 30)) + "9000", apdu("00B2010420"));
		assertEquals("0E04199001019000", apdu("00B2040406"));
		// The reader leaves: the next one must authenticate again.
		Robolectric.buildService(UPHostApduService.class).create().get().onDeactivated(HostApduService.DEACTIVATION_LINK_LOSS);
		assertEquals("6D00", apdu("00B2010420"));
	}

	@Test
	public void internalAuthenticationRefusedByTheServerAnswers6988() throws Exception {
		init();
		apply(card("320102199001011234", "张三", "01"));
		restartServer();
		apdu("00A4000002EF05");
		apdu("00B20A0405");
		// With the server restarted, the same internal authentication that succeeds in the reader
		// test is answered with 6988.
		assertEquals("6988", apdu("0088000011" + "1122334455667788" + "0102030405060708" + "01"));
	}

	@Test
	public void theApduServiceRegistersAgainWithTheStoredUserId() throws Exception {
		// Before any init, the select command answers 6985.
		assertEquals("6985", apdu("00A404000C57532E5359532E4444463031"));
		PreferenceStore.putString(app, "userid", "13800138000");
		// Creating the service starts registration with the stored user id; the loop waits up to
		// about ten seconds for DeviceInfoStore to report that it is initialized.
		Robolectric.buildService(UPHostApduService.class).create();
		for (int i = 0; i < 1000 && !DeviceInfoStore.getInstance(app).isInitialized(); i++) {
			Thread.sleep(10);
		}
		assertEquals("6F10840C57532E5359532E4444463031A5009000", apdu("00A404000C57532E5359532E4444463031"));
	}
}
