/*
 * Derives key bytes from a password and a salt with PBKDF2 over HmacSHA1. Each output block is the
 * XOR of 1000 chained MAC results, and the blocks are joined and cut to the requested length. The
 * Hmac is built on the first call and reused, keyed again with each password.
 */
package crypto;

import java.util.Objects;

public final class Pbkdf2 {
    public Hmac hmac;
    public Salt salt;

    public Pbkdf2(Salt salt) {
        this.hmac = null;
        this.salt = salt;
    }

    public final byte[] deriveKey(char[] password, int keyLength) {
        Objects.requireNonNull(password);
        // The narrowing cast keeps the low 8 bits of each char, so 'A' becomes byte 65.
        byte[] byteArray = new byte[password.length];
        for(int i = 0; i < password.length; i++) {
            byteArray[i] = (byte)password[i];
        }

        if (this.hmac == null) {
            Objects.requireNonNull(this.salt);
            this.hmac = new Hmac("HmacSHA1");
        }
        this.hmac.setKey(byteArray);
        // A length of 0 means one MAC output, 20 bytes for HmacSHA1.
        if (keyLength == 0) {
            keyLength = this.hmac.macLength;
        }

        Hmac prf = this.hmac;
        byte[] saltBytes = this.salt.salt;
        byte[] saltValue = saltBytes == null ? new byte[0] : saltBytes;
        int hLen = prf.macLength;
        int extraBlock = keyLength % hLen > 0 ? 1 : 0;
        // Rounds up to whole blocks. For example, keyLength 32 with hLen 20 gives 32 % 20 = 12, so
        // blockCount is 2 and 40 bytes are computed.
        int blockCount = keyLength / hLen + extraBlock;
        int lastBlockLength = androidx.activity.result.c_2.a(blockCount, -1, hLen, keyLength);
        byte[] derived = new byte[blockCount * hLen];
        int offset = 0;
        for (int block = 1; block <= blockCount; block++) {
            int blockLength = prf.macLength;
            byte[] blockBytes = new byte[blockLength];
            byte[] input = new byte[saltValue.length + 4];
            System.arraycopy(saltValue, 0, input, 0, saltValue.length);
            // Salt followed by the big-endian block index
            int length = saltValue.length;
            input[length + 0] = (byte) (block / 16777216);
            input[length + 1] = (byte) (block / 65536);
            input[length + 2] = (byte) (block / 256);
            input[length + 3] = (byte) block;
            // blockBytes starts at zero and collects the XOR of each output. The first pass hashes
            // the salt plus the index, and later passes hash the previous output.
            for (int iteration = 0; iteration < 1000; iteration++) {
                input = prf.mac.doFinal(input);
                for (int j = 0; j < blockLength; j++) {
                    blockBytes[j] ^= input[j];
                }
            }
            System.arraycopy(blockBytes, 0, derived, offset, blockLength);
            offset += hLen;
        }
        if (lastBlockLength < hLen) {
            byte[] truncated = new byte[keyLength];
            System.arraycopy(derived, 0, truncated, 0, keyLength);
            derived = truncated;
        }
        return derived;
    }
}
