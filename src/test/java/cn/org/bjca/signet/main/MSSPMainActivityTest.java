/*
 * Runs each job a host can start MSSPMainActivity for: registration, QR registration and login,
 * recovery, signing server jobs and documents, and setting a sign image. The request code in the
 * intent picks the job. Each test starts the activity through SignetTestBase and plays the page's
 * part by calling transmit and reading the javascript: calls the native side makes. It then passes
 * the finished activity to deliver, which routes the result through MessageControler to a Host.
 * The tests assert the Host's recorded callback name and entity, with signatures compared to what
 * the test server stored. Refusals are checked through popup texts instead.
 */
package cn.org.bjca.signet.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.List;

import cn.org.bjca.mssp.util.SEMSM2Util;
import cn.org.bjca.signet.DeviceStore;
import cn.org.bjca.signet.helper.bean.UserGetSignDataResponse;
import cn.org.bjca.signet.helper.utils.AndroidUtils;
import cn.org.bjca.signet.helper.utils.JSONUtils;
import cn.org.bjca.signet.sdk.MessageControler;
import cn.org.bjca.signet.core.Signet;
import cn.org.bjca.signet.task.AutoLoginTask;
import cn.org.bjca.signet.task.CrashCheckTask;
import cn.org.bjca.signet.task.SignDataTask;
import cn.org.bjca.wsecx.TestCa;
import standin.signet.SigningServer;

