/*
 * Converts PendingKeyGrantDto to and from a JSON object with six properties, using Moshi's
 * streaming reader and writer. fromJson matches keys by index against options, reads values with
 * shared delegate adapters, and records in mask0 whether the one optional key, ownerWrappedGpsKey,
 * appeared. That mask decides between a direct constructor call and a reflective call to the
 * defaults-aware constructor cached in constructorRef.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PendingKeyGrantDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PendingKeyGrantDto>() {

    /**
     * selectName returns a key's position in this list, so the when branches in fromJson must keep
     * exactly the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "flowerId",
        "recipientUserId",
        "recipientPublicKey",
        "includeGps",
        "ownerWrappedContentKey",
        "ownerWrappedGpsKey",
    )

    /**
     * Shared by all four required String fields.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "flowerId")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "includeGps")

    /**
     * Used only for ownerWrappedGpsKey, whose read keeps a null result instead of throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "ownerWrappedGpsKey")

    /**
     * Looked up lazily the first time the defaults path runs. It is volatile so other threads see
     * the cached value, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PendingKeyGrantDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PendingKeyGrantDto)"

    /**
     * A required key that is absent throws missingProperty after the object ends, while one
     * present as JSON null throws unexpectedNull at once. Unknown keys are skipped, and a repeated
     * key overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): PendingKeyGrantDto {
        var flowerId: String? = null
        var recipientUserId: String? = null
        var recipientPublicKey: String? = null
        var includeGps: Boolean? = null
        var ownerWrappedContentKey: String? = null
        var ownerWrappedGpsKey: String? = null
        // A set bit means "use the default". Bit 0x20 is the sixth parameter, ownerWrappedGpsKey,
        // and it is cleared when that key is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }

                0 -> flowerId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("flowerId", "flowerId", reader)

                1 -> recipientUserId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("recipientUserId", "recipientUserId", reader)

                2 -> recipientPublicKey = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("recipientPublicKey", "recipientPublicKey", reader)

                3 -> includeGps = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("includeGps", "includeGps", reader)

                4 -> ownerWrappedContentKey = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("ownerWrappedContentKey", "ownerWrappedContentKey", reader)

                5 -> {
                    ownerWrappedGpsKey = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even for a JSON null, so an explicit null overrides the
                    // default.
                    mask0 = mask0 and (0x20.inv())
                }
            }
        }
        reader.endObject()

        // -1 with bit 0x20 cleared is -0x21, so the direct constructor runs only when
        // ownerWrappedGpsKey was present in the JSON.
        if (mask0 == -0x21) {
            return PendingKeyGrantDto(
                flowerId = flowerId ?: throw Util.missingProperty("flowerId", "flowerId", reader),
                recipientUserId = recipientUserId ?: throw Util.missingProperty("recipientUserId", "recipientUserId", reader),
                recipientPublicKey = recipientPublicKey ?: throw Util.missingProperty("recipientPublicKey", "recipientPublicKey", reader),
                includeGps = includeGps ?: throw Util.missingProperty("includeGps", "includeGps", reader),
                ownerWrappedContentKey = ownerWrappedContentKey ?: throw Util.missingProperty("ownerWrappedContentKey", "ownerWrappedContentKey", reader),
                ownerWrappedGpsKey = ownerWrappedGpsKey,
            )
        }

        // Kotlin's defaults constructor takes the six fields, then an Int mask and a marker. It
        // substitutes the default for each parameter whose mask bit is set.
        val constructor = constructorRef ?: PendingKeyGrantDto::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            Boolean::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        // With mask0 still at -1, the null passed for ownerWrappedGpsKey is replaced by its
        // default, and the trailing null fills the marker slot.
        return constructor.newInstance(
            flowerId ?: throw Util.missingProperty("flowerId", "flowerId", reader),
            recipientUserId ?: throw Util.missingProperty("recipientUserId", "recipientUserId", reader),
            recipientPublicKey ?: throw Util.missingProperty("recipientPublicKey", "recipientPublicKey", reader),
            includeGps ?: throw Util.missingProperty("includeGps", "includeGps", reader),
            ownerWrappedContentKey ?: throw Util.missingProperty("ownerWrappedContentKey", "ownerWrappedContentKey", reader),
            ownerWrappedGpsKey,
            mask0,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: PendingKeyGrantDto?) {
        // A top-level null is refused, so callers that need null must wrap this adapter with
        // nullSafe().
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("flowerId"); stringAdapter.toJson(writer, value_.flowerId)
        writer.name("recipientUserId"); stringAdapter.toJson(writer, value_.recipientUserId)
        writer.name("recipientPublicKey"); stringAdapter.toJson(writer, value_.recipientPublicKey)
        writer.name("includeGps"); booleanAdapter.toJson(writer, value_.includeGps)
        writer.name("ownerWrappedContentKey"); stringAdapter.toJson(writer, value_.ownerWrappedContentKey)
        writer.name("ownerWrappedGpsKey"); nullableStringAdapter.toJson(writer, value_.ownerWrappedGpsKey)
        writer.endObject()
    }
}
