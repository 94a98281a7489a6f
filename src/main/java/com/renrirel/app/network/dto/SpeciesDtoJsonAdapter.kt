/*
 * Converts SpeciesDto to and from a JSON object with six keys. fromJson requires id,
 * scientificName, commonName and family, and rejects them when null or absent. description and
 * emoji are optional and tracked in a bit mask. When either optional key is missing, a cached
 * reflective constructor applies the data class defaults, so a missing description becomes empty
 * text. toJson writes every property in declaration order.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SpeciesDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SpeciesDto>() {
    /**
     * Indices 0 to 5 in this list are the branch numbers in fromJson; reordering one requires
     * reordering the other.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "scientificName",
        "commonName", "family", "description", "emoji")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "emoji")

    /**
     * Filled on the first object that lacks description or emoji, then reused.
     */
    @Volatile
    @Suppress("UNCHECKED_CAST")
    private var constructorRef: Constructor<SpeciesDto>? = null

    /**
     * 32 is the exact length of GeneratedJsonAdapter(SpeciesDto).
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("SpeciesDto").append(')')
    }

    override fun fromJson(reader: JsonReader): SpeciesDto {
        var id: String? = null
        var scientificName: String? = null
        var commonName: String? = null
        var family: String? = null
        var description: String? = null
        var emoji: String? = null
        // Bit 4 marks description and bit 5 marks emoji; a set bit means that key was not read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("id", "id", reader)
                1 -> scientificName = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("scientificName", "scientificName", reader)
                2 -> commonName = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("commonName", "commonName", reader)
                3 -> family = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("family", "family", reader)
                4 -> {
                    // Unlike emoji, description may be absent but not null, since its type is
                    // non-null.
                    description = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("description", "description", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    emoji = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // Equal only when bits 4 and 5 are both cleared. Example: an object with emoji but without
        // description gives -1 and 0xffffffdf = 0xffffffdf, so the reflective path runs.
        if (mask0 == 0xffffffcf.toInt()) {
            // The cast of description is sound on this path because bit 4 is cleared only after a
            // non-null read.
            return SpeciesDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                scientificName = scientificName ?: throw Util.missingProperty("scientificName",
                    "scientificName", reader),
                commonName = commonName ?: throw Util.missingProperty("commonName", "commonName",
                    reader),
                family = family ?: throw Util.missingProperty("family", "family", reader),
                description = description as String,
                emoji = emoji,
            )
        } else {
            // The parameter types mirror the six properties plus the Int mask and the marker type,
            // matching the constructor Kotlin generates for default arguments.
            val localConstructor = this.constructorRef
                ?: SpeciesDto::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // With bit 4 set, the passed null description is replaced by ""; the trailing null
            // fills the marker slot.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                scientificName ?: throw Util.missingProperty("scientificName", "scientificName",
                    reader),
                commonName ?: throw Util.missingProperty("commonName", "commonName", reader),
                family ?: throw Util.missingProperty("family", "family", reader),
                description,
                emoji,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SpeciesDto?) {
        // Throws on a null object instead of writing JSON null; wrapping this adapter with
        // nullSafe handles that case.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("scientificName")
        stringAdapter.toJson(writer, value_.scientificName)
        writer.name("commonName")
        stringAdapter.toJson(writer, value_.commonName)
        writer.name("family")
        stringAdapter.toJson(writer, value_.family)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("emoji")
        // Whether a null emoji appears as an explicit null depends on the writer's serializeNulls
        // setting.
        nullableStringAdapter.toJson(writer, value_.emoji)
        writer.endObject()
    }
}
