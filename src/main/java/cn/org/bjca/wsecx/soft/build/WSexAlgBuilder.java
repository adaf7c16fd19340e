/*
 * Maps numeric algorithm codes, or a certificate, to concrete asymmetric, symmetric and digest
 * algorithm objects. The numeric asymmetric and symmetric paths also call initParam with the key
 * length the code implies. Any unknown numeric code throws WSecurityEngineException with
 * UNFOUND_ALG_ERROR.
 */
package cn.org.bjca.wsecx.soft.build;

import cn.org.bjca.wsecx.interfaces.BJCAWirelessInfo.ErrorInfo;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.encoder.Base64;

public class WSexAlgBuilder extends WSexAlgBuilderAbs {


    @Override
    public IWSexAsymmAlg buildAsymm(int asymmAlg) {
        IWSexAsymmAlg alg;
        // The codes do not follow key-size order: 1 is RSA-1024, 3 is RSA-2048, and 2 is SM2 with
        // a 256-bit length.
        switch (asymmAlg) {
            case 1 :
                alg=new WSexAsymmAlgRSA1024();
                alg.initParam(asymmAlg,1024);
                break;
            case 3 :
                alg=new WSexAsymmAlgRSA2048();
                alg.initParam(asymmAlg,2048);
                break;
            case 2 :
                alg=new WSexAsymmAlgSM2();
                alg.initParam(asymmAlg,256);
                break;
            default:
                throw new WSecurityEngineException(ErrorInfo.UNFOUND_ALG_ERROR,"no match algType===" + asymmAlg);
        }
        return alg;
    }

    @Override
    public IWSexAsymmAlg buildAsymm(String cert) {
        // The string is Base64 text of the certificate bytes, decoded and passed to the byte[]
        // overload.
        return buildAsymm(Base64.decode(cert));
    }

    @Override
    public IWSexAsymmAlg buildAsymm(byte[] cert) {
        IWSexAsymmAlg alg;
        // This RSA-1024 instance is used only to read the modulus size from the certificate.
        // getKeyAlg returns "RSA-" plus the bit length, or "RSA-NULL" when no RSA public key can
        // be parsed. Every result other than the two exact RSA strings falls through to SM2.
        WSexAsymmAlgRSA1024 algRSA = new WSexAsymmAlgRSA1024();
        String keyAlg = algRSA.getKeyAlg(cert);
        if(keyAlg.equals("RSA-1024")){
            alg = new WSexAsymmAlgRSA1024();
        }else if(keyAlg.equals("RSA-2048")){
            alg = new WSexAsymmAlgRSA2048();
        }else{
            alg = new WSexAsymmAlgSM2();
        }
        return alg;
    }

    @Override
    public IWSexSymAlg buildSymm(int symmAlg) {
        IWSexSymAlg alg;
        switch (symmAlg) {
            case 1 :
                alg=new WSexTDESymAlg();
                // Symmetric objects get a key length of 0 on this path.
                alg.initParam(symmAlg,0);
                break;
            case 2 :
                alg=new WSexSM4SymAlg();
                alg.initParam(symmAlg,0);
                break;
            default:
                throw new WSecurityEngineException(ErrorInfo.UNFOUND_ALG_ERROR,"no match algType===" + symmAlg);
        }
        return alg;
    }

    @Override
    public IWSexDigestAlg buildDigest(int hashAlg) {
        IWSexDigestAlg alg;
        // Digest objects get no initParam call; code 1 is SHA-1 and code 2 is SHA-256.
        switch (hashAlg) {
            case 1 :
                alg=new WSexSHA1Alg();
                break;
            case 2 :
                alg=new WSexSHA256Alg();
                break;
            default:
                throw new WSecurityEngineException(ErrorInfo.UNFOUND_ALG_ERROR,"no match buildDigest algType===" + hashAlg);
        }
        return alg;
    }
}
