/*
 * Type token that keeps the ConsumptionModel list's element type at runtime for Gson.
 */
package com.sollano.shortbinge.data.api.response

import com.google.gson.reflect.TypeToken
import com.sollano.shortbinge.data.model.ConsumptionModel

class ConsumptionResultType : TypeToken<ArrayList<ConsumptionModel>?>()
