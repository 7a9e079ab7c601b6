/*
 * Type token keeping ArrayList<TabHomeModel> intact so Gson can build typed list elements.
 */
package com.sollano.shortbinge.data.api.response

import com.google.gson.reflect.TypeToken
import com.sollano.shortbinge.data.model.TabHomeModel

class HomeResultType : TypeToken<ArrayList<TabHomeModel>?>()
