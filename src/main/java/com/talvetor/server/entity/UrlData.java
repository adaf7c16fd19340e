/*
 * Holds a flag with a debug and a release url; nothing here picks one url from the flag.
 */
package com.talvetor.server.entity;

import java.io.Serializable;

public class UrlData implements Serializable {
    private String flag;
    private String debugUrl;
    private String releaseUrl;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getDebugUrl() {
        return debugUrl;
    }

    public void setDebugUrl(String debugUrl) {
        this.debugUrl = debugUrl;
    }

    public String getReleaseUrl() {
        return releaseUrl;
    }

    public void setReleaseUrl(String releaseUrl) {
        this.releaseUrl = releaseUrl;
    }

    /**
     * Reads the same flag field as getFlag.
     */
    public String getMode() {
        return flag;
    }
}
