/*
 * Converts CreateReportRequest to and from JSON with Moshi. fromJson matches each key against a
 * fixed option list and tracks which defaulted properties arrived in a bit mask. It then calls the
 * primary constructor directly, or a reflective defaults constructor when some are absent. toJson
 * writes all eight properties in declaration order, and the cached constructor is the only state
 * kept between calls.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CreateReportRequestJsonAdapter(moshi: Moshi) : JsonAdapter<CreateReportRequest>() {

    /**
     * Index n returned by selectName for these names picks the when branch, and for defaulted
     * properties it is also the mask bit cleared.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "targetType", "targetUserId", "flowerId", "commentId",
        "reason", "details", "disclosedContentKey", "alsoBlock"
    )
    /**
     * Both String adapters come from the same lookup, so the non-null rule for targetType and
     * reason is enforced by the throws in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "targetType"
    )
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "targetUserId"
    )
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!, emptySet(), "alsoBlock"
    )

    @Volatile
    private var constructorRef: Constructor<CreateReportRequest>? = null

    override fun toString(): String = "GeneratedJsonAdapter(CreateReportRequest)"

    override fun fromJson(reader: JsonReader): CreateReportRequest {
        var targetType: String? = null
        var targetUserId: String? = null
        var flowerId: String? = null
        var commentId: String? = null
        var reason: String? = null
        var details: String? = null
        var disclosedContentKey: String? = null
        // When the key is absent, bit 7 stays set, so the constructor's default is used rather
        // than this value.
        var alsoBlock: Boolean? = false
        // All bits start set; reading a defaulted property clears its bit, and any bit still set
        // means use that parameter's default.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // An explicit JSON null here throws unexpectedNull, while a missing key is caught
                // later by missingProperty.
                0 -> targetType = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("targetType", "targetType", reader)
                // Bit 1 is cleared even when the JSON value was null, so an explicit null counts
                // as supplied.
                1 -> { targetUserId = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0xfffffffd.toInt() }
                2 -> { flowerId = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0xfffffffb.toInt() }
                3 -> { commentId = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0xfffffff7.toInt() }
                4 -> reason = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("reason", "reason", reader)
                5 -> { details = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0xffffffdf.toInt() }
                6 -> { disclosedContentKey = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0xffffffbf.toInt() }
                7 -> { alsoBlock = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("alsoBlock", "alsoBlock", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                else -> { }
            }
        }
        reader.endObject()

        // Example: with all six defaulted keys present, bits 1, 2, 3, 5, 6 and 7 are cleared,
        // leaving 0xffffff11, so no reflection is needed.
        if (mask0 == 0xffffff11.toInt() /* every parameter with a default was read */) {
            return CreateReportRequest(
                targetType = targetType
                    ?: throw Util.missingProperty("targetType", "targetType", reader),
                targetUserId = targetUserId,
                flowerId = flowerId,
                commentId = commentId,
                reason = reason ?: throw Util.missingProperty("reason", "reason", reader),
                details = details,
                disclosedContentKey = disclosedContentKey,
                alsoBlock = alsoBlock!!
            )
        }

        // Example: if only targetType, reason and flowerId arrive, mask0 is 0xfffffffb, so its
        // still-set bits make this constructor apply defaults to the other five defaulted
        // parameters, and the trailing null fills the marker slot.
        return (constructorRef
            ?: CreateReportRequest::class.java.getDeclaredConstructor(
                String::class.java,     // targetType
                String::class.java,     // targetUserId (nullable)
                String::class.java,     // flowerId (nullable)
                String::class.java,     // commentId (nullable)
                String::class.java,     // reason
                String::class.java,     // details (nullable)
                String::class.java,     // disclosedContentKey (nullable)
                Boolean::class.javaPrimitiveType, // alsoBlock
                Int::class.javaPrimitiveType,     // mask0
                Util.DEFAULT_CONSTRUCTOR_MARKER   // DefaultConstructorMarker
            ).also { constructorRef = it })
            .newInstance(
                targetType ?: throw Util.missingProperty("targetType", "targetType", reader),
                targetUserId,
                flowerId,
                commentId,
                reason ?: throw Util.missingProperty("reason", "reason", reader),
                details,
                disclosedContentKey,
                alsoBlock,
                mask0,
                null
            )
    }

    override fun toJson(writer: JsonWriter, value_: CreateReportRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Nullable properties pass null to the writer, whose serializeNulls setting decides
        // whether the name is kept.
        writer.beginObject()
        writer.name("targetType"); stringAdapter.toJson(writer, value_.targetType)
        writer.name("targetUserId"); nullableStringAdapter.toJson(writer, value_.targetUserId)
        writer.name("flowerId"); nullableStringAdapter.toJson(writer, value_.flowerId)
        writer.name("commentId"); nullableStringAdapter.toJson(writer, value_.commentId)
        writer.name("reason"); stringAdapter.toJson(writer, value_.reason)
        writer.name("details"); nullableStringAdapter.toJson(writer, value_.details)
        writer.name("disclosedContentKey"); nullableStringAdapter.toJson(writer, value_.disclosedContentKey)
        writer.name("alsoBlock"); booleanAdapter.toJson(writer, value_.alsoBlock)
        writer.endObject()
    }
}
