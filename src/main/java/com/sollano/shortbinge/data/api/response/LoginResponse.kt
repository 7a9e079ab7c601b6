package com.sollano.shortbinge.data.api.response

// Data Model for Login Response

data class LoginResponse(
    val code: Int,
    val message: String,
    val data:String
)
