/*
 * Supplies Gson with the generic list type for parsing cached home rows.
 */
package com.sollano.halo.home

import com.google.gson.reflect.TypeToken
import com.sollano.shortbinge.data.model.TabHomeModel

class TabHomeListType : TypeToken<ArrayList<TabHomeModel>>()
