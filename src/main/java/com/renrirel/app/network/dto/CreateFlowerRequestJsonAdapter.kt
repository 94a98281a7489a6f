/*
 * Converts CreateFlowerRequest to and from a JSON object with fourteen named properties. fromJson
 * matches each name against the options table and decodes the value with one of the per-type
 * delegate adapters. It also records in a bit mask which optional properties appeared. The mask
 * decides whether the primary constructor is called directly or a defaults-filling constructor,
 * found by reflection and cached in constructorRef, is used. toJson writes all fourteen properties
 * in a fixed order through the same delegates.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "UNUSED_PARAMETER")
internal class CreateFlowerRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CreateFlowerRequest>() {
    /**
     * Index order here is the contract for the when branches and mask bits in fromJson: position 0
     * is takenAt and 13 is wrappedGpsKey. Reordering or inserting a name without renumbering the
     * branches and bits would send values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("takenAt", "latitude", "longitude", "accuracyM", "notes",
           
           "visibility", "feedIncludeGps", "species", "tags", "encryptionVersion",
           "encryptedPayload", "encryptedGps", "wrappedContentKey", "wrappedGpsKey")

    /**
     * Non-null String delegate, used only for takenAt; the Double, String, Boolean, list and Int
     * delegates below are each shared by every property of their type.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
           "takenAt")

    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
           emptySet(), "latitude")

    private val nullableStringAdapter: JsonAdapter<String?> =
           moshi.adapter(String::class.java, emptySet(), "notes")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
           moshi.adapter(Boolean::class.javaObjectType, emptySet(), "feedIncludeGps")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
           moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
           emptySet(), "tags")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
           "encryptionVersion")

    /**
     * Lazily resolved defaults constructor, marked Volatile so a value set on one thread is seen
     * by others. Two threads decoding a partial object at the same time may both look it up, which
     * only repeats the reflection.
     */
    @Volatile
    private var constructorRef: Constructor<CreateFlowerRequest>? = null

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("CreateFlowerRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): CreateFlowerRequest {
        // Bit n stands for option index n. The value -1 starts with all bits set, and reading an
        // optional property clears its bit. Bit 0 (takenAt) is never cleared because takenAt is
        // required and has no default.
        var _mask0 = -1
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
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matching name in options, or -1 for a name not
            // in the table.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for takenAt fails here with unexpectedNull, while an
                // absent takenAt fails later with missingProperty.
                0 -> {
                    takenAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("takenAt",
                			"takenAt", reader)
                }
                1 -> {
                    latitude = nullableDoubleAdapter.fromJson(reader)
                    // The bit is cleared even when the value read is null, so an explicit null is
                    // passed to the object instead of the class default. A repeated name
                    // overwrites the earlier value and leaves the bit cleared.
                    _mask0 = _mask0 and (0x00000002.inv())
                }
                2 -> {
                    longitude = nullableDoubleAdapter.fromJson(reader)
                    _mask0 = _mask0 and (0x00000004.inv())
                }
                3 -> {
                    accuracyM = nullableDoubleAdapter.fromJson(reader)
                    _mask0 = _mask0 and (0x00000008.inv())
                }
                4 -> {
                    notes = nullableStringAdapter.fromJson(reader)
                    _mask0 = _mask0 and (0x00000010.inv())
                }
                5 -> {
                    visibility = nullableStringAdapter.fromJson(reader)
                    _mask0 = _mask0 and (0x00000020.inv())
                }
                6 -> {
                    feedIncludeGps = nullableBooleanAdapter.fromJson(reader)
                    _mask0 = _mask0 and (0x00000040.inv())
                }
                7 -> {
                    species = nullableStringAdapter.fromJson(reader)
                    _mask0 = _mask0 and (0x00000080.inv())
                }
                8 -> {
                    tags = nullableListOfStringAdapter.fromJson(reader)
                    _mask0 = _mask0 and (0x00000100.inv())
                }
                9 -> {
                    encryptionVersion = nullableIntAdapter.fromJson(reader)
                    _mask0 = _mask0 and (0x00000200.inv())
                }
                10 -> {
                    encryptedPayload = nullableStringAdapter.fromJson(reader)
                    _mask0 = _mask0 and (0x00000400.inv())
                }
                11 -> {
                    encryptedGps = nullableStringAdapter.fromJson(reader)
                    _mask0 = _mask0 and (0x00000800.inv())
                }
                12 -> {
                    wrappedContentKey = nullableStringAdapter.fromJson(reader)
                    _mask0 = _mask0 and (0x00001000.inv())
                }
                13 -> {
                    wrappedGpsKey = nullableStringAdapter.fromJson(reader)
                    _mask0 = _mask0 and (0x00002000.inv())
                }
            }
        }
        reader.endObject()
        // -16383 is the value with every bit set except bits 1 to 13, which means all thirteen
        // optional properties appeared, so no defaults are needed and the primary constructor can
        // be called. For example, JSON with only takenAt and latitude leaves the mask at -1 and
        // not 2 = -3, which takes the else branch.
        if (_mask0 == -16383) {
            return CreateFlowerRequest(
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
            // The parameter types mirror Kotlin's default-arguments constructor: the fourteen
            // properties, then an Int mask and a marker type. Each bit still set in the mask tells
            // that constructor to replace the matching argument with its declared default, and the
            // trailing null fills the marker slot.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<CreateFlowerRequest> = this.constructorRef ?: CreateFlowerRequest::class.java.getDeclaredConstructor(String::class.java, Double::class.javaObjectType, Double::class.javaObjectType, Double::class.javaObjectType, String::class.java, String::class.java, Boolean::class.javaObjectType, String::class.java, List::class.java, Int::class.javaObjectType, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // takenAt is checked again here because the defaults constructor has no default for
            // it.
            return localConstructor.newInstance(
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
                _mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: CreateFlowerRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property name is written in a fixed order, including those whose values are null.
        // Whether a null pair actually appears in the output depends on the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("takenAt")
        // takenAt is non-null in the class, so the non-null delegate is used here, as in reading.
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
