/*
 * Holds the shared config and bacaInterface for one security engine, tracks login state on top of
 * them, and hands out the feature interfaces built from them, leaving the device-specific steps
 * abstract for subclasses. login, logout and finalizeEvn throw if bacaInterface is still null, and
 * login's message names setEnv as the step that supplies it. The five load methods create each
 * feature object on first call and cache it, so each object keeps the references the fields held
 * at that moment. Login state is the flag on config: a successful login sets it, and logout and
 * finalizeEvn clear it.
 */
package cn.org.bjca.wsecx.core.impl;

import android.content.Context;

import cn.org.bjca.wsecx.interfaces.BJCABLEWirelessInterface;
import cn.org.bjca.wsecx.interfaces.BJCAWirelessInfo.ErrorInfo;
import cn.org.bjca.wsecx.interfaces.BJCAWirelessInterface;
import cn.org.bjca.wsecx.interfaces.BluetoothKeyListener;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.IWSecurityEngine;
import cn.org.bjca.wsecx.outter.WSecXAppInterface;
import cn.org.bjca.wsecx.outter.WSecXCertContainerInterface;
import cn.org.bjca.wsecx.outter.WSecXCounterSignerInterface;
import cn.org.bjca.wsecx.outter.WSecXDataInterface;
import cn.org.bjca.wsecx.outter.WSecXDevicePinInterface;
import cn.org.bjca.wsecx.outter.res.ContainerConfig;

import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 类 WSecurityEngine: Android WSecXEngine接口
 **/
public abstract class WSecurityEngine implements IWSecurityEngine {

    protected ContainerConfig config        ;
    protected BJCAWirelessInterface bacaInterface = null;
    protected BJCABLEWirelessInterface bleInterface = null;

    /**
     * Cached feature objects; each stays null until its load method runs and is never reset
     * afterwards.
     */
    private WSecXAppInterface appInterface = null;
    private WSecXCertContainerInterface containerInterface = null;
    private WSecXDevicePinInterface devicePinInterface = null;
    private WSecXDataInterface dataInterface = null;
    private WSecXCounterSignerInterface counterSignerInterface = null;

    public WSecurityEngine(){
    }

    @Override
    public boolean isLogin() {
        boolean result = false;
        // Returns true only if both fields are set, the device lists at least one container, an
        // alias is configured and config's login flag is set. Any exception from the device counts
        // as logged out.
        if (config != null && bacaInterface != null) {
            try {
                List<String> containerList = bacaInterface.getContainerList();
                if (containerList != null &&  containerList.size() != 0) {
                    if (config.getContainerAlias() != null) {
                        result = config.isLogin();
                    }
                }
            } catch (Exception ex) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int login(String userPin){
        int ret = ErrorInfo.INPUT_PARAM_NULL_INVAILD;
        // A null PIN returns INPUT_PARAM_NULL_INVAILD without throwing, unlike a missing config or
        // bacaInterface.
        if(userPin == null){
            return ret;
        }
        if(config == null){
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,"login ContainerConfig 为空");
        }
        if(bacaInterface == null){
            throw new WSecurityEngineException(ErrorInfo.ENV_UNINIT,"请先执行 setEnv 初始化");
        }
        ret = bacaInterface.login(userPin);
        // Only 0 marks the session as logged in; a positive result is returned as-is and leaves
        // the flag unchanged.
        if(ret == 0){
            config.setLogin(true);
        }
        // 非负返回值原样返回，负数转换为错误码
        if(ret < 0){
            // Example: -1 maps to KEY_PIN_LOCKED, -2 to KEY_UNINIT, and -3 or any other negative
            // to KEY_PIN_INVOILD.
            if(ret == -1){
                ret = ErrorInfo.KEY_PIN_LOCKED;
            }
            else if(ret == -2){
                ret = ErrorInfo.KEY_UNINIT;
            }
            else{
                ret = ErrorInfo.KEY_PIN_INVOILD;
            }
        }
        return ret;
    }

    @Override
    public boolean logout() {
        if (bacaInterface == null) {
            throw new WSecurityEngineException(ErrorInfo.ENV_UNINIT, "请先执行 init 初始化");
        }
        // The local flag is cleared before calling the device, so it reads logged out even if
        // bacaInterface.logout returns false.
        config.setLogin(false);
        return bacaInterface.logout();
    }

    @Override
    public boolean finalizeEvn() {
        if (bacaInterface == null) {
            throw new WSecurityEngineException(ErrorInfo.ENV_UNINIT, "请先执行 init 初始化");
        }
        // 重置登录状态
        config.setLogin(false);
        // Cached feature objects are kept, so any obtained before this call still point at the
        // same bacaInterface.
        return bacaInterface.finalizeEnv();
    }

    @Override
    public WSecXAppInterface loadWSecXAppInterface() {
        if (appInterface == null) {
            // If called before bacaInterface or config is assigned, the cached object captures
            // null and keeps it, since later field changes do not reach an existing instance.
            appInterface = new WSecXAppInterfaceImpl(bacaInterface, config);
        }
        return appInterface;
    }

    @Override
    public WSecXCertContainerInterface loadWSecXCertContainerInterface() {
        if (containerInterface == null) {
            containerInterface = new WSecXCertContainerInterfaceImpl(bacaInterface, config);
        }
        return containerInterface;
    }

    @Override
    public WSecXDevicePinInterface loadWSecXDevicePinInterface() {
        if (devicePinInterface == null) {
            devicePinInterface = new WSecXDevicePinInterfaceImpl(bacaInterface, config);
        }
        return devicePinInterface;
    }

    @Override
    public WSecXDataInterface loadWSecXDataInterface() {
        if (dataInterface == null) {
            dataInterface = new WSecXDataInterfaceImpl(bacaInterface, config);
        }
        return dataInterface;
    }
    
    @Override
    public WSecXCounterSignerInterface loadWSecXCounterSignerInterface() {
        if (counterSignerInterface == null) {
            // Only the counter-signer object lets its config be replaced afterwards through
            // setConfig; its bacaInterface stays as captured.
            counterSignerInterface = new WSecXCounterSignerInterfaceImpl(bacaInterface, config);
        }
        return counterSignerInterface;
    }

    @Override
    public abstract int setEnv(Context context);

    @Override
    public abstract void register(Context mContext, BluetoothKeyListener listener);

    @Override
    public abstract Vector<String> getContainerList();

    @Override
    public abstract void setContainerName(String containerName);

    @Override
    public abstract int connectDevice(String name, String address);

    @Override
    public abstract boolean disconnectDevice();

    @Override
    public abstract List<Map<String, String>> findDevices();

    @Override
    public abstract String getDeviceInfo(int type);

    /**
     * 加载应用层上下文
     */
    protected abstract void loadContext();

}
