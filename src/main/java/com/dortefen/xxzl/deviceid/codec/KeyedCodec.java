/*
 * The codec chosen when the first byte is below 10. The layout matches HeaderCodec's, but every
 * data byte is shifted by a single key byte taken from the random header, and byte 0 stores that
 * key byte's position.
 */
package com.dortefen.xxzl.deviceid.codec;

import com.dortefen.xxzl.deviceid.info.CodecFactory;

import java.util.Random;

public class KeyedCodec implements CodecFactory.Codec {

    @Override
    public byte[] encode(byte[] data) {
        Random random = new Random();
        int keyLength = random.nextInt(20) + 3;
        byte[] key = new byte[keyLength];
        random.nextBytes(key);

        // Byte 0 is an index from 0 up to min(9, keyLength-2)-1, so it stays below 10 and
        // createCodec picks this codec again when decoding. Example: keyLength 6 allows indexes 0
        // to 3, so the key byte sits at position 2 to 5.
        key[0] = (byte)random.nextInt(Math.min(9, keyLength - 2));
        key[1] = (byte)(keyLength - 2);

        byte keyByte = key[key[0] + 2];

        byte[] encodeData = new byte[key.length + data.length];
        System.arraycopy(key, 0, encodeData, 0, keyLength);

        // Each byte has the key byte subtracted, wrapping modulo 256; decode adds it back.
        for(int i = 0; i < data.length; ++i)
            encodeData[keyLength + i] = (byte)(data[i] - keyByte);

        return encodeData;
    }

    @Override
    public byte[] decode(byte[] encodeData) {
        byte headerCount = encodeData[1];
        // Uses the same position rule as encode, index byte 0 plus 2, so byte 0 must be
        // non-negative.
        byte keyByte = encodeData[2 + encodeData[0]];
        int bodyLength = encodeData.length - headerCount - 2;
        int bodyStartPos = 2 + headerCount;

        byte[] body = new byte[bodyLength];
        for(int i = 0; i < body.length; ++i)
            body[i] = (byte)(encodeData[bodyStartPos + i] + keyByte);

        return body;
    }
}
