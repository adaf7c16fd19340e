/*
 * Name and paperid pair; paperid can be set but not read back here.
 */
package cn.org.bjca.signet.helper.bean;

public class ParamUser {
	private String name;
	private String paperid;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPaperid(String paperid) {
		this.paperid = paperid;
	}
}
