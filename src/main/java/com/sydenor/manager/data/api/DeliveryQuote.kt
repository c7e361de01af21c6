/*
 * Holds a delivery quote: price per kg, gross amount, advance, balance, payment status and
 * message, each nullable and null when missing.
 */
package com.sydenor.manager.data.api

import com.squareup.moshi.Json

data class DeliveryQuote(
    @Json(name = "price_per_kg") val pricePerKg: Double? = null,
    @Json(name = "gross_amount") val grossAmount: Double? = null,
    val advance: Double? = null,
    val balance: Double? = null,
    @Json(name = "payment_status") val paymentStatus: String? = null,
    val message: String? = null,
)
