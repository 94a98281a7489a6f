/*
 * Converts between JSON objects and CreateShareRequest values using Moshi. fromJson matches each
 * key against options and reads its value with one of three delegate adapters. It also clears a
 * bit in mask0 for each optional field it sees. The final mask decides between calling the primary
 * constructor and calling the defaults constructor, which is looked up by reflection and cached in
 * constructorRef. toJson writes all five fields in a fixed order.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class CreateShareRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CreateShareRequest>() {
    /**
     * Indices 0–4 of these names are the branch labels in fromJson, so the order here must match
     * the when cases.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("friendId", "scope",
            "flowerId", "albumId", "includeGps")

    /**
     * Shared by both required fields, friendId and scope; the `?: throw` in fromJson turns a null
     * result into an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "friendId")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "flowerId")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "includeGps")

    @Volatile
    private var constructorRef: Constructor<CreateShareRequest>? = null

    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("CreateShareRequest").append(')') }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): CreateShareRequest {
        var friendId: String? = null
        var scope: String? = null
        var flowerId: String? = null
        var albumId: String? = null
        var includeGps: Boolean? = null
        // Starts with all 32 bits set. Bits 2, 3 and 4 stand for flowerId, albumId and includeGps,
        // and each is cleared when its key appears, even with a JSON null value. A bit left set
        // tells the defaults constructor to use the declared default for that parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null is rejected here, while a missing key is only caught
                    // after the loop by missingProperty.
                    friendId = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("friendId", "friendId", reader)
                }
                1 -> {
                    scope = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("scope", "scope", reader)
                }
                2 -> {
                    flowerId = nullableStringAdapter.fromJson(reader)
                    // Clears bit 2 (value 4); a repeated key clears it again and the later value
                    // wins.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    albumId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    includeGps = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffffe3 is -1 with bits 2, 3 and 4 cleared (4+8+16=28), so this holds only when all
        // three optional keys were read. Example: a body with only friendId, scope and flowerId
        // leaves mask0 at 0xfffffffb and takes the reflective path.
        if (mask0 == 0xffffffe3.toInt()) {
            // All parameters with defaults are present, invoke the constructor directly.
            return CreateShareRequest(
                friendId = friendId ?: throw Util.missingProperty("friendId", "friendId", reader),
                scope = scope ?: throw Util.missingProperty("scope", "scope", reader),
                flowerId = flowerId,
                albumId = albumId,
                includeGps = includeGps
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<CreateShareRequest> = this.constructorRef ?:
            @Suppress("DEPRECATION")
            (CreateShareRequest::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it })
            // The arguments follow the parameter list looked up above: the five fields, then the
            // mask whose set bits select defaults, then null for the marker slot. Required fields
            // still throw missingProperty when absent.
            return localConstructor.newInstance(
                friendId ?: throw Util.missingProperty("friendId", "friendId", reader),
                scope ?: throw Util.missingProperty("scope", "scope", reader),
                flowerId,
                albumId,
                includeGps,
                mask0,
                null
            )
        }
    }

    /**
     * Writes every key, including the three optional ones, in the same order as options. A null
     * value_ throws instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: CreateShareRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("friendId")
        stringAdapter.toJson(writer, value_.friendId)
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
