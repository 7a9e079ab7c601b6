/*
 * Type token keeping the RewardHistoryModel list type for Gson parsing.
 */
package com.sollano.shortbinge.data.api.response

import com.google.gson.reflect.TypeToken
import com.sollano.shortbinge.data.model.RewardHistoryModel

class RewardHistoryResultType : TypeToken<ArrayList<RewardHistoryModel>?>()
