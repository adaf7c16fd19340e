package cn.org.bjca.wsecx.interfaces;

/**
 * This interface has no members; the constants are in the $CertInfo, $DeviceInfo and $ErrorInfo
 * interfaces.
 */
public interface BJCAWirelessInfo {
}
