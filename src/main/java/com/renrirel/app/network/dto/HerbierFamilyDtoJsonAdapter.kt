/*
 * Reads and writes the JSON object for HerbierFamilyDto through Moshi. fromJson reads each known
 * key into a local and clears that key's bit in mask0. When all four keys are present it builds
 * the object directly. Otherwise it passes the mask to Kotlin's defaults constructor, so missing
 * keys take the class defaults: an empty family, zero counts and an empty species list. toJson
 * always writes all four keys.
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
 * Generated JsonAdapter for [HerbierFamilyDto].
 */
class HerbierFamilyDtoJsonAdapter(moshi: Moshi) : JsonAdapter<HerbierFamilyDto>() {

    /**
     * The when branches in fromJson use these positions (0 to 3), so reordering this list means
     * changing the branches as well. Names not in this list select -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "family", "speciesCount", "flowerCount", "species"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java, emptySet(), "family"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
        Int::class.java, emptySet(), "speciesCount"
    )

    private val listOfHerbierSpeciesDtoAdapter: JsonAdapter<List<HerbierSpeciesDto>> = moshi.adapter<List<HerbierSpeciesDto>>(
        Types.newParameterizedType(List::class.java, HerbierSpeciesDto::class.java), emptySet(), "species"
    )

    /**
     * The reflective lookup is cached here after its first use. Racing first calls may both look
     * it up, and either result serves.
     */
    @Volatile
    private var constructorRef: Constructor<HerbierFamilyDto>? = null

    override fun toString(): String {
        // 38 is exactly the length of "GeneratedJsonAdapter(HerbierFamilyDto)".
        val sb = StringBuilder(38)
        sb.append("GeneratedJsonAdapter(").append("HerbierFamilyDto").append(')')
        return sb.toString()
    }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): HerbierFamilyDto {
        var family: String? = null
        var speciesCount: Int = 0
        var flowerCount: Int = 0
        var species: List<HerbierSpeciesDto>? = null
        // All bits start set, and reading a key clears its bit: family is bit 0 and species is bit
        // 3. A JSON null for any key throws rather than falling back to a default.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    family = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("family", "family", reader)
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    speciesCount = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("speciesCount", "speciesCount", reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    flowerCount = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("flowerCount", "flowerCount", reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    species = listOfHerbierSpeciesDtoAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("species", "species", reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
                -1 -> {
                    // Unrecognised keys are consumed with their values so the object can still be
                    // read to its end.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xFFFFFFF0 means all four bits were cleared. family and species were then set from
        // non-null reads, so both !! hold.
        if (mask0 == 0xFFFFFFF0.toInt()) {
            return HerbierFamilyDto(
                family!!, speciesCount, flowerCount, species!!
            )
        } else {
            // Example: JSON with only family and speciesCount leaves 0xFFFFFFFC. The defaults
            // constructor then sets flowerCount to 0 and species to an empty list, ignoring the
            // zero and null passed for them.
            val localConstructor = constructorRef ?: HerbierFamilyDto::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.java,
                Int::class.java,
                List::class.java,
                Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            return localConstructor.newInstance(
                family,
                speciesCount,
                flowerCount,
                species,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: HerbierFamilyDto?) {
        // Writing null throws here, so nullable values need the nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("family")
        stringAdapter.toJson(writer, value_.family)
        writer.name("speciesCount")
        intAdapter.toJson(writer, value_.speciesCount)
        writer.name("flowerCount")
        intAdapter.toJson(writer, value_.flowerCount)
        writer.name("species")
        listOfHerbierSpeciesDtoAdapter.toJson(writer, value_.species)
        writer.endObject()
    }
}
