/*
 * Triple-DES encryption and decryption, built from the library's DESede engine in either plain
 * block or CBC mode, with buffered padding. The public byte-key methods check the data and the key
 * length, and wrap the key in DESedeParameters. They then hand off to encryptDESede or
 * decryptDESede, which build a new cipher for every call. Password methods derive a 16-byte key
 * with generateKey and reuse that path. Encrypt returns the whole output buffer, while decrypt
 * trims its buffer to the length doFinal reports.
 */
package cn.org.bjca.wsecx.soft.build;

import cn.org.bjca.wsecx.core.crypto.CryptoException;
import cn.org.bjca.wsecx.core.crypto.PBEParametersGenerator;
import cn.org.bjca.wsecx.core.crypto.digests.SHA1Digest;
import cn.org.bjca.wsecx.core.crypto.engines.DESedeEngine;
import cn.org.bjca.wsecx.core.crypto.generators.PKCS12ParametersGenerator;
import cn.org.bjca.wsecx.core.crypto.modes.CBCBlockCipher;
import cn.org.bjca.wsecx.core.crypto.paddings.PaddedBufferedBlockCipher;
import cn.org.bjca.wsecx.core.crypto.params.DESedeParameters;
import cn.org.bjca.wsecx.core.crypto.params.KeyParameter;
import cn.org.bjca.wsecx.core.crypto.params.ParametersWithIV;
import cn.org.bjca.wsecx.interfaces.BJCAWirelessInfo.ErrorInfo;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class WSexTDESymAlg implements IWSexSymAlg {

	public byte[] encrypt(byte[] srcDataBuf, byte[] key, int keyLen,
			int padding, byte[] initialVector) {

		if (srcDataBuf == null)
			throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,
					"对称算法数据为空"
							+ srcDataBuf);

		// 16 bytes is two-key and 24 bytes three-key triple-DES; every other length is refused
		// before the key is wrapped.
		if (key.length != 24 && key.length != 16)
			throw new WSecurityEngineException(ErrorInfo.SYMM_CIPHER_INVALID,
					"对称算法KEY算法长度异常"
							+ key.length);
		DESedeParameters deSedeParameters = null;
		try {
			// Whatever the DESedeParameters constructor rejects is reported as SYMM_CIPHER_INVALID
			// instead of escaping as a raw exception.
			deSedeParameters = new DESedeParameters(key);
		} catch (Exception e) {
			throw new WSecurityEngineException(ErrorInfo.SYMM_CIPHER_INVALID,
					"对称KEY异常:" + e.getMessage());
		}
		return encryptDESede(srcDataBuf, deSedeParameters, padding,
				initialVector);
	}

	public byte[] decrypt(byte[] encDataBuf, byte[] key, int keyLen,
			int padding, byte[] initialVector) {
		if (encDataBuf == null)
			throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,
					"对称算法数据为空"
							+ encDataBuf);
		if (key.length != 24 && key.length != 16)
			throw new WSecurityEngineException(ErrorInfo.SYMM_CIPHER_INVALID,
					"对称算法KEY算法长度异常"
							+ key.length);
		DESedeParameters deSedeParameters = null;
		try {
			deSedeParameters = new DESedeParameters(key);
		} catch (Exception e) {
			throw new WSecurityEngineException(ErrorInfo.SYMM_CIPHER_INVALID,
					"对称KEY异常:" + e.getMessage());
		}
		return decryptDESede(encDataBuf, deSedeParameters, padding,
				initialVector);
	}

	private byte[] encryptDESede(byte[] srcDataBuf,
			DESedeParameters deSedeParameters, int padding, byte[] initialVector) {
		PaddedBufferedBlockCipher cip = null;
		// padding 0: plain block mode, 1: CBC mode
		if (padding == 0) {
			cip = new PaddedBufferedBlockCipher(new DESedeEngine());
		}

		else if (padding == 1) {

			cip = new PaddedBufferedBlockCipher(new CBCBlockCipher(
					new DESedeEngine()));
		} else {
			// Padding values other than 0 and 1 are refused before any cipher is initialised.
			throw new WSecurityEngineException(ErrorInfo.SYMM_CIPHER_INVALID,
					"此算法PADDING不支持");
		}

		// The IV is attached only when supplied, so data encrypted with an IV must be decrypted
		// with the same IV.
		if (initialVector == null)
			cip.init(true, deSedeParameters);
		else {
			cip.init(true, new ParametersWithIV(deSedeParameters,
					initialVector));
		}
		// getOutputSize reserves room for padding: with the 8-byte DES block, 20 input bytes give
		// a 24-byte buffer that the padded ciphertext fills, so out is returned whole.
		byte[] out = new byte[cip.getOutputSize(srcDataBuf.length)];
		int outOff = cip.processBytes(srcDataBuf, 0, srcDataBuf.length, out, 0);
		try {
			// doFinal flushes the last buffered block with its padding; a CryptoException here
			// becomes an engine exception.
			outOff += cip.doFinal(out, outOff);
		} catch (CryptoException e) {
			throw new WSecurityEngineException(ErrorInfo.SYMM_CIPHER_INVALID,
					"cryptoexception:" + e.getMessage());
		}
		return out;
	}

	private byte[] decryptDESede(byte[] encDataBuf,
			DESedeParameters deSedeParameters, int padding, byte[] initialVector) {

		PaddedBufferedBlockCipher cip = null;
		// padding 0: plain block mode, 1: CBC mode
		if (padding == 0) {
			cip = new PaddedBufferedBlockCipher(new DESedeEngine());
		}

		else if (padding == 1) {

			cip = new PaddedBufferedBlockCipher(new CBCBlockCipher(
					new DESedeEngine()));
		} else {
			throw new WSecurityEngineException(ErrorInfo.SYMM_CIPHER_INVALID,
					"此算法PADDING不支持");
		}
		if (initialVector == null) {
			cip.init(false, deSedeParameters);
		} else {
			cip.init(false, new ParametersWithIV(deSedeParameters,
					initialVector));
		}
		// When decrypting, getOutputSize is only an upper bound, because how much padding doFinal
		// strips is not known until the last block is read.
		byte[] out = new byte[cip.getOutputSize(encDataBuf.length)];
		int outOff = cip.processBytes(encDataBuf, 0, encDataBuf.length, out, 0);
		try {
			// outOff ends as the true plaintext length; any exception from doFinal, such as one
			// for corrupt padding, is rethrown as SYMM_CIPHER_INVALID.
			outOff += cip.doFinal(out, outOff);
		} catch (Exception e) {
			throw new WSecurityEngineException(ErrorInfo.SYMM_CIPHER_INVALID,
					"cryptoexcept:" + e.getMessage());
		}
		// Copies only the first outOff bytes: a 24-byte ciphertext of a 20-byte message leaves out
		// at 24 bytes and outOff at 20, so result holds the 20 plaintext bytes.
		ByteArrayInputStream buffin = new ByteArrayInputStream(out);
		byte result[] = new byte[outOff];
		buffin.read(result, 0, outOff);
		try {
			buffin.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public ParamSym initParam(int alg, int mode) {
		ParamSym parm = new ParamSym();
		// Only the algorithm name is set on the returned ParamSym.
		parm.setSymAlg("DEST");
		return parm;
	}

	@Override
	public byte[] generateKey(char[] password) {
		// The 16 bytes derived here form a two-key triple-DES key, which the length check in
		// encrypt and decrypt accepts.
		PKCS12ParametersGenerator generator = new PKCS12ParametersGenerator(new SHA1Digest());
        generator.init(
				PBEParametersGenerator.PKCS12PasswordToBytes(password), null, 1);
        KeyParameter keyParameter = (KeyParameter) generator
				.generateDerivedParameters(128);
		byte[] key = keyParameter.getKey();
		DESedeParameters deSedeParameters = new DESedeParameters(key);
		byte[] outKey = deSedeParameters.getKey();
		return outKey;
	}

	@Override
	public byte[] encrypt(byte[] srcDataBuf, String password, int keyLen, int padding, byte[] initialVector) {
		// The password route shares every check and mode rule of the byte-key encrypt.
		byte[] key = generateKey(password.toCharArray());
		return encrypt(srcDataBuf, key, keyLen, padding, initialVector);
	}

	@Override
	public byte[] decrypt(byte[] encDataBuf, String password, int keyLen, int padding, byte[] initialVector) {
		byte[] key = generateKey(password.toCharArray());
		return decrypt(encDataBuf, key, keyLen, padding, initialVector);
	}

}
