/*
 * Carries a symmetric algorithm's name, as set by the caller.
 */
package cn.org.bjca.wsecx.soft.build;

public class ParamSym {
    private String symAlg;

    public void setSymAlg(String symAlg) {
        this.symAlg = symAlg;
    }
}
