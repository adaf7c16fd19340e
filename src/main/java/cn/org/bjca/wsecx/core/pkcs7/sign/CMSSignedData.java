/*
 * Wraps a PKCS#7 ContentInfo holding SignedData, parsed from bytes or handed over by the
 * generator, and reads its signers on demand.
 */
package cn.org.bjca.wsecx.core.pkcs7.sign;

import cn.org.bjca.wsecx.core.asn1.ASN1Object;
import cn.org.bjca.wsecx.core.asn1.cms.ContentInfo;
import cn.org.bjca.wsecx.core.asn1.cms.SignedData;
import cn.org.bjca.wsecx.core.pkcs7.CMSException;

import java.io.IOException;

/**
 * A PKCS#7 SignedData and its signer infos.
 */
public class CMSSignedData {
    private final ContentInfo contentInfo;

    public CMSSignedData(byte[] encoded) throws CMSException {
        try {
            contentInfo = ContentInfo.getInstance(ASN1Object.fromByteArray(encoded));
            // Parsed only to reject content that is not SignedData; the result is dropped and
            // parsed again by getSignerInfos.
            SignedData.getInstance(contentInfo.getContent());
        } catch (Exception e) {
            throw new CMSException("not a PKCS#7 SignedData", e);
        }
    }

    /**
     * No check here: the generator passes a structure it has just built.
     */
    CMSSignedData(ContentInfo contentInfo) {
        this.contentInfo = contentInfo;
    }

    public ContentInfo getContentInfo() {
        return contentInfo;
    }

    public SignerInformationStore getSignerInfos() {
        return SignerInformationStore.of(SignedData.getInstance(contentInfo.getContent()).getSignerInfos());
    }

    public byte[] getEncoded() throws IOException {
        return contentInfo.getEncoded();
    }
}
