/*
 * Keys and certificates of the soft containers, addressed by container name and key use. Callers
 * read a record with getCert, treating null as absent, and take container names from getKeyList's
 * keys.
 */
package cn.org.bjca.wsecx.soft.cert;

import cn.org.bjca.wsecx.soft.bean.CertKey;
import cn.org.bjca.wsecx.soft.db.DBData;

import java.io.IOException;
import java.util.HashMap;

/**
 * Store of the soft containers' keys and certificates.
 */
public interface ICertContainer {

	DBData getCert(String keyContainer, int keyUse);

	boolean saveCertificate(String keyContainer, int keyUse, byte[] cert) throws IOException;

	HashMap<String, Integer> getKeyList();

	boolean saveP12(String keyContainer, CertKey ck) throws IOException;
}
