/*
 * Produces and checks SM3-with-SM2 signatures by delegating to `SM2Engine`. The public key is
 * taken from a certificate as the raw bit-string bytes of its subject public key info. `sign` and
 * `verify` swallow every exception, returning `null` or `false`.
 */
package cn.org.bjca.wsecx.soft.build.sign;

import cn.org.bjca.wsecx.core.asn1.ASN1InputStream;
import cn.org.bjca.wsecx.core.asn1.ASN1Sequence;
import cn.org.bjca.wsecx.core.asn1.x509.X509CertificateStructure;
import cn.org.bjca.wsecx.soft.build.ParamAsymm;
import cn.org.bjca.wsecx.soft.sm.sm2.SM2Engine;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class WSexSignSM3WITHSM2 implements IWSexSign{
	private static final String ALGSIGN = "SM3WITHSM2";
	private static final String DISALG = "SM2";

	@Override
	public byte[] sign(byte[] data, byte[] signPrvKey, byte[] cert, boolean flag) {
		byte[] sign=null;
		try {
			// The engine needs the certificate's public key along with the private key; any
			// exception leaves `sign` as `null`.
			byte [] pubkey=getPubKeyByCert(cert);
			SM2Engine sm2e= new SM2Engine();
			sign=sm2e.sm3WithSM2Sign(data,pubkey ,signPrvKey,flag);
		} catch (Exception e) {
		}
		return sign;
	}

	@Override
	public boolean verify(byte[] data, byte[] sign, byte[] cert, boolean flag) {
		boolean b=false;
		try {
			SM2Engine sm2e= new SM2Engine();
			// The `cert` argument goes to the engine unchanged, not through `getPubKeyByCert`; any
			// exception leaves the result `false`.
			b=sm2e.vefiySM3WithSM2Sign(data, cert, sign,flag);
		} catch (Exception e) {
		}
		return b;
		
	}

	public void initParam(int algType, int keyLen) {
		ParamAsymm p =new ParamAsymm();
		p.setDisymAlg(DISALG);
		p.setDisymLen(keyLen);
		p.setDisymHashAlg(ALGSIGN);

	}

	public byte[] getPubKeyByCert(byte[] certBytes) {
		ByteArrayInputStream certIn = new ByteArrayInputStream(certBytes);
		ASN1InputStream inStream = new ASN1InputStream(certIn);
		try {
			ASN1Sequence sequence = (ASN1Sequence) inStream.readObject();
			X509CertificateStructure cstruct = new X509CertificateStructure(sequence);

			// Returns the key bits alone, without the algorithm identifier; returns `null` on any
			// parse failure.
			return cstruct.getSubjectPublicKeyInfo().getPublicKeyData().getBytes();
		} catch (Exception e) {
		} finally {
			try {
				inStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;

	}

	@Override
	public byte[] derHash(byte[] data, byte[] cert) {
		byte[] publickey =getPubKeyByCert(cert);
		SM2Engine sm2e= new SM2Engine();
		// The engine combines the data with the certificate's public key.
		byte[] zdata = sm2e.derHash(data,publickey);
		return zdata;
	}

}
