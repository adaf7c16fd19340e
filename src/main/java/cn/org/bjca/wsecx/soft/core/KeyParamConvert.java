/*
 * Writes RSA and SM2 key parameters into a flat byte format and reads RSA ones back. In this
 * format, each big integer is a 4-byte big-endian length followed by the two's-complement bytes
 * from BigInteger.toByteArray. The writers return null if an IOException occurs. The readers take
 * a ByteArrayInputStream and must read fields in exactly the order the matching writer used. RSA
 * public data is written as modulus then exponent. Private CRT data is written as modulus, public
 * exponent, private exponent, p, q, the two CRT exponents and the coefficient. The same bytes can
 * be read into either the library's parameter objects or the java.security spec classes.
 */
package cn.org.bjca.wsecx.soft.core;

import cn.org.bjca.wsecx.core.crypto.params.ECPrivateKeyParameters;
import cn.org.bjca.wsecx.core.crypto.params.ECPublicKeyParameters;
import cn.org.bjca.wsecx.core.crypto.params.RSAKeyParameters;
import cn.org.bjca.wsecx.core.crypto.params.RSAPrivateCrtKeyParameters;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;

public class KeyParamConvert {
	/**
	 * For a 1024-bit modulus with exponent 65537, the output is length 129 (toByteArray adds a
	 * leading zero because the top bit is set), then 129 modulus bytes, then length 3 and bytes 01
	 * 00 01: 140 bytes in all.
	 */
	public static byte[] getRSAKeyParameters(RSAKeyParameters params) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			byte[] tmp = params.getModulus().toByteArray();
			dos.writeInt(tmp.length);
			dos.write(tmp);
			tmp = params.getExponent().toByteArray();
			dos.writeInt(tmp.length);
			dos.write(tmp);
			// The bytes are captured before finally closes the streams; closing a
			// ByteArrayOutputStream does not clear its contents anyway.
			byte[] ret = bos.toByteArray();
			return ret;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				bos.close();
				dos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Writes only the private scalar d, as a single length-prefixed field.
	 */
	public static byte[] getSM2PriKeyParameters(ECPrivateKeyParameters params) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			byte[] tmp = params.getD().toByteArray();
			dos.writeInt(tmp.length);
			dos.write(tmp);
			byte[] ret = bos.toByteArray();
			return ret;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				bos.close();
				dos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Writes the x then the y coordinate of Q as two length-prefixed fields, with no point marker
	 * byte. A 256-bit coordinate whose top bit is set takes 33 bytes because of the sign byte, and
	 * one with leading zero bytes takes fewer than 32.
	 */
	public static byte[] getSM2PubKeyParameters(ECPublicKeyParameters params) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			byte[] tmp = params.getQ().getX().toBigInteger().toByteArray();
			dos.writeInt(tmp.length);
			dos.write(tmp);
			tmp = params.getQ().getY().toBigInteger().toByteArray();
			dos.writeInt(tmp.length);
			dos.write(tmp);
			byte[] ret = bos.toByteArray();
			return ret;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				bos.close();
				dos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Writes eight fields in the order the two private-key readers below expect; getExponent here
	 * is the private exponent.
	 */
	public static byte[] getRSAPrivateCrtKeyParameters(RSAPrivateCrtKeyParameters params) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			byte[] tmp = params.getModulus().toByteArray();
			dos.writeInt(tmp.length);
			dos.write(tmp);
			tmp = params.getPublicExponent().toByteArray();
			dos.writeInt(tmp.length);
			dos.write(tmp);

			tmp = params.getExponent().toByteArray();
			dos.writeInt(tmp.length);
			dos.write(tmp);

			tmp = params.getP().toByteArray();
			dos.writeInt(tmp.length);
			dos.write(tmp);

			tmp = params.getQ().toByteArray();
			dos.writeInt(tmp.length);
			dos.write(tmp);

			tmp = params.getDP().toByteArray();
			dos.writeInt(tmp.length);
			dos.write(tmp);

			tmp = params.getDQ().toByteArray();
			dos.writeInt(tmp.length);
			dos.write(tmp);

			tmp = params.getQInv().toByteArray();
			dos.writeInt(tmp.length);
			dos.write(tmp);

			byte[] ret = bos.toByteArray();
			return ret;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				bos.close();
				dos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static ECPublicKeyParameters getSM2PubKeyParameters(ByteArrayInputStream is) throws IOException {
		DataInputStream dis = new DataInputStream(is);
		int intlen = dis.readInt();
		byte[] tmp = new byte[intlen];
		dis.read(tmp);
		BigInteger x = new BigInteger(tmp);
		intlen = dis.readInt();
		tmp = new byte[intlen];
		dis.read(tmp);
		BigInteger y = new BigInteger(tmp);
		return null;
	}

	public static ECPrivateKeyParameters getSM2PrivateKeyParameters(ByteArrayInputStream is) throws IOException {
		DataInputStream dis = new DataInputStream(is);
		int intlen = dis.readInt();
		byte[] tmp = new byte[intlen];
		dis.read(tmp);
		BigInteger d = new BigInteger(tmp);
		return null;
	}

	/**
	 * Reads the layout written by getRSAKeyParameters(RSAKeyParameters) and builds a public key
	 * with isPrivate false. A stream that ends early makes readInt throw EOFException, a negative
	 * length fails the array allocation, and a zero length makes the BigInteger constructor throw
	 * NumberFormatException.
	 */
	public static RSAKeyParameters getRSAKeyParameters(ByteArrayInputStream is) throws IOException {
		DataInputStream dis = new DataInputStream(is);
		int intlen = dis.readInt();
		byte[] tmp = new byte[intlen];
		dis.read(tmp);
		BigInteger modulus = new BigInteger(tmp);
		intlen = dis.readInt();
		tmp = new byte[intlen];
		dis.read(tmp);
		BigInteger exponent = new BigInteger(tmp);
		RSAKeyParameters ret = new RSAKeyParameters(false, modulus, exponent);
		// Closing the DataInputStream also closes the caller's ByteArrayInputStream, which has no
		// effect for that class.
		dis.close();
		return ret;
	}

