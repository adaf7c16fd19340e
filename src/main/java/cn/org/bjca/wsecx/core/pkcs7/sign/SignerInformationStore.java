/*
 * Ordered list of signers built from a SET OF SignerInfo, used for top-level signers and counter
 * signatures alike.
 */
package cn.org.bjca.wsecx.core.pkcs7.sign;

import cn.org.bjca.wsecx.core.asn1.ASN1Set;
import cn.org.bjca.wsecx.core.asn1.cms.SignerInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SignerInformationStore {
    private final List<SignerInformation> signers;

    SignerInformationStore(List<SignerInformation> signers) {
        this.signers = signers;
    }

    /** The signers of a SET OF SignerInfo. */
    static SignerInformationStore of(ASN1Set infos) {
        List<SignerInformation> list = new ArrayList<SignerInformation>();
        // A null set gives an empty list, so a signer without counter signatures still returns a
        // usable store.
        for (int i = 0; infos != null && i < infos.size(); i++) {
            list.add(new SignerInformation(SignerInfo.getInstance(infos.getObjectAt(i))));
        }
        return new SignerInformationStore(list);
    }

    public Collection<SignerInformation> getSigners() {
        return signers;
    }
}
