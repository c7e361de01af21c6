/*
 * Error carrying a message and a numeric status code that defaults to 0.
 */
package com.sydenor.manager.data.api

class ApiException(message: String, val statusCode: Int = 0) : Exception(message)
