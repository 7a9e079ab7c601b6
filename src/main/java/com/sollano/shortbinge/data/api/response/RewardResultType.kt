/*
 * Type token for a single nullable RewardModel, for Gson parsing.
 */
package com.sollano.shortbinge.data.api.response

import com.google.gson.reflect.TypeToken
import com.sollano.shortbinge.data.model.RewardModel

class RewardResultType : TypeToken<RewardModel?>()
