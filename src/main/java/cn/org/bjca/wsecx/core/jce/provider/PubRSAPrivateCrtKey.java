package cn.org.bjca.wsecx.core.jce.provider;

import cn.org.bjca.wsecx.core.crypto.params.RSAPrivateCrtKeyParameters;

/**
 * JCERSAPrivateCrtKey made from key parameters, whose constructor only this package reaches.
 */
public class PubRSAPrivateCrtKey extends JCERSAPrivateCrtKey {

    public PubRSAPrivateCrtKey(RSAPrivateCrtKeyParameters key) {
        super(key);
    }
}
