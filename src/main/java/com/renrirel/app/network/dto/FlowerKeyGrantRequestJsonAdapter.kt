/*
 * Converts FlowerKeyGrantRequest to and from JSON by hand. The object fields are read in any order
 * into local variables, and unknown names are skipped. A bitmask records which of the two optional
 * properties were present. That mask then picks between the plain constructor and a reflective
 * defaults constructor, which is looked up once and cached. Writing always emits all five names in
 * declaration order.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [FlowerKeyGrantRequest].
 */
class FlowerKeyGrantRequestJsonAdapter(moshi: Moshi) : JsonAdapter<FlowerKeyGrantRequest>() {
    /**
     * Index order here is what selectName returns, so it must match the when branches 0 to 4 in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "flowerId",
        "recipientUserId",
        "wrappedContentKey",
        "wrappedGpsKey",
        "keyVersion",
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "flowerId",
    )
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "wrappedGpsKey",
    )
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!, emptySet(), "keyVersion",
    )

    /**
     * Cached reflective constructor; the field is volatile so other threads see the cached value,
     * and two threads racing here only repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<FlowerKeyGrantRequest>? = null

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("FlowerKeyGrantRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): FlowerKeyGrantRequest {
        var flowerId: String? = null
        var recipientUserId: String? = null
        var wrappedContentKey: String? = null
        var wrappedGpsKey: String? = null
        var keyVersion = 0
        // All bits start set, meaning absent; reading wrappedGpsKey clears bit 3 and reading
        // keyVersion clears bit 4.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName yields the matching option index, or -1 for a name not in options, whose
            // value is then skipped.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // An explicit JSON null for a required field fails here with unexpectedNull, while
                // a field that is left out fails later with missingProperty.
                0 -> flowerId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("flowerId", "flowerId", reader)
                1 -> recipientUserId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("recipientUserId", "recipientUserId", reader)
                2 -> wrappedContentKey = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("wrappedContentKey", "wrappedContentKey", reader)
                3 -> {
                    wrappedGpsKey = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    keyVersion = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("keyVersion", "keyVersion", reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                else -> Unit
            }
        }
        reader.endObject()

        // -25 is -1 with bits 3 (8) and 4 (16) cleared, so both optional fields were present and
        // no defaults are needed.
        if (mask0 == -25) {
            return FlowerKeyGrantRequest(
                flowerId ?: throw Util.missingProperty("flowerId", "flowerId", reader),
                recipientUserId ?: throw Util.missingProperty("recipientUserId", "recipientUserId", reader),
                wrappedContentKey ?: throw Util.missingProperty("wrappedContentKey", "wrappedContentKey", reader),
                wrappedGpsKey,
                keyVersion,
            )
        } else {
            // Reached when an optional field was absent; for example, if only wrappedGpsKey was
            // read, mask0 is -9, bit 4 stays set and the constructor replaces the placeholder
            // keyVersion 0 with its default of 1.
            val constructor = constructorRef ?: FlowerKeyGrantRequest::class.java
                .getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
                .also { constructorRef = it }
            // Defaults constructor: the regular arguments, then the mask of
            // absent optional properties and the marker.
            val args = arrayOf<Any?>(
                flowerId ?: throw Util.missingProperty("flowerId", "flowerId", reader),
                recipientUserId ?: throw Util.missingProperty("recipientUserId", "recipientUserId", reader),
                wrappedContentKey ?: throw Util.missingProperty("wrappedContentKey", "wrappedContentKey", reader),
                wrappedGpsKey,
                keyVersion,
                mask0,
                null,
            )
            // The trailing null fills the marker parameter, which exists only to tell this
            // constructor apart from the regular one.
            return constructor.newInstance(*args)
        }
    }

    override fun toJson(writer: JsonWriter, value: FlowerKeyGrantRequest?) {
        // Only non-null values are accepted; a nullable use must wrap this adapter with
        // nullSafe().
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("flowerId"); stringAdapter.toJson(writer, value.flowerId)
        writer.name("recipientUserId"); stringAdapter.toJson(writer, value.recipientUserId)
        writer.name("wrappedContentKey"); stringAdapter.toJson(writer, value.wrappedContentKey)
        // The nullable adapter lets a null wrappedGpsKey be written where the plain string adapter
        // would not.
        writer.name("wrappedGpsKey"); nullableStringAdapter.toJson(writer, value.wrappedGpsKey)
        writer.name("keyVersion"); intAdapter.toJson(writer, value.keyVersion)
        writer.endObject()
    }
}
