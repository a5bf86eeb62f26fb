/*
 * Maps the first byte of an encoded payload to the codec that decodes it.
 */
package com.dortefen.xxzl.deviceid.info;

import com.dortefen.xxzl.deviceid.codec.HeaderCodec;
import com.dortefen.xxzl.deviceid.codec.KeyedCodec;
import com.dortefen.xxzl.deviceid.codec.PlainCodec;

public class CodecFactory {

    public interface Codec {
        byte[] encode(byte[] data);
        byte[] decode(byte[] data);
    }

    public static Codec createPlainCodec() {
        return new PlainCodec();
    }

    public static Codec createCodec(byte encodeVersion) {
        // Java bytes are signed, so raw values 128 to 255 read as negative and also select
        // KeyedCodec. Exactly 10 selects HeaderCodec, and 11 to 127 select PlainCodec.
        if (encodeVersion < 10)
            return new KeyedCodec();
        else if (encodeVersion == 10)
            return new HeaderCodec();

        return createPlainCodec();
    }


}
