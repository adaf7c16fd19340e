/*
 * Declares the engine's session calls (environment, device connection, container choice, PIN login
 * and logout) and loaders for the separate interfaces covering application crypto, containers,
 * PINs, data files and counter-signature checks. The soft engine that WSecurityEnginePackage
 * installs is one implementation.
 */
package cn.org.bjca.wsecx.outter;

import android.content.Context;

import cn.org.bjca.wsecx.interfaces.BluetoothKeyListener;

import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The certificate engine: PIN session of the medium and the interfaces that work on it.
 */
public interface IWSecurityEngine {

    boolean isLogin();

    int login(String userPin);

    boolean logout();

    boolean finalizeEvn();

    WSecXAppInterface loadWSecXAppInterface();

    WSecXCertContainerInterface loadWSecXCertContainerInterface();

    WSecXDevicePinInterface loadWSecXDevicePinInterface();

    WSecXDataInterface loadWSecXDataInterface();

    WSecXCounterSignerInterface loadWSecXCounterSignerInterface();

    int setEnv(Context context);

    void register(Context mContext, BluetoothKeyListener listener);

    Vector<String> getContainerList();

    void setContainerName(String containerName);

    int connectDevice(String name, String address);

    boolean disconnectDevice();

    List<Map<String, String>> findDevices();

    String getDeviceInfo(int type);
}
