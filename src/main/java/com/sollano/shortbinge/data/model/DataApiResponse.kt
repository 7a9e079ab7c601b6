package com.sollano.shortbinge.data.model

/**
 * Carries either data or an error; the factories below each set only one field, leaving the others
 * null.
 */
class DataApiResponse<T> {

    /** Returns the received T or null */
    var data: T? = null

    /** Returns the [Exception] if it exists and null if not */
    var e: Exception? = null

    /** Returns the message string if it exists and null if not.
     * Keep in mind that it is only usable when the system returns EITHER an exception OR a message, never both */
    var messageError: String? = null

    companion object {

        /** Static method to create a DataApiResponse from an Exception */
        fun <T> error(e: Exception): DataApiResponse<T> {
            // Only e is set, so data and messageError stay null.
            val response = DataApiResponse<T>()
            response.e = e

            return response
        }

        /** Static method to create a DataApiResponse from a message */
        fun <T> error(message: String): DataApiResponse<T> {
            // Only messageError is set, so data and e stay null.
            val response = DataApiResponse<T>()
            response.messageError = message

            return response
        }

        /** Static method to create a DataApiResponse from a T */
        fun <T> success(data: T): DataApiResponse<T> {
            // Only data is set; a null argument is allowed when T is nullable.
            val response = DataApiResponse<T>()
            response.data = data

            return response
        }
    }
}
