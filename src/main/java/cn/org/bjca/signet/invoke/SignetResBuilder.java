/*
 * Turns the results of signet operations into JavaScript calls on a WebView page. Each public
 * method reads a callback function name from SignetConfig by key, and most also read a service URL
 * base and path. It takes the processed value from the SignetResult passed as obj and posts a
 * loadUrl("javascript:...") so the page function gets the data as single-quoted string arguments.
 * Every data argument goes through escapeJs first. removeInfo instead shows a dialog and calls a
 * fixed page function only after the user presses its button; no method keeps instance state.
 */
package cn.org.bjca.signet.invoke;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.org.bjca.signet.BJCASignetInfo.ParamConst;
import cn.org.bjca.signet.DeviceStore;
import cn.org.bjca.signet.SignetConfig;
import cn.org.bjca.signet.helper.utils.DialogUtils;

public class SignetResBuilder {
    /**
     * These constants are config keys looked up in SignetConfig, not values sent to the page, so
     * renaming one changes which config entry is read.
     */
    private static final String INITMETHOD = "INITMETHOD";
    private static final String USERREG = "USERREG";
    private static final String USERACTIVE = "USERACTIVE";
    private static final String USERREACTIVE = "USERREACTIVE";
    private static final String USERREQCERT = "USERREQCERT";
    private static final String GETDEVICELIST = "GETDEVICELIST";
    private static final String REGIESTCALLBACK = "REGIESTCALLBACK";
    private static final String ACTIVECALLBACK = "ACTIVECALLBACK";
    private static final String REACTIVECALLBACK = "REACTIVECALLBACK";
    private static final String REQCERTCALLBACK = "REQCERTCALLBACK";
    private static final String GETDEVICELISTCALLBACK = "GETDEVICELISTCALLBACK";
    private static final String GETUSERBASEINFOCALLBACK = "GETUSERBASEINFOCALLBACK";
    private static final String GETUSERDEVINFOCALLBACK = "GETUSERDEVINFOCALLBACK";
    private static final String USERENCPINCALLBACK = "USERENCPINCALLBACK";
    /**
     * sign only logs obj and always calls the configured init function with the number 1; obj must
     * still be non-null because toString is called on it.
     */
    public void sign(final Context context, final WebView view, Object obj){
        final String jsInitFunc = SignetConfig.getSignetConfigInfo(INITMETHOD);
        Log.d("sign", obj.toString());
        view.post(new Runnable() {

            @Override
            public void run() {
                view.loadUrl("javascript:"+jsInitFunc+"(1)");
            }
        });
    }
    public void userRegiest(final Context context, final WebView view, Object obj){
        // obj must be a SignetResult, or a ClassCastException is thrown before anything is posted;
        // reading every value here on the calling thread leaves the Runnable only final strings to
        // capture.
        final String regReqData = ((SignetResult)obj).getProcessRetVal().toString();
        String serviceUrl = SignetConfig.getSignetConfigInfo(SignetConfig.SERVICE_URL);
        String userRegPath = SignetConfig.getSignetConfigInfo(USERREG);
        // The URL is plain concatenation, so base "svc/" and path "reg" give "svc/reg"; no
        // separator is added, so the config values must carry their own slash.
        final String fullURL = serviceUrl+userRegPath;
        final String callBackJSFunc = SignetConfig.getSignetConfigInfo(REGIESTCALLBACK);
        // post runs the Runnable on the view's UI thread, where WebView.loadUrl must be called;
        // this method returns before the script runs.
        view.post(new Runnable() {

            @Override
            public void run() {
                // The page function receives two arguments in this order: the request data, then
                // the full URL.
                view.loadUrl("javascript:"+callBackJSFunc+"('"+escapeJs(regReqData)+"','"+escapeJs(fullURL)+"')");
            }
        });
    }
    /**
     * Same flow as userRegiest, using the active path and callback keys instead.
     */
    public void userActive(final Context context, final WebView view, Object obj){
        String serviceUrl = SignetConfig.getSignetConfigInfo(SignetConfig.SERVICE_URL);
        String userActivePath = SignetConfig.getSignetConfigInfo(USERACTIVE);
        final String fullURL = serviceUrl+userActivePath;
        final String callBackJSFunc = SignetConfig.getSignetConfigInfo(ACTIVECALLBACK);
        final String activeReqData = ((SignetResult)obj).getProcessRetVal().toString();
        view.post(new Runnable() {
            @Override
            public void run() {
                view.loadUrl("javascript:"+callBackJSFunc+"('"+escapeJs(activeReqData)+"','"+escapeJs(fullURL)+"')");
            }
        });
    }
    /**
     * Same flow again, using the re-activation path and callback keys.
     */
    public void userReActive(final Context context, final WebView view, Object obj){
        String serviceUrl = SignetConfig.getSignetConfigInfo(SignetConfig.SERVICE_URL);
        String userReActivePath = SignetConfig.getSignetConfigInfo(USERREACTIVE);
        final String fullURL = serviceUrl+userReActivePath;
        final String callBackJSFunc = SignetConfig.getSignetConfigInfo(REACTIVECALLBACK);
        final String reActiveReqData = ((SignetResult)obj).getProcessRetVal().toString();
        view.post(new Runnable() {
            @Override
            public void run() {
                view.loadUrl("javascript:"+callBackJSFunc+"('"+escapeJs(reActiveReqData)+"','"+escapeJs(fullURL)+"')");
            }
        });
    }
    /**
     * Same flow, using the certificate request path and callback keys.
     */
    public void userRequestCert(final Context context, final WebView view, Object obj){
        String serviceUrl = SignetConfig.getSignetConfigInfo(SignetConfig.SERVICE_URL);
        String userReqCertPath = SignetConfig.getSignetConfigInfo(USERREQCERT);
        final String fullURL = serviceUrl+userReqCertPath;
        final String callBackJSFunc = SignetConfig.getSignetConfigInfo(REQCERTCALLBACK);
        final String reqCertReqData = ((SignetResult)obj).getProcessRetVal().toString();
        view.post(new Runnable() {
            @Override
            public void run() {
                view.loadUrl("javascript:"+callBackJSFunc+"('"+escapeJs(reqCertReqData)+"','"+escapeJs(fullURL)+"')");
            }
        });
    }
    /**
     * context is unused here; only config values and obj feed the call.
     */
    public void loadDeviceList(Context context, final WebView view, Object obj){
        String serviceUrl = SignetConfig.getSignetConfigInfo(SignetConfig.SERVICE_URL);
        String getDeviceListPath = SignetConfig.getSignetConfigInfo(GETDEVICELIST);
        final String fullURL = serviceUrl+getDeviceListPath;
        final String callBackJSFunc = SignetConfig.getSignetConfigInfo(GETDEVICELISTCALLBACK);
        final String getDocuListReqData = ((SignetResult)obj).getProcessRetVal().toString();
        view.post(new Runnable() {
            @Override
            public void run() {
                view.loadUrl("javascript:"+callBackJSFunc+"('"+escapeJs(getDocuListReqData)+"','"+escapeJs(fullURL)+"')");
            }
        });
    }

