package cn.org.bjca.wsecx.interfaces;

/**
 * Unchecked error of the crypto engine; the code is one of BJCAWirelessInfo$ErrorInfo.
 */
public class WSecurityEngineException extends RuntimeException {

    private final int errCode;

    public WSecurityEngineException(int errCode, String message) {
        super(errCode + ":" + message);
        this.errCode = errCode;
    }

    public WSecurityEngineException(int errCode, Throwable cause) {
        super(errCode + ":" + cause, cause);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
