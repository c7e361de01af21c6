/*
 * Wraps an optional DeliveryQuote under the key quote, defaulting to null.
 */
package com.sydenor.manager.data.api

data class QuoteData(val quote: DeliveryQuote? = null)
