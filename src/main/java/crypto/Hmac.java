/*
 * Wraps a JCE Mac for one algorithm name and turns the checked exceptions from lookup and keying
 * into RuntimeException. The Mac must be keyed through setKey before it computes anything.
 */
package crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class Hmac {
    public String algorithm;
    public Mac mac;
    /**
     * Output size in bytes, for example 20 for HmacSHA1.
     */
    public int macLength;

    public Hmac(String algorithm) {
        this.algorithm = algorithm;
        try {
            this.mac = Mac.getInstance(algorithm);
            this.macLength = this.mac.getMacLength();
        } catch (NoSuchAlgorithmException ex) {
            throw new RuntimeException(ex);
        }
    }

    public final void setKey(byte[] byteKey) {
        try {
            this.mac.init(new SecretKeySpec(byteKey, this.algorithm));
        } catch (InvalidKeyException ex) {
            throw new RuntimeException(ex);
        }
    }
}
