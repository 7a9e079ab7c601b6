/*
 * Token-refresh reply whose User can come from three sources: the result field, the raw data
 * string parsed as JSON, or the data string decrypted with the remote-config secret. The result
 * property tries the raw data string first and falls back to the result field. getResultV1 uses
 * only the decrypted text.
 */
package com.sollano.shortbinge.data.api.response

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.sollano.shortbinge.business.RemoteConfigHelper
import app.backend.SecurityUtils as StringDecryptor

class RefreshTokenResponse : BaseResponse<User>() {


    /**
     * Decrypts data with the remote-config secret, giving an empty string when data is null or
     * decrypt returns null.
     */
    private val dataDecryptedV1: String

        get() {
            var decrypted = ""
            val encryptedData = data
            encryptedData?.let {

                val token = RemoteConfigHelper.getInstance().encryptedSecretKey
                decrypted = StringDecryptor.decrypt(encryptedData, token) ?: ""
            }
            return decrypted

        }

    /**
     * As a member property, this takes precedence over the BaseResponse.result extension for this
     * type. Null or empty data returns resultObj. Otherwise data is parsed as plain JSON, and a
     * parse exception also falls through to resultObj.
     */
    val result: User?
        get() {
            val data: String? = this.data
            if (data == null || data.isEmpty()) {
                return resultObj
            } else {
                try {
                    return GsonUtils.fromJson(
                        data,
                        object : TypeToken<User>() {}.type
                    )
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            return resultObj
        }

    /**
     * Returns null when decryption yields an empty string or parsing throws, and it never falls
     * back to resultObj.
     */
    fun getResultV1(): User? {
        val data = dataDecryptedV1
        if (data.isNotEmpty()) return try {
            GsonUtils.fromJson(data, object : TypeToken<User?>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } else
            return null
    }

}
