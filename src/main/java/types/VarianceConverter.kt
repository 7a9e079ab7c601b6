/*
 * Maps each model Variance constant to its matching KVariance value.
 */
package types

import model.Variance

fun Variance.toKVariance(): KVariance = when (this) {
    Variance.INVARIANT -> KVariance.INV
    Variance.IN_VARIANCE -> KVariance.IN
    Variance.OUT_VARIANCE -> KVariance.OUT
}
