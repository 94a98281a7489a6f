/*
 * Converts ShareToAllFriendsRequest to and from a JSON object with the keys scope, flowerId,
 * albumId and includeGps, using one Moshi adapter per field type. fromJson reads the keys in any
 * order into locals and records in a bit mask which optional keys appeared. It then builds the
 * object with the plain constructor, or with a cached reflective constructor that applies defaults
 * when an optional key was absent. toJson writes all four keys in a fixed order.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ShareToAllFriendsRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ShareToAllFriendsRequest>() {
    /**
     * selectName returns a key's index in this list, so this order must match the branch numbers
     * in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("scope", "flowerId", "albumId",
        "includeGps")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "scope")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "flowerId")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "includeGps")

    /**
     * Looked up on first need and cached; Volatile so other threads see the stored constructor.
     */
    @Volatile
    @Suppress("UNCHECKED_CAST")
    private var constructorRef: Constructor<ShareToAllFriendsRequest>? = null

    /**
     * 46 is the exact length of the resulting text, 21 + 24 + 1 characters.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("ShareToAllFriendsRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): ShareToAllFriendsRequest {
        var scope: String? = null
        var flowerId: String? = null
        var albumId: String? = null
        var includeGps: Boolean? = null
        // All bits start set. Bits 1, 2 and 3 are cleared when flowerId, albumId or includeGps is
        // read, even as JSON null, so an explicit null overrides a default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed and ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                // A present but null scope fails here; an absent scope fails later with a
                // missing-property error.
                0 -> scope = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("scope", "scope", reader)
                1 -> {
                    flowerId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    albumId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    includeGps = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff1 means all three optional keys were seen, so no default is needed and the
        // plain constructor runs.
        if (mask0 == 0xfffffff1.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return ShareToAllFriendsRequest(
                scope = scope ?: throw Util.missingProperty("scope", "scope", reader),
                flowerId = flowerId,
                albumId = albumId,
                includeGps = includeGps,
            )
        } else {
            // The synthetic constructor takes the four values, the mask and a marker. For a
            // defaulted parameter whose bit is still set, it uses the declared default instead of
            // the passed null.
            val localConstructor = this.constructorRef
                ?: ShareToAllFriendsRequest::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, Boolean::class.javaObjectType,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            return localConstructor.newInstance(
                scope ?: throw Util.missingProperty("scope", "scope", reader),
                flowerId,
                albumId,
                includeGps,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ShareToAllFriendsRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("scope")
        stringAdapter.toJson(writer, value_.scope)
        writer.name("flowerId")
        nullableStringAdapter.toJson(writer, value_.flowerId)
        writer.name("albumId")
        nullableStringAdapter.toJson(writer, value_.albumId)
        writer.name("includeGps")
        nullableBooleanAdapter.toJson(writer, value_.includeGps)
        writer.endObject()
    }
}
