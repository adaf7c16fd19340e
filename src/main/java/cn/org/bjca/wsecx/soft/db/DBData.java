package cn.org.bjca.wsecx.soft.db;

/**
 * One record of a SpaceStore: a type (its key within the space) and its bytes.
 */
public class DBData {
	private int id;
	private String type;
	private byte[] data;

	public DBData(String type, byte[] data) {
		this.type = type;
		this.data = data;
	}

	DBData(int id, String type, byte[] data) {
		this(type, data);
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
