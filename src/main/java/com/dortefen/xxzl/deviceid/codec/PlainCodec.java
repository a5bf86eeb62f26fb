/*
 * Identity codec: encode and decode both return the given array unchanged. createCodec uses it for
 * marker bytes above 10.
 */
package com.dortefen.xxzl.deviceid.codec;

import com.dortefen.xxzl.deviceid.info.CodecFactory;

public class PlainCodec implements CodecFactory.Codec {

    @Override
    public byte[] encode(byte[] data) {
        return data;
    }

    @Override
    public byte[] decode(byte[] data) {
        return data;
    }
}
