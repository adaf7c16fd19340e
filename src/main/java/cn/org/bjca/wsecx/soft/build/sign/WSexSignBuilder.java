/*
 * Picks a signature implementation from a numeric algorithm code or from an algorithm name.
 */
package cn.org.bjca.wsecx.soft.build.sign;

import cn.org.bjca.wsecx.interfaces.BJCAWirelessInfo.ErrorInfo;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;

public class WSexSignBuilder implements IWSexSignBuilder {

	public IWSexSign buildSign(int algno,int hashMethod) {
		IWSexSign sign;
		// Codes 1 and 3 both give RSA: hashMethod 1 selects SHA-1 and every other value selects
		// SHA-256; code 2 gives SM3 with SM2 whatever hashMethod is.
		switch (algno) {
		case 1:
			if(hashMethod ==1){
				sign = new WSexSignSHA1WITHRSA();
			}else{
				sign = new WSexSignSHA256WITHRSA();
			}
			break;
		case 3:
			if(hashMethod ==1){
				sign = new WSexSignSHA1WITHRSA();
			}else{
				sign = new WSexSignSHA256WITHRSA();
			}
			break;
		case 2:
			sign = new WSexSignSM3WITHSM2();
			break;
		default:
			// Numeric codes without a case are refused with UNFOUND_ALG_ERROR.
			throw new WSecurityEngineException(
					ErrorInfo.UNFOUND_ALG_ERROR, "no match algType==="
							+ algno);
		}
		return sign;
	}

	public IWSexSign buildSign(String disalgType,int hashMethod) {
		int type = 0;
		// Names are matched exactly and case-sensitively; any other string, "rsa-2048" for
		// example, falls to code 2, so this path never reaches the default branch, and a null name
		// throws NullPointerException.
		if (disalgType.equals("RSA-1024")) {
			type = 1;
		} else if (disalgType.equals("RSA-2048")) {
			type = 3;
		} else{
			type = 2;
		}
		return buildSign(type,hashMethod);
	}
}
