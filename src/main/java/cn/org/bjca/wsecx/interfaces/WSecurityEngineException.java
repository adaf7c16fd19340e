package cn.org.bjca.wsecx.interfaces;

/**
 * Unchecked error of the crypto engine; the message starts with the code, one of
 * BJCAWirelessInfo.ErrorInfo.
 */
public class WSecurityEngineException extends RuntimeException {

    public WSecurityEngineException(int errCode, String message) {
        super(errCode + ":" + message);
    }

    public WSecurityEngineException(int errCode, Throwable cause) {
        super(errCode + ":" + cause, cause);
    }
}
