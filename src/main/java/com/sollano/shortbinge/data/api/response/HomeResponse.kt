/*
 * Home tab list reply with two readers. getResult returns the parsed result field. getResultV1
 * instead decrypts the data string with the remote-config secret and parses that text as a
 * TabHomeModel list.
 */
package com.sollano.shortbinge.data.api.response

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.sollano.shortbinge.business.RemoteConfigHelper
import com.sollano.shortbinge.data.model.TabHomeModel
import app.backend.SecurityUtils as StringDecryptor

class HomeResponse : BaseResponse<ArrayList<TabHomeModel>>() {

    /**
     * Same steps as the base dataDecrypted, but keyed by the remote-config secret rather than the
     * session token, and empty when data is null or decrypt yields null.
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

    fun getResult(): ArrayList<TabHomeModel>? {
        return resultObj
    }

    /**
     * Returns null both when decryption gives an empty string and when the JSON fails to parse, so
     * a caller cannot tell these two outcomes apart.
     */
    fun getResultV1(): ArrayList<TabHomeModel>? {
        val data = dataDecryptedV1
        if (data.isNotEmpty()) return try {
            GsonUtils.fromJson(data, object : TypeToken<ArrayList<TabHomeModel>?>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } else
            return null
    }
}
