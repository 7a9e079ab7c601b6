/*
 * Type token that keeps the RankingModel list type for Gson parsing.
 */
package com.sollano.shortbinge.data.api.response

import com.google.gson.reflect.TypeToken
import com.sollano.halo.model.RankingModel

class ListRankingResultType : TypeToken<ArrayList<RankingModel>?>() {
}
