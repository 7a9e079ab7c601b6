/*
 * Gson fills this generic reply envelope from JSON: a status code, a typed result, two message
 * texts, a data string and a timestamp. Subclasses either read the typed result directly or turn
 * the data string back into text through dataDecrypted.
 */
package com.sollano.shortbinge.data.api.response

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.annotations.SerializedName
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.model.BaseModel
import app.backend.SecurityUtils as StringDecryptor

open class BaseResponse<T> : BaseModel() {
    @SerializedName("code")
    var code: Int = 0

    @SerializedName("result")
    var resultObj: T? = null

    @SerializedName("message")
    var message: String? = ""

    @SerializedName("desc")
    var desc: String? = ""

    @SerializedName("data")
    var data: String? = ""

    @SerializedName("timestamp")
    var timestamp: Long? = 0L

    /**
     * Decrypts data with the current session token each time it is read, giving an empty string
     * when data is null or decrypt returns null.
     */
    protected val dataDecrypted: String

        get() {
            var decrypted = ""
            val encryptedData = data
            encryptedData?.let {

                val token = UserSession.getInstance().getTokenS()
                decrypted = StringDecryptor.decrypt(encryptedData, token) ?: ""
            }
            return decrypted

        }

    /**
     * A code of 200 or 0 counts as success, and 0 is also the value left when the reply omits
     * "code".
     */
    val isSuccess: Boolean
        get() = code == 200 || code == 0

    override fun toString(): String {
        return GsonUtils.toJson(this)
    }
}

/** The "result" field as the Kotlin callers read it; the same value as each response's getResult(). */
val <T> BaseResponse<T>.result: T? get() = resultObj
