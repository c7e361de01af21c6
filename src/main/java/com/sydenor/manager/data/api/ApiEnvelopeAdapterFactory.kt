/*
 * Teaches Moshi to parse ApiEnvelope<T> by reading the three known keys in any order and handing
 * only the data value to the adapter for T. Unknown keys are skipped, a missing success reads as
 * false, and explicit JSON nulls in message or data are consumed without calling the payload
 * adapter.
 */
package com.sydenor.manager.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ApiEnvelopeAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        val raw = Types.getRawType(type)
        // Returning null lets Moshi try other factories for raw or unrelated types.
        if (raw != ApiEnvelope::class.java || type !is ParameterizedType) return null
        val dataType = type.actualTypeArguments[0]
        // nextAdapter resolves T's adapter from the factories after this one, passing the
        // request's annotations along.
        val dataAdapter = moshi.nextAdapter<Any>(this, dataType, annotations)
        return object : JsonAdapter<ApiEnvelope<Any>>() {
            override fun fromJson(reader: JsonReader): ApiEnvelope<Any>? {
                reader.beginObject()
                var success = false
                var message: String? = null
                var data: Any? = null
                while (reader.hasNext()) {
                    // Example: {"success":true,"data":null,"x":1} yields ApiEnvelope(true, null,
                    // null), with x skipped.
                    when (reader.nextName()) {
                        "success" -> success = reader.nextBoolean()
                        "message" -> message = if (reader.peek() == JsonReader.Token.NULL) reader.nextNull<String>() else reader.nextString()
                        "data" -> data = if (reader.peek() == JsonReader.Token.NULL) reader.nextNull<Any>() else dataAdapter.fromJson(reader)
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                return ApiEnvelope(success, message, data)
            }

            override fun toJson(writer: JsonWriter, value: ApiEnvelope<Any>?) {
                if (value == null) {
                    writer.nullValue()
                    return
                }
                writer.beginObject()
                writer.name("success").value(value.success)
                // A null message is written through value(), which emits a JSON null.
                writer.name("message").value(value.message)
                writer.name("data")
                dataAdapter.toJson(writer, value.data)
                writer.endObject()
            }
        }
    }
}
