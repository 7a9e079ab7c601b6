package app.util

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts the "data" field of the backend requests: Triple DES (ECB, PKCS5 padding) with the
 * remote-config secret key, as Base64 text. It is the counterpart of [TripleDesCipher.decrypt]:
 * the key is the UTF-8 bytes of the secret, cut or zero-padded to 24 bytes. With no key set
 * nothing can be encrypted and the result is empty.
 */
object EncryptUtils {

    @JvmStatic
    fun encrypt3DES(key: String?, data: String?): String {
        if (key.isNullOrEmpty() || data == null) return ""
        val keyBytes = key.toByteArray(Charsets.UTF_8).copyOf(24)
        val cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(keyBytes, "DESede"))
        return Base64.encodeToString(cipher.doFinal(data.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }
}
