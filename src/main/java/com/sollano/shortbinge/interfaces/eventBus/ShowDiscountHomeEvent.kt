/*
 * Wraps one non-null PackageModel, which is read-only after construction.
 */
package com.sollano.shortbinge.interfaces.eventBus

import com.sollano.shortbinge.data.model.PackageModel

class ShowDiscountHomeEvent(val model: PackageModel)
