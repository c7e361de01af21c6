/*
 * Wraps the farmer of a commission line's delivery, which may be null.
 */
package com.sydenor.manager.data.api

data class CommissionDeliveryDto(
    val farmer: NamedDto? = null,
)
