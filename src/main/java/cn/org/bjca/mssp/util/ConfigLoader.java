/*
 * Fetches configuration from a remote service and returns it as Properties. getSysParameter posts
 * {"SERVER_NAME":"<name>"} through tran and then parses the reply by string splitting rather than
 * with a JSON parser. The reply must therefore hold result, msg and dbconfpara in that order, each
 * as a quoted value.
 */
package cn.org.bjca.mssp.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

public class ConfigLoader {

    public static Properties getSysParameter(String rpcUrl, String serverName) throws Exception {
        String respPara = tran(rpcUrl, "SERVER_NAME", serverName);

        // 网络返回文本转化
        //使用,来分割，获取三个部分：result、msg、dbconfpara
        String[] regions = respPara.split("\",");
        if (regions.length < 3)
            throw new Exception("return msg error");

        // Splitting removed the closing quote, so it is put back. For a reply beginning
        // {"result":"0","msg":"ok",..., regions[0] is {"result":"0, which becomes {"result":"0",
        // and splitting on ":" then gives "0" as the second piece.
        String strResult = regions[0] + "\"";
        String strMsg = regions[1] + "\"";
        String strdbconfpara = regions[2];

        String[] strs = strResult.split(":");
        if (strs.length < 2)
            throw new Exception("return msg error");
        String errCode = unQuoteString(strs[1]);
        // Any result other than "0" throws an exception carrying the code and the msg text.
        if (!errCode.equals("0")) {
            strs = strMsg.split(":");
            String msg = strs.length < 2 ? "" : unQuoteString(strs[1]);
            String errMsg = "errCode=" + errCode + " msg=" + msg;
            throw new Exception(errMsg);
        }

        // 提取参数
        int index1 = strdbconfpara.indexOf("\"{");
        int index2 = strdbconfpara.indexOf("}\"");
        if (index1 < 0 || index2 < 0) {
            throw new Exception("return msg error");
        }
        // Takes the text between the first "{ and the first }". Each comma then becomes a line
        // break, so a=1,b=2 loads as two properties. A comma inside a value is split as well.
        strdbconfpara = strdbconfpara.substring(index1 + 2, index2);
        strdbconfpara = strdbconfpara.trim();
        strdbconfpara = strdbconfpara.replaceAll(",", System.getProperty("line.separator"));

        Properties config = new Properties();
        config.load(new StringReader(strdbconfpara));

        return config;
    }

    /**
     * Trims the input and strips one pair of surrounding double quotes only when both are present.
     */
    public static String unQuoteString(String istring) {
        istring = istring.trim();
        if (istring.startsWith("\"") && istring.endsWith("\"")) {
            istring = istring.substring(1, istring.length() - 1);
        }

        return istring;
    }

    /**
     * Posts {"key":"value"} to rpcUrl and returns the whole response body, with "\n" added after
     * each line. The key and value are inserted as they are, without escaping.
     */
    public static String tran(String rpcUrl, String key, String value) throws IOException {
        URL u = new URL(rpcUrl);
        String host = u.getHost();
        int port = u.getPort();
        // URL.getPort returns -1 when the URL names no port, so the scheme's default port is used
        // for the Host header.
        port = (port == -1) ? u.getDefaultPort() : port;

        HttpURLConnection connection = (HttpURLConnection) u.openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Host", host + ":" + port);
        connection.setRequestProperty("Content-Type",
                "text/xml; charset=utf-8");

        String sysparameter = "{\"" + key + "\":\"" + value + "\"}";
        connection.setRequestProperty("Content-Length", "" + sysparameter.length());

        connection.setDoOutput(true);
        connection.setDoInput(true);
        DataOutputStream dos = new DataOutputStream(connection
                .getOutputStream());
        dos.write(StringUtil.string2Bytes(sysparameter));

        dos.flush();
        dos.close();
        // 获取服务器端的输出流
        BufferedReader dis = new BufferedReader(new InputStreamReader(
                connection.getInputStream()));
        String s = "", read = null;
        while ((read = dis.readLine()) != null) {
            s += read + "\n";
        }
        dis.close();

        return s;
    }

}
