/*
 * Result of a bitmap load: a non-null bitmap on success, or the exception on failure.
 */
package com.sollano.shortbinge.interfaces.listener

import android.graphics.Bitmap

interface ImageLoaderCallback {
    fun onCompleted(bitmap: Bitmap)
    fun onFailed(e: Exception)
}
