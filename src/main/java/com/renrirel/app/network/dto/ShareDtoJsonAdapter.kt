/*
 * Converts ShareDto to and from JSON objects with Moshi, reading fields by name through a fixed
 * option table and writing all nine fields in order. fromJson collects each field into a local and
 * records in a bit mask which defaulted constructor parameters appeared. It then either calls the
 * ShareDto constructor directly or, when some defaulted field was absent, calls a reflected
 * defaults constructor that it caches in constructorRef. Non-nullable fields reject explicit JSON
 * null, and those without defaults must be present; nullable and defaulted ones may be missing.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ShareDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ShareDto>() {
    /**
     * The index of each name here is the value selectName returns, so this order must match the
     * when branches in fromJson; reordering one without the other assigns values to the wrong
     * field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "ownerId",
            "sharedWith", "audience", "scope", "flowerId", "albumId", "includeGps", "createdAt")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "id")

    /**
     * Used for sharedWith, flowerId and albumId, so JSON null is accepted for them, whereas a null
     * result from stringAdapter is checked and throws.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "sharedWith")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "includeGps")

    /**
     * Filled on the first slow-path parse and reused afterwards, so the reflective lookup runs
     * once per adapter; concurrent first calls may each look it up and store it.
     */
    @Volatile
    private var constructorRef: Constructor<ShareDto>? = null

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("ShareDto").append(')')
    }

    override fun fromJson(reader: JsonReader): ShareDto {
        var id: String? = null
        var ownerId: String? = null
        var sharedWith: String? = null
        var audience: String? = null
        var scope: String? = null
        var flowerId: String? = null
        var albumId: String? = null
        var includeGps: Boolean? = null
        var createdAt: String? = null
        // Starts with every bit set; each defaulted parameter that appears clears the bit at its
        // constructor position, so a bit left set tells the defaults constructor to use that
        // parameter's default.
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
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                }
                1 -> {
                    ownerId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ownerId",
                        "ownerId", reader)
                }
                2 -> {
                    // An explicit JSON null is kept and still clears the bit, so the field ends up
                    // null rather than taking the constructor default.
                    sharedWith = nullableStringAdapter.fromJson(reader)
                    // Mark the defaulted parameter as present.
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    // audience is non-nullable yet defaulted: a JSON null throws, while absence
                    // just leaves bit 0x8 set.
                    audience = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("audience",
                        "audience", reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    scope = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scope",
                        "scope", reader)
                }
                5 -> {
                    flowerId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    albumId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    includeGps = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("includeGps",
                        "includeGps", reader)
                }
                8 -> {
                    createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
                        "createdAt", reader)
                }
            }
        }
        reader.endObject()
        // 0xffffff93 is all bits except 0x4, 0x8, 0x20 and 0x40, the positions of sharedWith,
        // audience, flowerId and albumId. Example: JSON without albumId leaves mask0 at
        // 0xffffffd3, which fails this test and takes the reflective path.
        if (mask0 == 0xffffff93.toInt()) {
            // All parameters with defaults are present.
            // Fast path; all parameters are present, invoke constructor without reflection.
            return ShareDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                ownerId = ownerId ?: throw Util.missingProperty("ownerId", "ownerId", reader),
                sharedWith = sharedWith,
                audience = audience as String,
                scope = scope ?: throw Util.missingProperty("scope", "scope", reader),
                flowerId = flowerId,
                albumId = albumId,
                includeGps = includeGps ?: throw Util.missingProperty("includeGps", "includeGps",
                    reader),
                createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader)
            )
        } else {
            // Slow path; at least one parameter uses a .class default.
            var localConstructor: Constructor<ShareDto>? = this.constructorRef
            if (localConstructor == null) {
              // Slowest path; we haven't seen this mask before, look up (with reflection) or
              // create (with synthetics) the constructor.
              localConstructor = ShareDto::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java,
                        Boolean::class.javaPrimitiveType, String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              this.constructorRef = localConstructor
            }
            // Arguments follow the ShareDto parameter order, then mask0 and a null marker;
            // audience may be null here because its set bit makes the constructor substitute its
            // default, while required fields still throw missingProperty when absent.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                ownerId ?: throw Util.missingProperty("ownerId", "ownerId", reader),
                sharedWith,
                audience,
                scope ?: throw Util.missingProperty("scope", "scope", reader),
                flowerId,
                albumId,
                includeGps ?: throw Util.missingProperty("includeGps", "includeGps", reader),
                createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ShareDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written in the same order as options, including nullable ones holding
        // null, whose output depends on the writer's null handling.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("ownerId")
        stringAdapter.toJson(writer, value_.ownerId)
        writer.name("sharedWith")
        nullableStringAdapter.toJson(writer, value_.sharedWith)
        writer.name("audience")
        stringAdapter.toJson(writer, value_.audience)
        writer.name("scope")
        stringAdapter.toJson(writer, value_.scope)
        writer.name("flowerId")
        nullableStringAdapter.toJson(writer, value_.flowerId)
        writer.name("albumId")
        nullableStringAdapter.toJson(writer, value_.albumId)
        writer.name("includeGps")
        booleanAdapter.toJson(writer, value_.includeGps)
        writer.name("createdAt")
        stringAdapter.toJson(writer, value_.createdAt)
        writer.endObject()
    }
}
