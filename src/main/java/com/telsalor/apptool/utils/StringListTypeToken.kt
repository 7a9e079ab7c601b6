package com.telsalor.apptool.utils

import com.google.gson.reflect.TypeToken

/**
 * @description: Specialized TypeToken for ArrayList<String>.
 */
class StringListTypeToken : TypeToken<ArrayList<String>>()
