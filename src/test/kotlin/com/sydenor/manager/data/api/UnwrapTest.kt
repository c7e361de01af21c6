/*
 * Checks the envelope adapter from AppModule's Moshi, and how unwrap turns failed or unusable
 * replies into ApiException messages.
 */
package com.sydenor.manager.data.api

import com.squareup.moshi.Types
import com.sydenor.manager.di.AppModule
import kotlinx.coroutines.runBlocking
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response

class UnwrapTest {
    private val envelope = AppModule.provideMoshi().adapter<ApiEnvelope<MeData>>(
        Types.newParameterizedType(ApiEnvelope::class.java, MeData::class.java),
    )

    private fun parse(json: String) = envelope.fromJson(json)!!

    /**
     * Runs unwrap on the block and returns the ApiException it is required to throw.
     */
    private fun failure(block: suspend () -> ApiEnvelope<MeData>) =
        assertThrows(ApiException::class.java) { runBlocking { unwrap(block) } }

    @Test
    fun envelopeAdapterReadsTypedDataSkipsUnknownNamesAndWritesBack() {
        // Unknown names such as extra are skipped, and weigh_station_id maps to weighStationId.
        val json = """{"success":true,"message":null,"extra":[1],"data":{"user":{"id":7,"name":"Grace","email":"g@x","weigh_station_id":1}}}"""
        val parsed = parse(json)
        assertEquals(1L, parsed.data!!.user.weighStationId)
        assertNull(parse("""{"success":true,"data":null}""").data)
        // Writing the envelope out and reading it back gives an equal envelope.
        assertEquals(parsed, parse(envelope.toJson(parsed)))
    }

    @Test
    fun failuresBecomeApiExceptionsWithTheBestMessage() {
        assertEquals("Closed for the day", failure { parse("""{"success":false,"message":"Closed for the day"}""") }.message)
        // A blank message falls back to "Request failed", as does success with null data;
        // unwrapAllowNull returns null for the latter instead.
        assertEquals("Request failed", failure { parse("""{"success":false,"message":" "}""") }.message)
        assertEquals("Request failed", failure { parse("""{"success":true,"data":null}""") }.message)
        assertNull(runBlocking { unwrapAllowNull { parse("""{"success":true,"data":null}""") } })
        // An HTTP 403 gets the permission message and keeps its status code.
        val forbidden = failure { throw HttpException(Response.error<Any>(403, "".toResponseBody())) }
        assertEquals("You do not have permission for this action.", forbidden.message)
        assertEquals(403, forbidden.statusCode)
        // The stand-in's JDK HttpServer writes "HTTP/1.1 422 " with no reason phrase.
        val noReason = okhttp3.Response.Builder().code(422).message("").protocol(Protocol.HTTP_1_1)
            .request(Request.Builder().url("http://localhost/").build()).build()
        // With neither a body message nor a reason phrase, the fallback is "Request failed".
        assertEquals("Request failed", failure { throw HttpException(Response.error<Any>("".toResponseBody(), noReason)) }.message)
        // A success field that is not a boolean is reported as a non-API response rather than as a
        // parse error.
        val notApi = failure { parse("""{"success":"<html>blocked</html>"}""") }
        assertTrue(notApi.message!!, notApi.message!!.startsWith("Server returned a non-API response"))
    }
}
