/*
 * Holds one process-wide Triple-DES key and decrypts Base64 text with it. Until setKey has stored
 * a key, or after it is given an empty key, decrypt returns its input unchanged.
 */
package app.util

import android.os.Build
import android.text.TextUtils
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

class InviteMessage private constructor() {
    private var secretKey: SecretKey? = null
    private val algorithm = "DESede"

    fun decrypt(encryptedText: String): String {
        val key = secretKey ?: return encryptedText

        val cipher = Cipher.getInstance(algorithm)
        cipher.init(Cipher.DECRYPT_MODE, key)
        // java.util.Base64 exists only from API 26, so older devices use android.util.Base64.
        // Malformed Base64 or a wrong key makes this throw, and decrypt does not catch it.
        val decryptedData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            cipher.doFinal(Base64.getDecoder().decode(encryptedText))
        } else {
            cipher.doFinal(android.util.Base64.decode(encryptedText, android.util.Base64.DEFAULT))
        }
        return String(decryptedData, Charsets.UTF_8)
    }

    fun setKey(key: String){
        try {
            secretKey = if (TextUtils.isEmpty(key)) {
                null
            } else {
                buildKey(key)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Triple-DES key from the first 24 bytes of the UTF-8 encoded key string
    private fun buildKey(s: String): SecretKey? {
        val keyBytes = s.toByteArray(Charsets.UTF_8)
        return SecretKeySpec(keyBytes, 0, 24, algorithm)
    }


    companion object {
        private var instance: InviteMessage? = null

        fun getInstance(): InviteMessage {
            // The instance is checked and created under the companion's lock, so concurrent
            // callers all get the same instance.
            synchronized(this) {
                var inst = instance
                if (inst == null) {
                    inst = InviteMessage()
                    instance = inst
                }
                return inst
            }
        }
    }

}
