/*
 * Type token keeping the MyListModel list's element type for Gson.
 */
package com.sollano.shortbinge.data.api.response

import com.google.gson.reflect.TypeToken
import com.sollano.shortbinge.data.model.MyListModel

class MyListResultType : TypeToken<ArrayList<MyListModel>?>() {
}
