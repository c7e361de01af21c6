/*
 * Wraps a single optional name that defaults to null when absent.
 */
package com.sydenor.manager.data.api

data class NamedDto(val name: String? = null)
