/*
 * Converts PushItem to and from JSON objects keyed by the property names, using Moshi delegate
 * adapters that are resolved once per instance for each value type. fromJson reads keys in any
 * order into local variables and records in a bitmask which optional keys appeared. It then builds
 * the object with the normal constructor, or, when an optional key was absent, with Kotlin's
 * synthetic defaults constructor, which it finds by reflection and caches. toJson writes every
 * property in declaration order.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only during construction, to resolve the delegate adapters below;
 * apart from the cached constructor, the adapter keeps no state between calls.
 */
class PushItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PushItem>() {
    /**
     * A name's position in this list is the index selectName returns, so the list must stay in
     * step with the when branches in fromJson and with the bit each branch clears: index n clears
     * bit n of mask0.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("localId", "takenAt", "latitude", "longitude", "accuracyM", "notes",
            "visibility", "feedIncludeGps", "species", "tags", "encryptionVersion", "encryptedPayload",
            "encryptedGps", "wrappedContentKey", "wrappedGpsKey")

    /**
     * This non-null adapter serves only the two required strings; the nullable string adapter
     * below serves every optional string property.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "localId")

    /**
     * Double::class.javaObjectType requests the boxed type, so the delegate can accept and yield
     * null; the Boolean and Int adapters below do the same.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
            moshi.adapter(Double::class.javaObjectType, emptySet(), "latitude")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "notes")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "feedIncludeGps")

    /**
     * The element type is built with Types so the delegate reads and writes a JSON array of
     * strings rather than a raw List.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "tags")

    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "encryptionVersion")

    @Volatile
    private var constructorRef: Constructor<PushItem>? = null

    override fun toString(): String = buildString(30) {
            append("GeneratedJsonAdapter(").append("PushItem").append(')') }

    /**
     * Throws when localId or takenAt is absent or null. Unknown keys are skipped, and a repeated
     * key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): PushItem {
        var localId: String? = null
        var takenAt: String? = null
        var latitude: Double? = null
        var longitude: Double? = null
        var accuracyM: Double? = null
        var notes: String? = null
        var visibility: String? = null
        var feedIncludeGps: Boolean? = null
        var species: String? = null
        var tags: List<String>? = null
        var encryptionVersion: Int? = null
        var encryptedPayload: String? = null
        var encryptedGps: String? = null
        var wrappedContentKey: String? = null
        var wrappedGpsKey: String? = null
        // All 32 bits start set. Bit n stands for the parameter at options index n, and a set bit
        // tells the defaults constructor to use that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null is rejected here, separately from the missing-key
                    // check that runs after the loop.
                    localId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("localId",
                            "localId", reader)
                }
                1 -> {
                    takenAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("takenAt",
                            "takenAt", reader)
                }
                2 -> {
                    latitude = nullableDoubleAdapter.fromJson(reader)
                    // Clearing bit 2 marks latitude as supplied even when the JSON value was null,
                    // so null is passed instead of the default; both are null here, so the result
                    // is the same.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    longitude = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    accuracyM = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    notes = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    visibility = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    feedIncludeGps = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    species = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    tags = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    encryptionVersion = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    encryptedPayload = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    encryptedGps = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    wrappedContentKey = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    wrappedGpsKey = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffff8003 keeps bits 0, 1 and 15 upward set and clears bits 2 through 14, which belong
        // to the 13 optional properties, so this branch runs only when every optional key appeared
        // at least once. For example, an object with just localId, takenAt and latitude leaves
        // mask0 at 0xfffffffb and takes the reflective branch.
        if (mask0 == 0xffff8003.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return PushItem(
                    localId = localId ?: throw Util.missingProperty("localId", "localId", reader),
                    takenAt = takenAt ?: throw Util.missingProperty("takenAt", "takenAt", reader),
                    latitude = latitude,
                    longitude = longitude,
                    accuracyM = accuracyM,
                    notes = notes,
                    visibility = visibility,
                    feedIncludeGps = feedIncludeGps,
                    species = species,
                    tags = tags,
                    encryptionVersion = encryptionVersion,
                    encryptedPayload = encryptedPayload,
                    encryptedGps = encryptedGps,
                    wrappedContentKey = wrappedContentKey,
                    wrappedGpsKey = wrappedGpsKey
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor (it takes a
            // DefaultConstructorMarker param).
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<PushItem> = this.constructorRef ?:
                    PushItem::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    Double::class.javaObjectType, Double::class.javaObjectType,
                    Double::class.javaObjectType, String::class.java, String::class.java,
                    Boolean::class.javaObjectType, String::class.java, List::class.java,
                    Int::class.javaObjectType, String::class.java, String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                // The constructor is cached so that later reads with missing optional keys skip
                // the reflective lookup.
                this.constructorRef = it
            }
            // The arguments follow the synthetic constructor's shape: the 15 properties, then
            // mask0 as the defaults bitmask, then null for the marker parameter. The
            // required-field checks still throw here before any call is made.
            return localConstructor.newInstance(
                localId ?: throw Util.missingProperty("localId", "localId", reader),
                takenAt ?: throw Util.missingProperty("takenAt", "takenAt", reader),
                latitude,
                longitude,
                accuracyM,
                notes,
                visibility,
                feedIncludeGps,
                species,
                tags,
                encryptionVersion,
                encryptedPayload,
                encryptedGps,
                wrappedContentKey,
                wrappedGpsKey,
                mask0,
                null
            )
        }
    }

    /**
     * Writes all 15 names in declaration order and passes null values on to the nullable adapters;
     * whether those appear as JSON null or are dropped depends on the writer's serializeNulls
     * setting.
     */
    override fun toJson(writer: JsonWriter, value_: PushItem?) {
        // A null PushItem is refused here; callers that need null output must use a nullSafe
        // wrapper around this adapter.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("localId")
        stringAdapter.toJson(writer, value_.localId)
        writer.name("takenAt")
        stringAdapter.toJson(writer, value_.takenAt)
        writer.name("latitude")
        nullableDoubleAdapter.toJson(writer, value_.latitude)
        writer.name("longitude")
        nullableDoubleAdapter.toJson(writer, value_.longitude)
        writer.name("accuracyM")
        nullableDoubleAdapter.toJson(writer, value_.accuracyM)
        writer.name("notes")
        nullableStringAdapter.toJson(writer, value_.notes)
        writer.name("visibility")
        nullableStringAdapter.toJson(writer, value_.visibility)
        writer.name("feedIncludeGps")
        nullableBooleanAdapter.toJson(writer, value_.feedIncludeGps)
        writer.name("species")
        nullableStringAdapter.toJson(writer, value_.species)
        writer.name("tags")
        nullableListOfStringAdapter.toJson(writer, value_.tags)
        writer.name("encryptionVersion")
        nullableIntAdapter.toJson(writer, value_.encryptionVersion)
        writer.name("encryptedPayload")
        nullableStringAdapter.toJson(writer, value_.encryptedPayload)
        writer.name("encryptedGps")
        nullableStringAdapter.toJson(writer, value_.encryptedGps)
        writer.name("wrappedContentKey")
        nullableStringAdapter.toJson(writer, value_.wrappedContentKey)
        writer.name("wrappedGpsKey")
        nullableStringAdapter.toJson(writer, value_.wrappedGpsKey)
        writer.endObject()
    }
}
