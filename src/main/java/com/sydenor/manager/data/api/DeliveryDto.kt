/*
 * Carries only a delivery's id, which is required and never null.
 */
package com.sydenor.manager.data.api

data class DeliveryDto(val id: Long)