	/**
	 * Reads the same bytes as the reader above but returns a java.security spec, which a
	 * KeyFactory can turn into a public key.
	 */
	public static RSAPublicKeySpec getRSAPublicKeySpec(ByteArrayInputStream is) throws IOException {
		DataInputStream dis = new DataInputStream(is);
		int intlen = dis.readInt();
		byte[] tmp = new byte[intlen];
		dis.read(tmp);
		BigInteger modulus = new BigInteger(tmp);
		intlen = dis.readInt();
		tmp = new byte[intlen];
		dis.read(tmp);
		BigInteger exponent = new BigInteger(tmp);
		RSAPublicKeySpec ret = new RSAPublicKeySpec(modulus, exponent);
		dis.close();
		return ret;
	}

	/**
	 * The field order matches getRSAPrivateCrtKeyParameters(RSAPrivateCrtKeyParameters). Feeding
	 * it a public-key blob fails with EOFException at the third length field.
	 */
	public static RSAPrivateCrtKeyParameters getRSAPrivateCrtKeyParameters(ByteArrayInputStream is)
			throws IOException {
		DataInputStream dis = new DataInputStream(is);
		int intlen = dis.readInt();
		byte[] tmp = new byte[intlen];
		dis.read(tmp);
		BigInteger modulus = new BigInteger(tmp);
		intlen = dis.readInt();
		tmp = new byte[intlen];
		dis.read(tmp);
		BigInteger publicExponent = new BigInteger(tmp);
		intlen = dis.readInt();
		tmp = new byte[intlen];
		dis.read(tmp);
		BigInteger privateExponent = new BigInteger(tmp);
		intlen = dis.readInt();
		tmp = new byte[intlen];
		dis.read(tmp);
		BigInteger p = new BigInteger(tmp);
		intlen = dis.readInt();
		tmp = new byte[intlen];
		dis.read(tmp);
		BigInteger q = new BigInteger(tmp);
		intlen = dis.readInt();
		tmp = new byte[intlen];
		dis.read(tmp);
		BigInteger crtExponentP = new BigInteger(tmp);
		intlen = dis.readInt();
		tmp = new byte[intlen];
		dis.read(tmp);
		BigInteger crtExponentQ = new BigInteger(tmp);
		intlen = dis.readInt();
		tmp = new byte[intlen];
		dis.read(tmp);
		BigInteger crtCoefficient = new BigInteger(tmp);
		dis.close();
		return new RSAPrivateCrtKeyParameters(modulus, publicExponent, privateExponent, p, q, crtExponentP,
				crtExponentQ, crtCoefficient);
	}

	/**
	 * Reads the same eight fields as the reader above and passes them to RSAPrivateCrtKeySpec,
	 * whose constructor takes them in that same order.
	 */
	public static RSAPrivateCrtKeySpec getRSAPrivateCrtKeySpec(ByteArrayInputStream is) throws IOException {
		DataInputStream dis = new DataInputStream(is);
		int intlen = dis.readInt();
		byte[] tmp = new byte[intlen];
		dis.read(tmp);
		BigInteger modulus = new BigInteger(tmp);
		intlen = dis.readInt();
		tmp = new byte[intlen];
		dis.read(tmp);
		BigInteger publicExponent = new BigInteger(tmp);
		intlen = dis.readInt();
		tmp = new byte[intlen];
		dis.read(tmp);
		BigInteger privateExponent = new BigInteger(tmp);
		intlen = dis.readInt();
		tmp = new byte[intlen];
		dis.read(tmp);
		BigInteger p = new BigInteger(tmp);
		intlen = dis.readInt();
		tmp = new byte[intlen];
		dis.read(tmp);
		BigInteger q = new BigInteger(tmp);
		intlen = dis.readInt();
		tmp = new byte[intlen];
		dis.read(tmp);
		BigInteger primeExponentP = new BigInteger(tmp);
		intlen = dis.readInt();
		tmp = new byte[intlen];
		dis.read(tmp);
		BigInteger primeExponentQ = new BigInteger(tmp);
		intlen = dis.readInt();
		tmp = new byte[intlen];
		dis.read(tmp);
		BigInteger crtCoefficient = new BigInteger(tmp);
		dis.close();
		return new RSAPrivateCrtKeySpec(modulus, publicExponent, privateExponent, p, q, primeExponentP,
				primeExponentQ, crtCoefficient);
	}

	/**
	 * Builds a big-endian int from the first four bytes; for example, {0x00, 0x00, 0x01, 0x02}
	 * gives 258. Masking with 0xff stops a negative byte from sign-extending over the bits already
	 * placed. The array needs at least 4 bytes.
	 */
	static int bytes2int(byte[] b) {
		int mask = 0xff;
		int temp = 0;
		int res = 0;

		for (int i = 0; i < 4; i++) {
			res <<= 8;
			temp = b[i] & mask;
			res |= temp;
		}
		return res;
	}

	/**
	 * Does the inverse of bytes2int: 258 becomes {0, 0, 1, 2}, the same byte order
	 * DataOutputStream.writeInt uses. Only the low 8 bits of each shifted value survive the byte
	 * cast.
	 */
	static byte[] int2bytes(int num) {
		byte[] b = new byte[4];

		for (int i = 0; i < 4; i++) {
			b[i] = (byte) (num >>> (24 - i * 8));
		}
		return b;
	}
}
