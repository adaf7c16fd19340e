/*
 * Checked exception that PKCS#7 building and parsing raise, carrying the failure that caused it.
 */
package cn.org.bjca.wsecx.core.pkcs7;

public class CMSException extends Exception {

    public CMSException(String message, Throwable cause) {
        super(message, cause);
    }
}
