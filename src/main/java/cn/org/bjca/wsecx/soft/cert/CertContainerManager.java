/*
 * Keeps certificate and key records in named storage spaces, one space per key container, whose
 * name is the container name with the BJCACT_ prefix that encRecordName adds. Inside a space, each
 * record is typed by the decimal text of its keyUse, and lookups go through findRecordByType with
 * that text. Every per-container method prefixes the name, opens a SpaceStore, reads or writes,
 * and closes the store before returning. getKeyList and the reset methods list all spaces and pick
 * out those carrying the prefix. Record data is a CertKey that CertKeyBuild parses and serializes.
 */
package cn.org.bjca.wsecx.soft.cert;

import android.content.Context;

import cn.org.bjca.wsecx.soft.bean.CertKey;
import cn.org.bjca.wsecx.soft.bean.CertKeyBuild;
import cn.org.bjca.wsecx.soft.db.DBData;
import cn.org.bjca.wsecx.soft.db.SpaceStore;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 证书容器管理
 */
public class CertContainerManager implements ICertContainer {

	/**
	 * Marks a storage space as a certificate container; the listing and reset methods select
	 * spaces by this text.
	 */
	private static final String Container_TABLE_FLAG = "BJCACT_";

	/**
	 * The prefix ends with this same character, so splitting a space name on it puts the container
	 * name at index 1.
	 */
	private static final String Container_TABLE_SPLIT = "_";

	private Context context;

