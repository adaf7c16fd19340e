package cn.org.bjca.wsecx.soft.core;

/**
 * The SM3 digest under the name SM2Engine uses.
 */
public class SM3Digest extends cn.org.bjca.wsecx.soft.sm.SM3Digest {
}
