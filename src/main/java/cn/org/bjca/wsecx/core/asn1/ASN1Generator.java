/*
 * Base for ASN.1 generators that write encoded output to a stream given at construction.
 */
package cn.org.bjca.wsecx.core.asn1;

import java.io.OutputStream;

public abstract class ASN1Generator
{
    protected OutputStream _out;

    public ASN1Generator(
        OutputStream out)
    {
        _out = out;
    }

    public abstract OutputStream getRawOutputStream();
}
