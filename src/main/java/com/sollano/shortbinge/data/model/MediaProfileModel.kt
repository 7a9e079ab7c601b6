/*
 * Plain holder pairing a nullable name with an integer profile.
 */
package com.sollano.shortbinge.data.model

class MediaProfileModel(
    var name: String? = "",
    var profile: Int = 0
) : BaseModel() {
}
