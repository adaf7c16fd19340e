/*
 * Holds an asymmetric algorithm's settings as its caller sets them: algorithm name, key length and
 * hash algorithm name; only the length has a getter.
 */
package cn.org.bjca.wsecx.soft.build;

public class ParamAsymm {
    private String disymAlg;
    private int disymLen;
    private String disymHashAlg;

    public void setDisymAlg(String disymAlg) {
        this.disymAlg = disymAlg;
    }

    public int getDisymLen() {
        return disymLen;
    }

    public void setDisymLen(int disymLen) {
        this.disymLen = disymLen;
    }

    public void setDisymHashAlg(String disymHashAlg) {
        this.disymHashAlg = disymHashAlg;
    }
}
