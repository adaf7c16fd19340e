/*
 * Holds an SM2 ciphertext as four parts (the point coordinates x and y, a hash, and the encrypted
 * bytes) and converts it between an ASN.1 DER sequence and a raw byte array. The ASN1Sequence
 * constructor parses the DER form, toASN1Object re-encodes it, and toByteArray produces the raw
 * concatenation.
 */
package cn.org.bjca.wsecx.soft.core;

import cn.org.bjca.wsecx.core.asn1.ASN1Encodable;
import cn.org.bjca.wsecx.core.asn1.ASN1EncodableVector;
import cn.org.bjca.wsecx.core.asn1.ASN1OctetString;
import cn.org.bjca.wsecx.core.asn1.ASN1Sequence;
import cn.org.bjca.wsecx.core.asn1.DERInteger;
import cn.org.bjca.wsecx.core.asn1.DERObject;
import cn.org.bjca.wsecx.core.asn1.DEROctetString;
import cn.org.bjca.wsecx.core.asn1.DERSequence;
import cn.org.bjca.wsecx.outter.util.Arrays;

import java.math.BigInteger;
import java.util.Enumeration;

public class SM2Cipher extends ASN1Encodable {
	private BigInteger x;
	private BigInteger y;
	private byte[] hash;
	private byte[] encrypted;

	public BigInteger getX() {
		return x;
	}

	public BigInteger getY() {
		return y;
	}

	public SM2Cipher(byte[] encroted) {
	}

	public SM2Cipher(final ASN1Sequence seq) {
		// Exactly four elements are required, read in the order INTEGER x, INTEGER y, OCTET STRING
		// hash, OCTET STRING encrypted.
		if (seq.size() != 4) {
			throw new IllegalArgumentException("Bad sequence size: " + seq.size());
		}
		final Enumeration e = seq.getObjects();
		// getPositiveValue reads the integer as unsigned, so a coordinate whose top bit is set
		// does not become negative.
		x = DERInteger.getInstance(e.nextElement()).getPositiveValue();
		y = DERInteger.getInstance(e.nextElement()).getPositiveValue();
		hash = ASN1OctetString.getInstance(e.nextElement()).getOctets();
		encrypted = ASN1OctetString.getInstance(e.nextElement()).getOctets();
	}

	/**
	 * The element order mirrors the parsing constructor, so a parsed sequence re-encodes with its
	 * fields in the same positions.
	 */
	public DERObject toASN1Object() {
		final ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(new DERInteger(this.getX()));
		v.add(new DERInteger(this.getY()));
		v.add(new DEROctetString(hash));
		v.add(new DEROctetString(encrypted));
		DERSequence ret = new DERSequence(v);
		return ret;
	}

	/**
	 * The raw form is 0x04, x, y, encrypted, hash, so hash comes last here, unlike in the DER
	 * form. x and y are written as 32 bytes each, the width SM2Engine reads back.
	 */
	public byte[] toByteArray() {
		return Arrays.byteArrayConcat(new byte[] { 0x04 }, SM3Digest.to32(this.getX()),
				SM3Digest.to32(this.getY()), encrypted, hash);
	}
}
