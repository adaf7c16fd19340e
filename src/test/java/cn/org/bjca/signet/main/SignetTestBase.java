/*
 * Holds shared setup and page emulation for the signing tests. A test server starts once per
 * class, and every test points SignetConfig and TmsUrl at it. Helpers start MSSPMainActivity and
 * read the javascript: URLs the native side loads as calls into the page. They post JSON to the
 * server as the page's requests would, and answer the activity through transmit. Registration
 * chains start, activate and requestCert, while signing flows use autoLogin and then enterPin or
 * click on popups. Every wait goes through waitFor, which advances the main looper so that tasks
 * and posted callbacks run.
 */
package cn.org.bjca.signet.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.org.bjca.sdk.core.values.TmsUrl;
import cn.org.bjca.signet.SignetConfig;
import cn.org.bjca.signet.keyboard.KeyBoardConsts;
import cn.org.bjca.signet.sdk.ResultEntity;
import cn.org.bjca.signet.sdk.SignImgEntity;
import cn.org.bjca.signet.sdk.SignetCallBack;
import standin.signet.SigningServer;

/** Starts the signing stand-in, and plays the H5 page's part (Robolectric's WebView runs no script). */
public abstract class SignetTestBase {

	protected static SigningServer server;
	protected static final String PIN = "135790";

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system choose a free port, and baseUrl carries whichever port was
		// chosen.
		server = SigningServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void pointAtServer() {
		// Both static settings are set before each test, so SDK calls go to this class's server.
		SignetConfig.configMap.put(SignetConfig.SERVICE_URL, server.baseUrl() + SigningServer.MSSP_PATH);
		TmsUrl.BASE_URL = server.baseUrl();
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	protected static Intent intent(int requestCode, String... extras) {
		// requestCode picks the job, and APP_ID is always "APP".
		Intent i = new Intent(app(), MSSPMainActivity.class).putExtra("requestCode", requestCode).putExtra("APP_ID", "APP");
		// Extras come as name, value pairs. For example, intent(1001, "mssp_id", "x",
		// "SIGN_JOB_ID", "j") adds two extras, while an odd count throws
		// ArrayIndexOutOfBoundsException on the last name.
		for (int k = 0; k < extras.length; k += 2) {
			i.putExtra(extras[k], extras[k + 1]);
		}
		return i;
	}

	/** Starts MSSPMainActivity as a host would, and waits for the network check to load its page. */
	protected static MSSPMainActivity start(Intent i) {
		MSSPMainActivity a = Robolectric.buildActivity(MSSPMainActivity.class, i).setup().get();
		// The wait ends on any of three outcomes: the activity finished, its page loaded from a
		// file: URL, or any popup exists.
		waitFor(() -> a.isFinishing() || url(a).startsWith("file:") || shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		return a;
	}

	protected static String url(MSSPMainActivity a) {
		return String.valueOf(shadowOf(a.contentWebView).getLastLoadedUrl());
	}

	protected static void pageFinished(MSSPMainActivity a) {
		WebView wv = a.contentWebView;
		// Robolectric's WebView fires no page events, so this calls the client's onPageFinished by
		// hand with the last loaded URL.
		shadowOf(wv).getWebViewClient().onPageFinished(wv, shadowOf(wv).getLastLoadedUrl());
	}

	/** Waits until the native side calls the page's function fn, and returns its arguments. */
	protected static List<String> js(MSSPMainActivity a, String fn) {
		waitFor(() -> url(a).startsWith("javascript:" + fn + "("));
		List<String> args = new ArrayList<String>();
		// Each single-quoted argument, with backslash escapes allowed inside, is one match. For
		// example, javascript:f('a\'b','x') gives the two arguments a'b and x.
		Matcher m = Pattern.compile("'((?:\\\\.|[^'\\\\])*)'").matcher(url(a));
		while (m.find()) {
			Matcher e = Pattern.compile("\\\\(u([0-9a-fA-F]{4})|.)").matcher(m.group(1));
			StringBuffer sb = new StringBuffer();
			while (e.find()) {
				String c = e.group(2) != null ? String.valueOf((char) Integer.parseInt(e.group(2), 16))
						: e.group(1).equals("n") ? "\n" : e.group(1);
				// quoteReplacement keeps a $ or \ in the char from being read as a group
				// reference.
				e.appendReplacement(sb, Matcher.quoteReplacement(c));
			}
			e.appendTail(sb);
			args.add(sb.toString());
		}
		return args;
	}

	protected static JsonObject json(String s) {
		return JsonParser.parseString(s).getAsJsonObject();
	}

	/** The page's XHR to the signing server. */
	protected static JsonObject post(String url, String body) throws Exception {
		// Sends the body as UTF-8 and parses the reply; a reply that is not a JSON object makes
		// json throw.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		InputStream in = c.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		in.transferTo(buf);
		return json(buf.toString("UTF-8"));
	}

	/** The page's part of the preActive auto-login: log in and hand the session to the native side. */
	protected static void autoLogin(MSSPMainActivity a, String msspID) throws Exception {
		// Order matters: the page finishes, the native side calls getUserDevInfoCallBack, and only
		// then is the server's login reply handed back.
		pageFinished(a);
		js(a, "getUserDevInfoCallBack");
		JsonObject login = post(server.baseUrl() + SigningServer.MSSP_PATH + "userlogin", "{\"msspID\":\"" + msspID + "\"}");
		// msspID is added to the server's login reply before it is handed over.
		login.addProperty("msspID", msspID);
		a.transmit("9", "setUserAutoLoginResponse", login.toString());
	}

	/** Registers a new user with an activation code (1005) through the page, returning the finished activity. */
	protected static MSSPMainActivity register(String name, String idCard) throws Exception {
		return activate(start(intent(1005, "ACTIVE_CODE", server.issueActivationCode(name, idCard, "13800000000"))));
	}

	/** The page's part of activation (1005), once MSSPMainActivity has started. */
	protected static MSSPMainActivity activate(MSSPMainActivity a) throws Exception {
		pageFinished(a);
		// The callback's first argument is JSON. qrCode is passed on as JSON text, so a string
		// value keeps its quotes.
		String qrCode = json(js(a, "scanActiveCallBack").get(0)).get("qrCode").toString();
		a.transmit("1", "userActive", qrCode);
		requestCert(a, js(a, "userActiveCallBack"));
		return a;
	}

	/** A registered user's msspID. */
	protected static String registered() throws Exception {
		MSSPMainActivity a = register("张三", "11010519491231002X");
		// The msspID comes from the result intent, which is final only once the activity finishes.
		waitFor(a::isFinishing);
		return shadowOf(a).getResultIntent().getStringExtra("msspID");
	}

	/** The page's tail of registration and recovery: the server's reply, the certificate, the auto-login. */
	protected static void requestCert(MSSPMainActivity a, List<String> call) throws Exception {
		// The page call's first argument is the request body and its second is the URL.
		JsonObject reg = post(call.get(1), call.get(0));
		a.transmit("2", "setUserRegProperty", reg.toString());
		// The OTP comes from the server's registration reply, and the PIN is the shared PIN.
		a.transmit("3", "userRequestCert", "{\"otp\":\"" + reg.get("otp").getAsString() + "\",\"pin\":\"" + PIN + "\"}");
		List<String> req = js(a, "userRequestCertCallBack");
		JsonObject certs = post(req.get(1), req.get(0));
		a.transmit("4", "setUserCertProperty", certs.toString());
		String msspID = certs.get("msspID").getAsString();
		js(a, "getUserDevInfoCallBack");
		JsonObject login = post(server.baseUrl() + SigningServer.MSSP_PATH + "userlogin", "{\"msspID\":\"" + msspID + "\"}");
		login.addProperty("msspID", msspID);
		a.transmit("5", "setUserAutoLoginResponse", login.toString());
	}

	/** Types text into the QR scanner that a started for result, and hands its answer back to a. */
	protected static void scan(MSSPMainActivity a, String text) {
		IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		// The scanner is built from the very intent a started. The view with id 1 takes the text
		// and the view with id 2 is clicked.
		QrScanActivity scanner = Robolectric.buildActivity(QrScanActivity.class, started.intent).setup().get();
		((EditText) scanner.findViewById(1)).setText(text);
		scanner.findViewById(2).performClick();
		shadowOf(a).receiveResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
	}

	/** The content of the showing popup that holds view id. */
	protected static View popup(int id) {
		waitFor(() -> {
			PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			// Only the latest popup counts: it must be showing and contain the id, so an older
			// popup holding the id never ends the wait.
			return p != null && p.isShowing() && p.getContentView().findViewById(id) != null;
		});
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	protected static String popupText(int id) {
		return ((TextView) popup(id).findViewById(id)).getText().toString();
	}

	protected static void click(int id) {
		popup(id).findViewById(id).performClick();
	}

	/** Types a PIN on the shuffled secure keypad. */
	protected static void enterPin(String pin) {
		// The keypad is shuffled, so for each digit all ten keys are checked against numBoardMap
		// and the matching key is clicked.
		View pad = popup(KeyBoardConsts.NUM_KEY_BASE);
		for (char digit : pin.toCharArray()) {
			for (int i = 0; i < 10; i++) {
				if (KeyBoardConsts.numBoardMap.get(KeyBoardConsts.NUM_KEY_BASE + i) == digit) {
					((Button) pad.findViewById(KeyBoardConsts.NUM_KEY_BASE + i)).performClick();
				}
			}
		}
	}

	protected static void waitFor(BooleanSupplier done) {
		// Runs at most 3000 rounds. Each round idles the main looper by 50 ms and sleeps 10 ms of
		// real time so the server and background threads can run, which adds up to about 30 s of
		// real sleep before the timeout.
		for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// Checks once more, so a condition met during the last round still passes.
		assertTrue("timed out", done.getAsBoolean());
	}

	/** A host that receives results through MessageControler. */
	protected static class Host extends ContextWrapper implements SignetCallBack {
		public ResultEntity last;
		public String method;

		public Host() {
			super(app());
		}

		private void got(String m, ResultEntity r) {
			method = m;
			last = r;
		}

		public void signDataCallBack(ResultEntity r) { got("signData", r); }
		public void loginCallBack(ResultEntity r) { got("login", r); }
		public void qrRegiestCallBack(ResultEntity r) { got("qrRegiest", r); }
		public void qrLoginCallBack(ResultEntity r) { got("qrLogin", r); }
		public void regiestCallBack(ResultEntity r) { got("regiest", r); }
		public void findBackUserCallBack(ResultEntity r) { got("findBackUser", r); }
		public void qrSignDataCallBack(ResultEntity r) { got("qrSignData", r); }
		public void signDocuCallBack(ResultEntity r) { got("signDocu", r); }
		public void setSignImageCallBack(SignImgEntity r) { got("setSignImage", r); }
	}
}
