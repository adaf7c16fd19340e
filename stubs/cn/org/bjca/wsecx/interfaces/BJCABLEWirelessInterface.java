/*
 * Stand-in for the Bluetooth certificate key's back end (a device that can't be had here). The
 * soft container never creates one; WSecurityEngine only holds the field.
 */
package cn.org.bjca.wsecx.interfaces;

public interface BJCABLEWirelessInterface extends BJCAWirelessInterface {
}
