/*
 * Engine backed by SoftWirelessImpl. setEnv stores the context and builds a fresh ContainerConfig
 * and implementation, and the container methods need that to have run. The device methods give
 * fixed answers: register does nothing, connectDevice returns DEVICE_UNFOUND, disconnectDevice
 * returns false and findDevices returns an empty list.
 */
package cn.org.bjca.wsecx.core.impl;

import android.content.Context;

import cn.org.bjca.wsecx.interfaces.BJCAWirelessInfo;
import cn.org.bjca.wsecx.interfaces.BluetoothKeyListener;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.res.ContainerConfig;
import cn.org.bjca.wsecx.soft.SoftWirelessImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The engine on the soft certificate container kept in the app's own storage. It has no Bluetooth
 * key: there is nothing to find, connect or report.
 */
public class SoftWSecurityEngine extends WSecurityEngine {
    private Context context;

    @Override
    public int setEnv(Context context) {
        this.context = context;
        // loadContext reads the stored context, so the context must be set first.
        loadContext();
        // Always 0; any failure in loadContext surfaces as an exception instead.
        return 0;
    }

    @Override
    protected void loadContext() {
        // Each setEnv replaces config, which drops any container alias set before.
        config = new ContainerConfig();
        bacaInterface = new SoftWirelessImpl(context);
    }

    @Override
    public void register(Context mContext, BluetoothKeyListener listener) {
    }

    @Override
    public Vector<String> getContainerList() {
        // This is the only method here that checks for setEnv; setContainerName and getDeviceInfo
        // also need it but do not check.
        if (bacaInterface == null) {
            throw new WSecurityEngineException(BJCAWirelessInfo.ErrorInfo.ENV_UNINIT, "请先执行 setEnv 初始化");
        }
        // A new Vector copy is returned, so changes to it do not reach the implementation's list.
        return new Vector<String>(bacaInterface.getContainerList());
    }

    @Override
    public void setContainerName(String containerName) {
        config.setContainerAlias(containerName);
    }

    @Override
    public int connectDevice(String name, String address) {
        return BJCAWirelessInfo.ErrorInfo.DEVICE_UNFOUND;
    }

    @Override
    public boolean disconnectDevice() {
        return false;
    }

    @Override
    public List<Map<String, String>> findDevices() {
        return new ArrayList<Map<String, String>>();
    }

    /** Only DEVICE_TYPE is known here. */
    @Override
    public String getDeviceInfo(int type) {
        // Any other type is refused with DEVICE_INFO_ERROR; for DEVICE_TYPE the number is returned
        // as a decimal string.
        if (type != BJCAWirelessInfo.DeviceInfo.DEVICE_TYPE) {
            throw new WSecurityEngineException(BJCAWirelessInfo.ErrorInfo.DEVICE_INFO_ERROR, "no device info " + type);
        }
        return String.valueOf(config.getDeviceType());
    }
}
