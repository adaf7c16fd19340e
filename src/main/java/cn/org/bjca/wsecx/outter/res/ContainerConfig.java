package cn.org.bjca.wsecx.outter.res;

/**
 * Session settings of the engine: the chosen container, login state and the default algorithms.
 */
public class ContainerConfig {
    /** 1 TDES, 2 SM4 */
    private int symm = 1;
    /** 0 ECB, 1 CBC */
    private int symmMode = 1;
    /** 1 SHA1, 2 SHA256, 3 SM3 */
    private int algHash = 1;
    private String asymmAlg;
    /** 0 the soft container; 1 and 2 are hardware media */
    private int deviceType = 0;
    private boolean login = false;
    private String containerAlias;

    public int getSymm() {
        return symm;
    }

    public int getSymmMode() {
        return symmMode;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public String getContainerAlias() {
        return containerAlias;
    }

    public void setContainerAlias(String containerAlias) {
        this.containerAlias = containerAlias;
    }

    /** Records the key algorithm ("RSA-2048", "SM2-256", ...) and the hash last used with it. */
    public void setAsymmAlg(String keyAlg, int hash) {
        this.asymmAlg = keyAlg;
        this.algHash = hash;
    }

    public int getAlgHash() {
        return algHash;
    }

    public int getDeviceType() {
        return deviceType;
    }
}
