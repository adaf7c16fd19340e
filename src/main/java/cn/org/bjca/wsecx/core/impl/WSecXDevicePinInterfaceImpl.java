/*
 * Forwards PIN changes, device unlock, device initialisation and container deletion to
 * bacaInterface after checking arguments. Bad arguments throw WSecurityEngineException with
 * INPUT_PARAM_NULL_INVAILD instead of returning a code. Device results are returned unchanged, and
 * no method here checks login state.
 */
package cn.org.bjca.wsecx.core.impl;

import cn.org.bjca.wsecx.interfaces.BJCAWirelessInfo.ErrorInfo;
import cn.org.bjca.wsecx.interfaces.BJCAWirelessInterface;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.WSecXDevicePinInterface;
import cn.org.bjca.wsecx.outter.res.ContainerConfig;

/**
 * 类 WSecXDevicePinInterface 接口: 设备Pin 管理和应用列表相关接口
 **/
public class WSecXDevicePinInterfaceImpl implements WSecXDevicePinInterface {

    private ContainerConfig config;
    private BJCAWirelessInterface bacaInterface;
    
    public WSecXDevicePinInterfaceImpl(BJCAWirelessInterface bacaInterface, ContainerConfig config){
        this.bacaInterface = bacaInterface;
        this.config = config;
    }

    @Override
    public int modifyUserPin(String oldUserPin, String newUserPin) {
        // Only null is rejected; no length or format check is made on the PINs here.
        if (oldUserPin == null || newUserPin == null) {
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,"参数输入为空");
        }
        return bacaInterface.modifyUserPin(oldUserPin, newUserPin);
    }

    @Override
    public int modifyAdminPin(String oldAdminPin, String newAdminPin) {
        if (oldAdminPin == null || newAdminPin == null) {
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,"参数输入为空");
        }
        return bacaInterface.modifyAdminPin(oldAdminPin, newAdminPin);
    }

    @Override
    public int unLockDevice(String adminPin, String newUserPin) {
        if (adminPin == null || newUserPin == null) {
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,"unLockDevice参数输入为空");
        }
        return bacaInterface.unLockDevice(adminPin, newUserPin);
    }

    @Override
    public int initDevice(String adminPin, String newAdminPin, String newUserPin, int retryNum) {
        // Only newUserPin is null-checked; adminPin and newAdminPin may be null and are passed on
        // as given.
        if (newUserPin == null) {
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,"initDevice参数输入为空 userPin");
        }
        // retryNum must be at least 1, so 0 or a negative count throws before the device is
        // touched.
        if(retryNum < 1) {
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,"initDevice参数错误retryNum："+retryNum);
        }
        // 设备类型 1、2 不执行初始化，直接返回 1
        if((config.getDeviceType() == 1 || config.getDeviceType() == 2)) {
            // The argument checks above still run for these device types, so bad input throws even
            // though nothing is initialised.
            return 1;
        }
        return bacaInterface.initDevice(adminPin, newAdminPin, newUserPin, retryNum);
    }

    @Override
    public int deleteContainer(String containerName) {
        // Only null is rejected; an empty name still goes to bacaInterface.
        if (containerName == null) {
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,"deleteContainer参数输入为空");
        }
        return bacaInterface.deleteContainer(containerName);
    }
}