/** The jobs a host starts MSSPMainActivity for, against the signing stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MSSPMainActivityTest extends SignetTestBase {

	/**
	 * The activity's result code must equal the request code it was started with. MessageControler
	 * then calls whichever Host callback fits the result intent, and the Host keeps that call's
	 * name and entity.
	 */
	private static Host deliver(MSSPMainActivity a, int requestCode) {
		waitFor(a::isFinishing);
		assertEquals(requestCode, shadowOf(a).getResultCode());
		Host host = new Host();
		MessageControler.messageHandle(host, shadowOf(a).getResultIntent());
		return host;
	}

	@Test
	public void registersWithActivationCode() throws Exception {
		// Request 1005 with an activation code reports through regiestCallBack and leaves a
		// certificate on the device.
		Host host = deliver(register("张三", "11010519491231002X"), 1005);
		assertEquals("regiest", host.method);
		assertEquals("0000", host.last.getStatus());
		assertTrue(DeviceStore.localHasCert(host.last.getMsspID(), app()));
	}

	@Test
	public void registersWithScannedActivationCode() throws Exception {
		// Request 1003 starts the QR scanner first, and scan feeds it an activation code the
		// server has just issued.
		MSSPMainActivity a = start(intent(1003));
		scan(a, server.issueActivationCode("赵六", "11010519491231002X", "13700000000"));
		Host host = deliver(activate(a), 1003);
		assertEquals("qrRegiest", host.method);
		assertEquals("0000", host.last.getStatus());
	}

	@Test
	public void logsInAndSignsWithScannedSignCode() throws Exception {
		String msspID = registered();
		// One loop covers both scanned jobs. 1004 takes an AUTH job and ends with a click instead
		// of a PIN, while 1008 takes a SIGN job and needs the PIN. Each must report the server's
		// stored signature for its job.
		for (int code : new int[] { 1004, 1008 }) {
			String job = server.addSignJob(msspID, "AA==", code == 1004 ? "AUTH" : "SIGN", "sha256withrsa");
			MSSPMainActivity a = start(intent(code, "mssp_id", msspID));
			scan(a, "{\"operType\":\"SignData\",\"data\":\"" + job + "\"}");
			if (code == 1004) {
				click(0x40000003);
			} else {
				enterPin(PIN);
			}
			Host host = deliver(a, code);
			assertEquals(code == 1004 ? "qrLogin" : "qrSignData", host.method);
			assertEquals(server.signatureOf(job), host.last.getSignData());
		}
		// An empty scan gives no job to read, and the activity returns E0001.
		MSSPMainActivity unread = start(intent(1008, "mssp_id", msspID));
		scan(unread, "");
		assertEquals("E0001", deliver(unread, 1008).last.getStatus());
	}

	@Test
	public void badActivationCodeIsRefused() {
		// An activation code the server never issued is refused once the page has finished
		// loading.
		MSSPMainActivity a = start(intent(1005, "ACTIVE_CODE", "not-a-code"));
		pageFinished(a);
		assertEquals("激活码不正确", popupText(0x20000002));
	}

	@Test
	public void recoversUserByNameAndIdCard() throws Exception {
		registered();
		// Request 1007 recovers an existing user. The page receives the old user's data through
		// checkOldUserCallBack and sends its first argument back with userReActive, and the flow
		// then ends like registration.
		MSSPMainActivity a = start(intent(1007, "USER_NAME", "张三", "ID_CARD_NUMBER", "11010519491231002X"));
		pageFinished(a);
		List<String> user = js(a, "checkOldUserCallBack");
		a.transmit("1", "userReActive", user.get(0));
		requestCert(a, js(a, "userReActiveCallBack"));
		Host host = deliver(a, 1007);
		assertEquals("findBackUser", host.method);
		assertEquals("0000", host.last.getStatus());
	}

	@Test
	public void invalidIdNumberIsRefused() {
		// The ID number differs from the valid one only in its last character. The refusal shows
		// up without pageFinished being called.
		start(intent(1007, "USER_NAME", "张三", "ID_CARD_NUMBER", "110105194912310021"));
		assertEquals("身份信息有误", popupText(0x20000002));
	}

	@Test
	public void signsServerJobWithPin() throws Exception {
		String msspID = registered();
		// The job data is base64 of UTF-8 text. The signature the host receives must match the one
		// the server stored for the job.
		String job = server.addSignJob(msspID, Base64.getEncoder().encodeToString("处方".getBytes("UTF-8")), "SIGN", "sha256withrsa");
		MSSPMainActivity a = start(intent(1001, "mssp_id", msspID, "SIGN_JOB_ID", job));
		autoLogin(a, msspID);
		enterPin(PIN);
		Host host = deliver(a, 1001);
		assertEquals("signData", host.method);
		assertEquals("0000", host.last.getStatus());
		assertEquals(server.signatureOf(job), host.last.getSignData());
	}

	@Test
	public void logsInWithSm2AuthJob() throws Exception {
		String msspID = registered();
		// An AUTH job under sm3withsm2 with request code 1002 completes with a click, without a
		// PIN, and reports through loginCallBack.
		String job = server.addSignJob(msspID, Base64.getEncoder().encodeToString("login".getBytes()), "AUTH", "sm3withsm2");
		MSSPMainActivity a = start(intent(1002, "mssp_id", msspID, "SIGN_JOB_ID", job));
		autoLogin(a, msspID);
		click(0x40000003);
		Host host = deliver(a, 1002);
		assertEquals("login", host.method);
		assertEquals(server.signatureOf(job), host.last.getSignData());
	}

	@Test
	public void wrongPinOffersRetry() throws Exception {
		String msspID = registered();
		String job = server.addSignJob(msspID, "AA==", "SIGN", "sha1withrsa");
		MSSPMainActivity a = start(intent(1001, "mssp_id", msspID, "SIGN_JOB_ID", job));
		autoLogin(a, msspID);
		// A wrong PIN shows the failure popup. The click on that popup ends the job with E0001,
		// and the server keeps no signature for the job.
		enterPin("000000");
		assertEquals("验签失败", popupText(0x50000002));
		click(0x50000004);
		assertEquals("E0001", deliver(a, 1001).last.getStatus());
		assertEquals(null, server.signatureOf(job));
	}

	@Test
	public void signJobWithoutLocalCertReturnsNotRegistered() {
		// With no local certificate for the msspID, the activity finishes with E0003 without any
		// page step.
		Host host = deliver(start(intent(1001, "mssp_id", "nobody", "SIGN_JOB_ID", "job")), 1001);
		assertEquals("E0003", host.last.getStatus());
		assertEquals("您尚未注册", host.last.getMsg());
	}

	@Test
	public void signetCoSignsSm2WithCallersSeed() throws Exception {
		String msspID = registered();
		String job = server.addSignJob(msspID, "AA==", "SIGN", "sm3withsm2");
		Signet s = new Signet(app());
		String cert = s.getProperty("SM2_SIGN_CERT" + msspID), seed = s.generateRandom(32);
		PublicKey key = CertificateFactory.getInstance("X.509", new BouncyCastleProvider()).generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(cert))).getPublicKey();
		// Hashes a one-byte zero array with SM3 under the public key of the SM2 signing
		// certificate; the result is sent as the request's hashData.
		String hash = Base64.getEncoder().encodeToString(SEMSM2Util.sm3ForSM2(key, new byte[1]));
		String url = server.baseUrl() + SigningServer.MSSP_PATH;
		String req = "{\"accessToken\":\"" + s.getProperty("KEY_ACCESS_TOKEN" + msspID) + "\",\"signDataJobID\":\"" + job + "\",";
		String parts = post(url + "signdata", req + "\"hashData\":\"" + hash + "\",\"signParame\":\"" + s.calculateG(seed) + "\"}").get("serverSignData").getAsString();
		// Uses the same seed whose G value went to the server; the PIN opens the locally stored
		// SM2 key.
		String sig = s.clientSign("KEY_SIGN_SM2" + msspID, PIN, "sm3withsm2", "HASH", hash, parts, seed);
		post(url + "signdatafinish", req + "\"signature\":\"" + sig + "\"}");
		assertEquals(sig, server.signatureOf(job));
	}

	@Test
	public void unregisteredMessageAndFailedActionClose() {
		// removeInfo shows a message popup that the click must close. An activation then continues
		// with an empty OTP, which must hide the progress dialog and show the generic failure
		// text.
		MSSPMainActivity a = start(intent(1011, "mssp_id", "x"));
		a.transmit("1", "removeInfo", "");
		click(0x20000003);
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		// an OTP the page left empty
		a.transmit("2", "userActive", "{}");
		a.transmit("3", "userRequestCert", "{\"otp\":\"\",\"pin\":\"" + PIN + "\"}");
		assertFalse(a.progressDialog.isShowing());
		assertEquals("操作失败", popupText(0x20000002));
	}

	@Test
	public void sslErrorWithoutUsableCertDoesNotProceed() throws Exception {
		MSSPMainActivity a = start(intent(1011, "mssp_id", "x"));
		final boolean[] proceeded = new boolean[1];
		SslErrorHandler handler = new SslErrorHandler() {
			public void proceed() {
				proceeded[0] = true;
			}
		};
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		byte[] der = TestCa.issue(g.generateKeyPair().getPublic().getEncoded(), "CN=server", null, null);
		AndroidUtils.initWebView(a.contentWebView, a);
		// a certificate the platform hides, and one no bundled trust list matches
		for (SslCertificate c : new SslCertificate[] { new SslCertificate("a", "b", "c", "d"),
				new SslCertificate((X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der))) }) {
			SslError error = new SslError(SslError.SSL_UNTRUSTED, c);
			AndroidUtils.initSSL(a, a.contentWebView, handler, error);
			shadowOf(a.contentWebView).getWebViewClient().onReceivedSslError(a.contentWebView, handler, error);
		}
		assertFalse(proceeded[0]);
	}

	@Test
	public void signsDocument() throws Exception {
		String msspID = registered();
		server.addDocument("doc1", "病历".getBytes("UTF-8"));
		// Request 1009 signs a stored document by its id. The server's signature for doc1 must
		// reach signDocuCallBack.
		MSSPMainActivity a = start(intent(1009, "mssp_id", msspID, "DOCU_ID", "doc1"));
		autoLogin(a, msspID);
		enterPin(PIN);
		Host host = deliver(a, 1009);
		assertEquals("signDocu", host.method);
		assertEquals(server.signatureOf("doc1"), host.last.getSignData());
	}

	@Test
	public void setsSignatureImage() throws Exception {
		String msspID = registered();
		MSSPMainActivity a = start(intent(1010, "mssp_id", msspID));
		autoLogin(a, msspID);
		// Waits for the revertScreenCallBackAndroid call. The second session below checks that its
		// first argument then carries the saved image.
		js(a, "revertScreenCallBackAndroid");
		// the page saves the image at the server, then hands it over
		String token = new Signet(a).getProperty("KEY_ACCESS_TOKEN" + msspID);
		post(server.baseUrl() + SigningServer.MSSP_PATH + "setsignimage", "{\"accessToken\":\"" + token + "\",\"image\":\"iVBORw0KGgo=\"}");
		a.transmit("1", "setUserSignImage", "data:image/png;base64,iVBORw0KGgo=");
		Host host = deliver(a, 1010);
		assertEquals("setSignImage", host.method);
		assertEquals("0000", host.last.getStatus());
		assertEquals("操作成功", host.last.getMsg());
		// The 1010 result is a SignImgEntity whose image code is the base64 part of the data URL,
		// without the prefix.
		assertEquals("iVBORw0KGgo=", ((cn.org.bjca.signet.sdk.SignImgEntity) host.last).getImgCode());
		MSSPMainActivity again = start(intent(1010, "mssp_id", msspID));
		autoLogin(again, msspID);
		assertEquals("data:image/png;base64,iVBORw0KGgo=", js(again, "revertScreenCallBackAndroid").get(0));
	}

	@Test
	public void forgotPinWipesCertThenSignsAfterRecovery() throws Exception {
		// Registers a user and starts a sign job. Two clicks take the forgotten-PIN path, which
		// must wipe the local certificate and set the NO_CERT flag before the page gets
		// findBackPwdCallBack. Re-activation with name and ID number then issues a new
		// certificate, and the pending job still signs.
		MSSPMainActivity reg = register("王五", "11010519491231002X");
		waitFor(reg::isFinishing);
		String msspID = shadowOf(reg).getResultIntent().getStringExtra("msspID");
		String job = server.addSignJob(msspID, "AA==", "SIGN", "sha256withrsa");
		MSSPMainActivity a = start(intent(1001, "mssp_id", msspID, "SIGN_JOB_ID", job));
		autoLogin(a, msspID);
		click(0x20000004);
		click(0x50000003);
		waitFor(() -> url(a).equals("javascript:findBackPwdCallBack()"));
		assertFalse(DeviceStore.localHasCert(msspID, app()));
		assertEquals("NO_CERT", DeviceStore.getPlainInfo(app(), "KEY_NO_CERT_FLAG"));
		a.transmit("1", "userReActive", "{\"name\":\"王五\",\"paperid\":\"11010519491231002X\"}");
		requestCert(a, js(a, "userReActiveCallBack"));
		String signature = deliver(a, 1001).last.getSignData();
		assertEquals(server.signatureOf(job), signature);
	}

	@Test
	public void retryAfterEmptyPinAsksAgain() {
		MSSPMainActivity a = start(intent(1011, "mssp_id", "x"));
		// A minimal AUTH job parsed from JSON is run straight through SignDataTask with an empty
		// PIN argument. It must ask for a 6 to 12 character PIN, and the click must bring back the
		// popup that the AUTH tests click.
		UserGetSignDataResponse job = JSONUtils.JSON2Object("{\"signType\":\"AUTH\",\"signDataJobID\":\"j\"}", UserGetSignDataResponse.class);
		new SignDataTask("x", a.contentWebView, a, job, "token", 1002, "").execute((Void) null);
		assertEquals("请输入6-12位口令", popupText(0x50000002));
		click(0x50000003);
		popup(0x40000003);
	}

	@Test
	public void uploadsCrashLogAndOpensOldUserPage() throws Exception {
		// A crash log is written before start. The activity uploads it at startup, and the file
		// must be gone after the getUserDevInfoCallBack2 call.
		File log = new File(app().getFilesDir(), "msspcrash.log");
		FileWriter w = new FileWriter(log);
		w.write("crash-report-1");
		w.close();
		MSSPMainActivity a = start(intent(1011, "mssp_id", "x"));
		assertTrue(server.bugReports().contains("crash-report-1"));
		pageFinished(a);
		js(a, "getUserDevInfoCallBack2");
		assertFalse(log.exists());
	}

	@Test
	public void hostAutoLoginStoresSessionThenSignsJob() throws Exception {
		String msspID = registered();
		String job = server.addSignJob(msspID, "AA==", "SIGN", "sha256withrsa");
		MSSPMainActivity a = start(intent(1001, "mssp_id", msspID, "SIGN_JOB_ID", job));
		// A stale sign image is stored first. After auto-login the image must be empty and the
		// user name must be the one the server returned.
		new Signet(a).setProperty("KEY_SIGN_IMAGE" + msspID, "old");
		// Runs AutoLoginTask directly with the job id instead of going through the page's
		// auto-login reply.
		new AutoLoginTask(a, a.contentWebView, msspID, 1001, job, "APP", null).execute();
		enterPin(PIN);
		String signature = deliver(a, 1001).last.getSignData();
		assertEquals(server.signatureOf(job), signature);
		assertEquals("张三", new Signet(a).getProperty("KEY_USER_NAME" + msspID));
		assertEquals("", new Signet(a).getProperty("KEY_SIGN_IMAGE" + msspID));
	}

	@Test
	public void crashCheckTaskUploadsAndDeletesLog() throws Exception {
		File log = new File(app().getFilesDir(), "msspcrash.log");
		FileWriter w = new FileWriter(log);
		w.write("crash-report-2");
		w.close();
		// The task uploads and deletes the log by itself, and the wait ends when the file is gone.
		new CrashCheckTask(app()).execute();
		waitFor(() -> !log.exists());
		assertTrue(server.bugReports().contains("crash-report-2"));
	}
}
