/*
 * The codec chosen when the first byte is 10. encode writes a random-length header and then shifts
 * each data byte down by its index; decode reads the header length from byte 1 and shifts the
 * bytes back up.
 */
package com.dortefen.xxzl.deviceid.codec;

import com.dortefen.xxzl.deviceid.info.CodecFactory;

import java.util.Random;

public class HeaderCodec implements CodecFactory.Codec {

    @Override
    public byte[] encode(byte[] data) {
        Random random = new Random();
        // The header is 3 to 22 bytes. Byte 0 is the marker 10, byte 1 counts the remaining random
        // bytes, and the rest is random filler. Example: keyLength 5 gives [10, 3, r, r, r].
        int keyLength = random.nextInt(20) + 3;
        byte[] key = new byte[keyLength];
        random.nextBytes(key);

        key[0] = 10;
        key[1] = (byte)(keyLength - 2);

        byte[] encodeData = new byte[key.length + data.length];
        System.arraycopy(key, 0, encodeData, 0, keyLength);

        // Byte i becomes data[i] - i, wrapping modulo 256. Example: 65 at i = 3 is stored as 62.
        for(int i = 0; i < data.length; ++i)
            encodeData[keyLength + i] = (byte)(data[i] - i);

        return encodeData;
    }

    //
    // 1 byte: encode method
    // 1 byte: remain headers count
    // n byte: key
    // n byte: envelope
    //
    @Override
    public byte[] decode(byte[] encodeData) {
        byte headerCount = encodeData[1];
        // Example: a 10-byte input with headerCount 3 gives a body starting at index 5 with 5
        // bytes. Input shorter than 2 bytes throws when reading index 1.
        int bodyLength = encodeData.length - headerCount - 2;
        int bodyStartPos = 2 + headerCount;

        byte[] body = new byte[bodyLength];
        for(int i = 0; i < body.length; ++i)
            body[i] = (byte)(encodeData[bodyStartPos + i] + i);

        return body;
    }
}
