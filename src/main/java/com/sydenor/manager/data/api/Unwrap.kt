/*
 * Runs a call that returns an ApiEnvelope and turns envelope failures and thrown exceptions into
 * ApiException. Both wrappers send every exception through mapThrowable, including the
 * ApiExceptions they raise themselves.
 */
package com.sydenor.manager.data.api

import com.squareup.moshi.JsonDataException
import retrofit2.HttpException
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Returns Nothing because every branch throws, so the catch blocks can use it as the value of the
 * try expression.
 */
private fun mapThrowable(e: Exception): Nothing {
    // An ApiException is rethrown unchanged so that envelope messages survive, and
    // CancellationException must propagate so coroutine cancellation still works.
    when (e) {
        is ApiException, is CancellationException -> throw e
        is HttpException -> {
            val msg = when (e.code()) {
                403 -> "You do not have permission for this action."
                else -> e.message()?.takeIf { it.isNotBlank() } ?: "Request failed"
            }
            throw ApiException(msg, e.code())
        }
        is JsonDataException -> {
            val msg = e.message
            // A parse error that mentions success means the body lacked the envelope field, as
            // happens with an HTML challenge page.
            val notJsonApi = msg?.contains("success", ignoreCase = true) == true
            throw ApiException(
                when {
                    notJsonApi ->
                        "Server returned a non-API response (often bot protection). " +
                            "Check Imunify360 / Cloudflare rules for /api/v1."
                    else -> e.message ?: "Invalid server response"
                },
            )
        }
        is IOException -> throw ApiException(
            e.message ?: "Request timed out. Check your network and API URL.",
        )
        else -> throw ApiException(e.message ?: e.javaClass.simpleName)
    }
}

suspend fun <T> unwrap(block: suspend () -> ApiEnvelope<T>): T = try {
    val envelope = block()
    if (!envelope.success) {
        throw ApiException(envelope.message?.takeIf { it.isNotBlank() } ?: "Request failed")
    }
    // A successful envelope with null data still fails here, and its message is used even when it
    // is blank.
    envelope.data ?: throw ApiException(envelope.message ?: "Request failed")
} catch (e: Exception) {
    mapThrowable(e)
}

suspend fun <T> unwrapAllowNull(block: suspend () -> ApiEnvelope<T>): T? = try {
    val envelope = block()
    if (!envelope.success) {
        throw ApiException(envelope.message?.takeIf { it.isNotBlank() } ?: "Request failed")
    }
    envelope.data
} catch (e: Exception) {
    mapThrowable(e)
}
