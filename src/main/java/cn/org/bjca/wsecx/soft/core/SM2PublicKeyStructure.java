/*
 * Holds an SM2 public point as two BigInteger coordinates and converts between them and their
 * encodings. It can be built from raw coordinates, from a 65-byte uncompressed form whose first
 * byte is skipped, or from an ASN.1 SEQUENCE of two INTEGERs. The output encoding is a BIT STRING
 * of 0x04 || X || Y, with each coordinate padded to 32 bytes.
 */
package cn.org.bjca.wsecx.soft.core;

import cn.org.bjca.wsecx.core.asn1.ASN1Encodable;
import cn.org.bjca.wsecx.core.asn1.ASN1Sequence;
import cn.org.bjca.wsecx.core.asn1.ASN1TaggedObject;
import cn.org.bjca.wsecx.core.asn1.DERBitString;
import cn.org.bjca.wsecx.core.asn1.DERInteger;
import cn.org.bjca.wsecx.core.asn1.DERObject;
import cn.org.bjca.wsecx.outter.util.Arrays;

import java.math.BigInteger;
import java.util.Enumeration;

public class SM2PublicKeyStructure extends ASN1Encodable
{

	private BigInteger x;
	private BigInteger y;
	public static SM2PublicKeyStructure getInstance(
	        ASN1TaggedObject      obj,
	        boolean               explicit)
	    {
	        return getInstance(ASN1Sequence.getInstance(obj, explicit));
	    }

	    /**
	     * Returns null for null, returns the same object if it is already this type, and wraps an
	     * ASN1Sequence; anything else throws IllegalArgumentException.
	     */
	    public static SM2PublicKeyStructure getInstance(
	        Object  obj)
	    {
	        if (obj == null || obj instanceof SM2PublicKeyStructure)
	        {
	            return (SM2PublicKeyStructure)obj;
	        }

	        if (obj instanceof ASN1Sequence)
	        {
	            return new SM2PublicKeyStructure((ASN1Sequence)obj);
	        }

	        throw new IllegalArgumentException("Invalid RSAPublicKeyStructure: " + obj.getClass().getName());
	    }
	    
	public SM2PublicKeyStructure(BigInteger x,BigInteger y){
		this.x = x;
		this.y = y;
	}
	/**
	 * Expects at least 65 bytes: byte 0 is ignored, X comes from bytes 1–32, and Y from bytes
	 * 33–64. A zero is prepended to each so the values read as positive.
	 */
	public SM2PublicKeyStructure(byte[] publicKeyBytes){
		byte[] _x = new byte[33];
		byte[] _y = new byte[33];
		_x[0] = 0x00;
		_y[0] = 0x00;
		System.arraycopy(publicKeyBytes, 1, _x, 1, 32);
		System.arraycopy(publicKeyBytes, 33, _y, 1, 32);
		this.x = new BigInteger(_x);
		this.y = new BigInteger(_y);
	}
	public SM2PublicKeyStructure(ASN1Sequence seq){
		// Exactly two elements are required, read in order as X and then Y.
		if (seq.size() != 2)
        {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }

        Enumeration         e = seq.getObjects();

        this.x = DERInteger.getInstance(e.nextElement()).getPositiveValue();
        this.y = DERInteger.getInstance(e.nextElement()).getPositiveValue();
	}
	public BigInteger getX(){
		return this.x;
	}
	public BigInteger getY(){
		return this.y;
	}
	@Override
	public DERObject toASN1Object(){
		// This encoding is a BIT STRING rather than the INTEGER SEQUENCE accepted by the sequence
		// constructor; its content matches toByteArray.
		return new DERBitString(Arrays.byteArrayConcat(new byte[]{0x04}, SM2PublicKeyStructure.to32Bytes(this.getX()
				.toByteArray()),SM2PublicKeyStructure.to32Bytes(this.getY().toByteArray())));
	}
	public byte[] toByteArray(){
		return Arrays.byteArrayConcat(new byte[]{0x04}, SM2PublicKeyStructure.to32Bytes(this.getX()
				.toByteArray()),SM2PublicKeyStructure.to32Bytes(this.getY().toByteArray()));
	}
	/**
	 * Normalises a BigInteger byte form to 32 bytes. A 33-byte form loses its leading sign byte,
	 * and a shorter form is left-padded with zeros.
	 */
	private static byte[] to32Bytes(byte[] n){
		if(n.length != 32){
			if(n.length == 33){
				byte[] bytes = new byte[32];
				System.arraycopy(n, 1, bytes, 0, bytes.length);
				return bytes;
			}else{
				byte[] bytes = new byte[32];
				System.arraycopy(n, 0, bytes, 32 - n.length, n.length);
				return bytes;
			}
		}
		return n;
	}
}
