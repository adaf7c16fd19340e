/*
 * Stores, reads, deletes and lists named data blobs by passing them to the shared bacaInterface,
 * after checking config's login flag and rejecting null or empty names. writeData and deleteData
 * report problems as int codes, while readData throws, and findDataList never returns null.
 */
package cn.org.bjca.wsecx.core.impl;

import cn.org.bjca.wsecx.interfaces.BJCAWirelessInfo.ErrorInfo;
import cn.org.bjca.wsecx.interfaces.BJCAWirelessInterface;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.WSecXDataInterface;
import cn.org.bjca.wsecx.outter.res.ContainerConfig;

import java.util.Vector;

/**
 * 类 WSecXDataInterface 接口: 安全数据容器，以文件形式保存数据和读取数据
 **/
public class WSecXDataInterfaceImpl implements WSecXDataInterface {

    private ContainerConfig config;
    private BJCAWirelessInterface bacaInterface;
    
    public WSecXDataInterfaceImpl(BJCAWirelessInterface bacaInterface, ContainerConfig config){
        this.bacaInterface = bacaInterface;
        this.config = config;
    }

    @Override
    public int writeData(String dataName, byte[] bufData) {
        // Writes and deletes need config's login flag; readData and findDataList skip this check.
        if (!config.isLogin()) {
            return ErrorInfo.UNLOGIN;
        }
        // An empty byte array is allowed; only a null buffer is rejected.
        if (dataName == null || dataName.equals("") || bufData == null) {
            return ErrorInfo.INPUT_PARAM_NULL_INVAILD;
        }
        return bacaInterface.writeFile(dataName, bufData);
    }

    @Override
    public byte[] readData(String dataName) {
        if (dataName == null || dataName.equals("")) {
            throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,"readData param error");
        }
        return bacaInterface.readFile(dataName);
    }

    @Override
    public int deleteData(String dataName) {
        if (!config.isLogin()) {
            return ErrorInfo.UNLOGIN;
        }
        if (dataName == null || dataName.equals("")) {
            return ErrorInfo.INPUT_PARAM_NULL_INVAILD;
        }
        return bacaInterface.deleteFile(dataName);
    }

    @Override
    public Vector<String> findDataList() {
        Vector<String> containerList = bacaInterface.getFileList();
        // A null list from the device becomes an empty Vector, so callers can iterate without a
        // null check.
        if (containerList == null) {
            return new Vector<String>();
        } else {
            return containerList;
        }
    }
}
