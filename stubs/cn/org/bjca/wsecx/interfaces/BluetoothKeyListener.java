/*
 * Stand-in for the Bluetooth certificate key's event callback (a device that can't be had here):
 * IWSecurityEngine.register takes one; the soft container has no key events to report.
 */
package cn.org.bjca.wsecx.interfaces;

public interface BluetoothKeyListener {
}
