package app.core2

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.util.Base64
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * 名称: AppSignature <br>
 * 描述: Computes hashes of the app's signing certificates. <br>
 */
object AppSignature {

    /**
     * Returns the Base64 SHA-1 digests of the app's signatures joined by ":",
     * or an empty string if they cannot be read.
     *  @param context The current context
     * */
    fun computeSignatureHash(context: Context): String {

        // Stays empty if the package lookup fails or no SHA1 provider exists, so callers cannot
        // tell a failure from an app with no signatures.
        var hash = ""

        try {
            val packageInfo = context.packageManager
                .getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)

            val signatures = packageInfo.signatures
            val hashBuilder = StringBuilder()

            val md = MessageDigest.getInstance("SHA1")

            signatures.forEach {
                md.update(it.toByteArray())
                // digest() resets md, so each signature is hashed on its own. Base64.DEFAULT ends
                // each entry with a newline before the ":".
                hashBuilder.append(Base64.encodeToString(md.digest(), Base64.DEFAULT))
                hashBuilder.append(":")
            }

            // Drops the trailing ":". With no signatures nothing is appended and the result is "".
            if (hashBuilder.isNotEmpty()) {
                hashBuilder.setLength(hashBuilder.length - 1)
            }

            hash = hashBuilder.toString()

        } catch (e: PackageManager.NameNotFoundException) {
        } catch (e: NoSuchAlgorithmException) {
        }

        return hash
    }
}