	public CertContainerManager(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Looks up the record typed with keyUse's decimal text (keyUse 2 is looked up as "2") and
	 * closes the space before returning it.
	 */
	public DBData getCert(String keyContainer, int keyUse) {
		keyContainer = encRecordName(keyContainer);
		SpaceStore store = new SpaceStore(keyContainer, context, false);
		DBData record = store.findRecordByType(String.valueOf(keyUse));
		store.closeSpace();
		return record;
	}

	/**
	 * Replaces only the certificate inside an existing CertKey record and keeps its other fields,
	 * such as the private key. A blank container name or an empty cert returns false without
	 * opening storage. When no record exists for keyUse, nothing is written, yet the method still
	 * returns true.
	 */
	public boolean saveCertificate(String keyContainer, int keyUse, byte[] cert) throws IOException {
		if (keyContainer == null || keyContainer.trim().length() == 0 || cert == null || cert.length == 0) {
			return false;
		}

		keyContainer = encRecordName(keyContainer);

		SpaceStore store = new SpaceStore(keyContainer, context, true);
		DBData container = store.findRecordByType(String.valueOf(keyUse));
		if (container != null) {
			CertKey ck = CertKeyBuild.getCert(container.getData());
			ck.setCert(cert);
			container.setData(CertKeyBuild.getByteCert(ck));
			// updateRecord is given the record's own id, so the existing entry is the one
			// rewritten.
			store.updateRecord(container.getId(), container);
		}
		store.closeSpace();
		return true;
	}

	/**
	 * Follows the same read, modify and write path as saveCertificate but swaps the private key.
	 * It returns true after rewriting a found record, and false when no record exists for keyUse
	 * or the input is blank.
	 */
	public boolean updatePrivateKey(String keyContainer, int keyUse, byte[] updatePK) throws IOException {

		if (keyContainer == null || keyContainer.trim().length() == 0 || updatePK == null
				|| updatePK.length == 0) {
			return false;
		}

		keyContainer = encRecordName(keyContainer);

		SpaceStore store = new SpaceStore(keyContainer, context, false);
		DBData container = store.findRecordByType(String.valueOf(keyUse));
		if (container != null) {
			CertKey ck = CertKeyBuild.getCert(container.getData());
			ck.setPriKey(updatePK);
			container.setData(CertKeyBuild.getByteCert(ck));
			store.updateRecord(container.getId(), container);
			store.closeSpace();
			return true;
		}
		store.closeSpace();
		return false;
	}

	/**
	 * Maps each prefixed space to its record count. A container filled by saveContainer with both
	 * blobs non-null maps to 2.
	 */
	public HashMap<String, Integer> getKeyList() {
		HashMap<String, Integer> result = new HashMap<String, Integer>();
		SpaceStore store = new SpaceStore(context);
		List<String> spaceList = store.listSpaces();
		for (String space : spaceList) {
			if (space.startsWith(Container_TABLE_FLAG)) {
				SpaceStore sstore = new SpaceStore(space, context, false);
				// 这里得到的就是证书个数了
				int certSize = sstore.listRecords().size();
				// "BJCACT_abc" splits into ["BJCACT", "abc"], so the key is "abc". A container
				// named "a_b" is keyed as "a", because the split also cuts inside the name.
				String[] nameParts = space.split(Container_TABLE_SPLIT);
				result.put(nameParts[1], certSize);
				sstore.closeSpace();
			}
		}
		store.closeSpace();
		return result;
	}

	/**
	 * The serialized ck is inserted under its keyUse, or replaces the record already there.
	 */
	public boolean saveP12(String keyContainer, CertKey ck) throws IOException {
		if (keyContainer == null || keyContainer.trim().length() == 0 || ck == null) {
			return false;
		}

		keyContainer = encRecordName(keyContainer);

		SpaceStore store = new SpaceStore(keyContainer, context, true);
		// The record type comes from ck itself, so callers choose the keyUse by setting it on the
		// CertKey, not by passing it.
		DBData container = store.findRecordByType(String.valueOf(ck.getKeyUse()));
		if (container == null) {
			byte[] cert = CertKeyBuild.getByteCert(ck);
			container = new DBData(String.valueOf(ck.getKeyUse()), cert);
			store.insertRecord(container);
		} else {
			container.setData(CertKeyBuild.getByteCert(ck));
			store.updateRecord(container.getId(), container);
		}
		store.closeSpace();
		return true;
	}

	/**
	 * Rebuilds a container from scratch: every existing record is removed first, then each
	 * non-null blob is parsed only to read its keyUse and is stored unchanged as record data.
	 * Passing null for both blobs leaves the container empty and still returns true.
	 */
	public boolean saveContainer(String keyContainer, byte[] encCert, byte[] sigCert) {
		if (keyContainer == null || keyContainer.trim().length() == 0) {
			return false;
		}

		keyContainer = encRecordName(keyContainer);

		SpaceStore store = new SpaceStore(keyContainer, context, true);
		HashMap<Integer, DBData> h = store.listRecords();
		// Removal goes by record id, which is each key of the map that listRecords returns.
		for (Integer key : h.keySet()) {
			store.removeRecordByID(key);
		}
		if (encCert != null) {
			CertKey eCert = CertKeyBuild.getCert(encCert);
			DBData db = new DBData(String.valueOf(eCert.getKeyUse()), encCert);
			store.insertRecord(db);
		}
		if (sigCert != null) {
			CertKey sCert = CertKeyBuild.getCert(sigCert);
			DBData db = new DBData(String.valueOf(sCert.getKeyUse()), sigCert);
			store.insertRecord(db);
		}
		store.closeSpace();
		return true;
	}

	/**
	 * "user1" becomes "BJCACT_user1"; each per-container method applies this exactly once, before
	 * opening storage.
	 */
	private static String encRecordName(String spaceName) {
		return Container_TABLE_FLAG + spaceName;
	}

	/**
	 * Drops every space whose name contains the prefix anywhere, not only at the start as
	 * getKeyList requires.
	 */
	public void resetCertsRecord() {
		SpaceStore store = new SpaceStore(context);
		List<String> tableList = store.listSpaces();
		for (String s : tableList) {
			if (s.contains(Container_TABLE_FLAG)) {
				store = new SpaceStore(s, context, false);
				store.dropSpace(s);
				store.closeSpace();
			}
		}
	}

	/**
	 * The sysType test is a substring match on the full space name, prefix included. With sysType
	 * "A", both BJCACT_A1 and BJCACT_xA are dropped, and sysType "CT" would match every container.
	 */
	public void resetCertsRecord(String sysType) {
		SpaceStore store = new SpaceStore(context);
		// 只清空名称中包含 sysType 的容器
		List<String> nameList = store.listSpaces();
		for (String s : nameList) {
			if (s.startsWith(Container_TABLE_FLAG) && s.indexOf(sysType) != -1) {
				SpaceStore localStore = new SpaceStore(s, context, false);
				localStore.dropSpace(s);
				localStore.closeSpace();
			}
		}
	}
}
