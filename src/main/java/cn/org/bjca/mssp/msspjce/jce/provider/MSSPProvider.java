package cn.org.bjca.mssp.msspjce.jce.provider;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.security.Provider;

/**
 * JCA provider "MSSP": serves BouncyCastle's implementations (SM2, SM3, SM4, X.509 and the rest)
 * under the name the mssp utilities ask for, and adds KeyFactory SM2 for EC keys on sm2p256v1.
 */
public class MSSPProvider extends Provider {

	public MSSPProvider() {
		super("MSSP", 1.0, "MSSP provider");
		putAll(new BouncyCastleProvider());
		put("KeyFactory.SM2", "org.bouncycastle.jcajce.provider.asymmetric.ec.KeyFactorySpi$EC");
	}
}
