package com.sollano.shortbinge.data.model

import retrofit2.HttpException

/**
 * A failed API call as the listeners get it: the HTTP status when the server answered with an
 * error (-1 when the call failed before that, e.g. with no network) and the failure's message.
 */
class CommonException(throwable: Throwable) : Exception(throwable) {
    val code: Int = if (throwable is HttpException) throwable.code() else -1
    override val message: String = throwable.message ?: ""
}
