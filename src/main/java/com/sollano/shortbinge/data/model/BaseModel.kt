/*
 * Common Serializable parent, so every model extending it can be written with Java serialization.
 */
package com.sollano.shortbinge.data.model

import java.io.Serializable

open class BaseModel : Serializable
