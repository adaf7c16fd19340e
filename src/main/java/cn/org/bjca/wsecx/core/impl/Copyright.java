package cn.org.bjca.wsecx.core.impl;

import cn.org.bjca.wsecx.core.asn1.ASN1Encodable;
import cn.org.bjca.wsecx.core.asn1.ASN1EncodableVector;
import cn.org.bjca.wsecx.core.asn1.ASN1Sequence;
import cn.org.bjca.wsecx.core.asn1.DERGeneralizedTime;
import cn.org.bjca.wsecx.core.asn1.DERObject;
import cn.org.bjca.wsecx.core.asn1.DEROctetString;
import cn.org.bjca.wsecx.core.asn1.DERPrintableString;
import cn.org.bjca.wsecx.core.asn1.DERSequence;
import cn.org.bjca.wsecx.core.asn1.DERUTF8String;
import cn.org.bjca.wsecx.outter.encoder.Base64;

import java.text.ParseException;
import java.util.Date;

/**
 * 知识产权asn1标准对象
 * Copyright ::= SEQUENCE {
 * dci                  PrintableString,      --文档标识
 * appName              UTF8String,           --应用名称
 * version              PrintableString,      --应用版本
 * author               UTF8String,           --文档作者
 * pdfHash              OCTET STRING,         --文档摘要
 * developTime          GeneralizedTime,      --开发时间
 * issueTime            GeneralizedTime,      --签发时间
 * publicTime           GeneralizedTime       --发表时间
 * }
 */
public class Copyright extends ASN1Encodable {

    private DERPrintableString dci;
    private DERUTF8String      appName;
    private DERPrintableString version;
    private DERUTF8String      author;
    private DEROctetString     pdfHash;
    private DERGeneralizedTime developTime;
    private DERGeneralizedTime issueTime;
    private DERGeneralizedTime publicTime;

    /**
     * Reads the elements by fixed position, 0 to 7. Each cast throws ClassCastException if the
     * element at that position has a different ASN.1 type.
     */
    private Copyright(ASN1Sequence seq) {
        dci = (DERPrintableString) seq.getObjectAt(0);
        appName = (DERUTF8String) seq.getObjectAt(1);
        version = (DERPrintableString) seq.getObjectAt(2);
        author = (DERUTF8String) seq.getObjectAt(3);
        pdfHash = (DEROctetString) seq.getObjectAt(4);
        developTime = (DERGeneralizedTime) seq.getObjectAt(5);
        issueTime = (DERGeneralizedTime) seq.getObjectAt(6);
        publicTime = (DERGeneralizedTime) seq.getObjectAt(7);
    }

    /**
     * 构建方法
     * @param dci      文档标识
     * @param appName  应用名称
     * @param version  应用版本
     * @param author   应用作者
     * @param pdfHash  pdf文件摘要----base64
     * @param developTime 开发时间
     * @param issueTime   签发时间
     * @param publicTime  发表时间
     */
    public Copyright(String dci,
                     String appName,
                     String version,
                     String author,
                     String pdfHash,
                     Date developTime,
                     Date issueTime,
                     Date publicTime) {
        this.dci = new DERPrintableString(dci);
        this.appName = new DERUTF8String(appName);
        this.version = new DERPrintableString(version);
        this.author = new DERUTF8String(author);
        // A null date is replaced by the current time at construction, so all three timestamps are
        // always present in the encoding. The same rule applies to issueTime and publicTime below.
        if (developTime != null) {
            this.developTime = new DERGeneralizedTime(developTime);
        } else {
           this.developTime = new DERGeneralizedTime(new Date());
        }
        if (issueTime != null) {
            this.issueTime = new DERGeneralizedTime(issueTime);
        } else {
            this.issueTime = new DERGeneralizedTime(new Date());
        }
        if (publicTime != null) {
            this.publicTime = new DERGeneralizedTime(publicTime);
        } else {
            this.publicTime = new DERGeneralizedTime(new Date());
        }
        //处理文档hash
        byte [] bytes = Base64.decode(pdfHash);
        // pdfHash arrives as Base64 text, so the octet string holds the decoded digest bytes, not
        // the Base64 characters.
        this.pdfHash = new DEROctetString(bytes);
    }


    public static Copyright getInstance(Object obj) {
        if (obj instanceof Copyright) {
            return (Copyright) obj;
        } else if (obj instanceof ASN1Sequence) {
            return new Copyright((ASN1Sequence) obj);
        }
        throw new IllegalArgumentException("Invalid object: " + obj.getClass().getName());

    }


    @Override
    public DERObject toASN1Object() {
        // This element order is the encoded format. It must match the indexes read by the sequence
        // constructor, or a round trip would swap fields and fail the casts.
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(dci);
        v.add(appName);
        v.add(version);
        v.add(author);
        v.add(pdfHash);
        v.add(developTime);
        v.add(issueTime);
        v.add(publicTime);
        return new DERSequence(v);
    }

    /**
     * 返回base64编码字符串的primitive对象
     */
    public String toASN1ObjectBase64() {
        // DER-encodes the sequence built by toASN1Object and returns it as Base64 text.
        byte[] bytes = this.toASN1Object().getDEREncoded();
        return Base64.encode(bytes);
    }

    public String getAppName() {
        return appName.getString();
    }

    public Date getDevelopTime() {
        // A timestamp that cannot be parsed is printed and reported as null, so callers must
        // handle a missing date.
        try {
            return developTime.getDate();
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getAuthor() {
        return author.getString();
    }

    public String getDci() {
        return dci.getString();
    }

    public String getVersion() {
        return version.getString();
    }

    public Date getIssueTime() {
        try {
            return issueTime.getDate();
        } catch (ParseException e) {
            e.printStackTrace();
            return new Date();
        }
    }

    public Date getPublicTime() {
        // As with developTime, a parse failure yields null rather than an exception.
        try {
            return publicTime.getDate();
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public byte[] getPdfHash(){
        return pdfHash.getOctets();
    }
}
