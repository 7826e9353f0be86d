package cn;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;

import java.io.IOException;

/**
 * 解码消息
 */
public class MessageDecoder {

    /**
     * The outer result is cast to ASN1OctetString and its octets parsed again, so a non-octet-string outer message
     * throws ClassCastException.
     */
    public static ASN1Primitive decode(byte[] message)
            throws IOException {
        // 先解析外层，取出内层数据后再解析
        return ASN1Primitive.fromByteArray(((ASN1OctetString) ASN1Primitive.fromByteArray(message)).getOctets());
    }
}
