/*
 * Request body with an access token fixed by the constructor and an id and image set later. image
 * has no getter, but Gson serialization reads fields directly.
 */
package cn.org.bjca.signet.helper.bean;

public class UserSignDocuHashRequest {
	private String accessToken;
	private String id;
	private String image;

	public UserSignDocuHashRequest(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
