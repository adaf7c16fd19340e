package cn.org.bjca.wsecx.outter;

import java.util.Vector;

/**
 * Secure data files kept in the container.
 */
public interface WSecXDataInterface {

    int writeData(String dataName, byte[] bufData);

    byte[] readData(String dataName);

    int deleteData(String dataName);

    Vector<String> findDataList();
}
