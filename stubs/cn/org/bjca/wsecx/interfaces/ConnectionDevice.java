/*
 * Stand-in for a bound Bluetooth certificate key (a device that can't be had here). With the soft
 * container no key is ever bound: WSecurityEnginePackage.getBinderDevice() gives null.
 */
package cn.org.bjca.wsecx.interfaces;

public interface ConnectionDevice {

    /** The key's certificate in Base64, or the text "null" when it holds none. */
    String getCert();

    /** The key's seal picture ("ES" blob) in Base64. */
    String getPicBase();
}
