/*
 * Wraps a required, non-null DeliveryDto under the JSON key delivery.
 */
package com.sydenor.manager.data.api

data class CreateDeliveryData(
    val delivery: DeliveryDto,
)