    /**
     * No service URL is built here, so the callback gets the base info as its single argument.
     */
    public void getUserBaseInfo(Context context, final WebView view, Object obj) {
        final String callBackJSFunc = SignetConfig.getSignetConfigInfo(GETUSERBASEINFOCALLBACK);
        final String userBaseInfo = ((SignetResult)obj).getProcessRetVal().toString();
        view.post(new Runnable() {
            @Override
            public void run() {
                view.loadUrl("javascript:"+callBackJSFunc+"('"+escapeJs(userBaseInfo)+"')");
            }
        });
    }
    public void getUserDeviceInfo(Context context, final WebView view, Object obj){
        final String callBackJSFunc = SignetConfig.getSignetConfigInfo(GETUSERDEVINFOCALLBACK);
        final String userDevInfo = ((SignetResult)obj).getProcessRetVal().toString();
        // Unlike the previous methods, this one needs a usable context, because the app id is read
        // from DeviceStore with it.
        final String appId = DeviceStore.getCipherInfo(context, ParamConst.KEY_APP_ID);
        // The script is built before posting. It passes three arguments: the device info, the
        // fixed literal 'YWQ_SDK' and the app id.
        final String jsStr = "javascript:"+callBackJSFunc+"('"+escapeJs(userDevInfo)+"','YWQ_SDK','"+escapeJs(appId)+"')";
        // The log line carries the unescaped device info, not the escaped text that goes into the
        // script.
        Log.d("ResBuilder", "Load javascript:"+callBackJSFunc+",paramstr:"+userDevInfo);
        view.post(new Runnable() {
            @Override
            public void run() {
            view.loadUrl(jsStr);
            }
        });
    }
    public void removeInfo(final Activity activity, final WebView view, Object obj){
        // Nothing reaches the page until the dialog's button is clicked; the click handler does
        // all the work.
        DialogUtils.showMsg(activity, "提示",
                "此设备未注册,请重新登陆系统",
                "关闭", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This assumes the button's parent is a LinearLayout. DialogUtils has
                        // already closed the popup that holds it.
                        LinearLayout container = (LinearLayout) v.getParent();
                        // Hides the layout that holds the button, in addition to the popup already
                        // being closed.
                        container.setVisibility(View.GONE);
                        final String jsStr = "javascript:findBackPwdCallBack()";
                        Log.d("ResBuilder", "Load url:"+jsStr);
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                view.loadUrl(jsStr);
                                // clearHistory runs right after loadUrl is queued in the same
                                // Runnable, emptying the WebView's back/forward list.
                                view.clearHistory();
                            }
                        });
                    }
                });
    }
    /**
     * Passes the encrypted PIN result to the configured callback as its single argument.
     */
    public void userEncPin(Context context, final WebView view, Object obj){
        final String callBackJSFunc = SignetConfig.getSignetConfigInfo(USERENCPINCALLBACK);
        final String encPinBack = ((SignetResult)obj).getProcessRetVal().toString();
        view.post(new Runnable() {
            @Override
            public void run() {
                view.loadUrl("javascript:"+callBackJSFunc+"('"+escapeJs(encPinBack)+"')");
            }
        });
    }

    /**
     * Makes a value fit inside a single-quoted JS string literal. A null input becomes the text
     * "null" through String.valueOf. For example, it's "a" followed by a newline becomes it\'s
     * \"a\"\n.
     */
    private static String escapeJs(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                default:
                    if (c < 0x20 || c == '<' || c == '>' || c == 0x2028 || c == 0x2029) {
                        // %04x always writes four lowercase hex digits, so every escape is exactly
                        // six characters long.
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }
}
