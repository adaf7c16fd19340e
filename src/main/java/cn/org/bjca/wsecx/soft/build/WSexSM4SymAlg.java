/*
 * Wraps SM4 encryption behind the IWSexSymAlg interface: it checks the inputs, then passes the
 * byte work to SM4Crypto's pkcs5 encrypt and decrypt calls. The byte-key methods accept only a
 * 16-byte key. The password methods first derive a 16-byte key with generateKey and then take the
 * same byte-key path, so both routes share one set of checks. Any exception thrown by SM4Crypto
 * comes back as a WSecurityEngineException carrying SYMM_CIPHER_INVALID.
 */
package cn.org.bjca.wsecx.soft.build;

import cn.org.bjca.wsecx.core.crypto.PBEParametersGenerator;
import cn.org.bjca.wsecx.core.crypto.digests.SHA1Digest;
import cn.org.bjca.wsecx.core.crypto.generators.PKCS12ParametersGenerator;
import cn.org.bjca.wsecx.core.crypto.params.DESedeParameters;
import cn.org.bjca.wsecx.core.crypto.params.KeyParameter;
import cn.org.bjca.wsecx.interfaces.BJCAWirelessInfo.ErrorInfo;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.soft.sm.SM4Crypto;

public class WSexSM4SymAlg implements IWSexSymAlg{
	
	

	public byte[] encrypt(byte[] srcDataBuf, byte[] key, int keyLen, int padding,
                          byte[] initialVector) {
		if (srcDataBuf == null)
			throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,
					"SM4对称算法数据为空"
							+ srcDataBuf);
		
		// SM4 keys are 128 bits, so only exactly 16 bytes pass; a null key fails here with a
		// NullPointerException before any engine error can be raised.
		if(key.length != 16){
			throw new WSecurityEngineException(ErrorInfo.SYMM_CIPHER_INVALID,
					"SM4对称算法KEY算法长度异常"
							+ key.length);
		}	 
		try{
	    	// A fresh SM4Crypto per call means no cipher state carries over between calls.
	    	SM4Crypto sm4 = new SM4Crypto();
			return sm4.encrypt_pkcs5(2,key, initialVector, srcDataBuf);
		}catch(Exception e){
			throw new WSecurityEngineException(ErrorInfo.SYMM_CIPHER_INVALID,
					"SM4对称KEY异常:" + e.getMessage());
		}	
		
	}

	public byte[] decrypt(byte[] encDataBuf, byte[] key, int keyLen, int padding,
                          byte[] initialVector) {
		if (encDataBuf == null)
			throw new WSecurityEngineException(ErrorInfo.INPUT_PARAM_NULL_INVAILD,
					"对称算法数据为空"
							+ encDataBuf);
		
		// Decryption applies the same 16-byte key rule as encrypt, so a key that encrypts will
		// also pass here.
		if(key.length != 16){
			throw new WSecurityEngineException(ErrorInfo.SYMM_CIPHER_INVALID,
					"对称算法KEY算法长度异常"
							+ key.length);
		}	 
		try{
    		SM4Crypto sm4 = new SM4Crypto();
			return sm4.decrypt_pkcs5(2,key, initialVector, encDataBuf);
		}catch(Exception ex){
			throw new WSecurityEngineException(ErrorInfo.SYMM_CIPHER_INVALID,
					"对称KEY异常:" + ex.getMessage());
		}
		
	}

	public ParamSym initParam(int alg, int mode) {
		ParamSym parm = new ParamSym();
		parm.setSymAlg("SM4");
		return parm;
	}

	@Override
	public byte[] generateKey(char[] password) {
		// Derives 128 bits (16 bytes) from the password with the PKCS#12 generator over SHA-1,
		// using a null salt argument and one iteration, so equal passwords give equal keys; the
		// bytes then pass through DESedeParameters and its getKey result is returned.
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
		// The derived 16 bytes meet the length check in the byte-key encrypt this delegates to.
		byte[] key = generateKey(password.toCharArray());
		return encrypt(srcDataBuf, key, keyLen, padding, initialVector);
	}

	@Override
	public byte[] decrypt(byte[] encDataBuf, String password, int keyLen, int padding, byte[] initialVector) {
		byte[] key = generateKey(password.toCharArray());
		return decrypt(encDataBuf, key, keyLen, padding, initialVector);
	}

}
