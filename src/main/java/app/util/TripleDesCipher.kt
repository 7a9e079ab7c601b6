package app.util

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Decrypts the media URLs the server sends encrypted (Triple DES, Base64 text), with the key that
 * remote config hands out ("secret_key_media_url"). With no key set nothing can be decrypted and
 * the result is empty.
 */
class TripleDesCipher private constructor() {

    @Volatile
    private var key: String? = null

    fun setKey(key: String?) {
        this.key = key
    }

    fun decrypt(data: String): String {
        val secret = key
        if (secret.isNullOrEmpty() || data.isEmpty()) return ""
        val keyBytes = secret.toByteArray(Charsets.UTF_8).copyOf(24)
        val cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(keyBytes, "DESede"))
        return String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), Charsets.UTF_8)
    }

    companion object {
        val instance: TripleDesCipher by lazy { TripleDesCipher() }
    }
}
