/*
 * Holds resolveFarmSelection's result: the chosen farm, the active farms and two flags.
 */
package com.sydenor.manager.util

import com.sydenor.manager.data.api.FarmDto

data class FarmSelection(
    val farmId: Long?,
    val farms: List<FarmDto>,
    val requiresSelection: Boolean,
    val hasFarms: Boolean,
)
