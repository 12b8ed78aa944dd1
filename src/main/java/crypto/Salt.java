/*
 * Holds the salt bytes that Pbkdf2 reads; a null array there counts as an empty salt.
 */
package crypto;

public final class Salt {
    public byte[] salt;

    public Salt(byte[] salt) {
        this.salt = salt;
    }
}
