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
 *
 * - Signature fragment : "GeneratedJsonAdapter(HerbierFamilyDto)"
 * - INT (pas Int?) → speciesCount, flowerCount
 */
class HerbierFamilyDtoJsonAdapter(moshi: Moshi) : JsonAdapter<HerbierFamilyDto>() {

    /**
     * Index order here must match the when branches in fromJson: 0 is family through 3 for
     * species.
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
     * Looked up lazily on the first object with a missing key. Concurrent first calls may each do
     * the lookup, and the last write wins.
     */
    @Volatile
    private var constructorRef: Constructor<HerbierFamilyDto>? = null

    override fun toString(): String {
        // 38 is the exact length of "GeneratedJsonAdapter(HerbierFamilyDto)".
        val __sb = StringBuilder(38)
        __sb.append("GeneratedJsonAdapter(").append("HerbierFamilyDto").append(')')
        return __sb.toString()
    }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(__reader: JsonReader): HerbierFamilyDto {
        // Null and zero are only placeholders. When a key is absent its mask bit stays set and the
        // constructor substitutes the default.
        var family: String? = null
        var speciesCount: Int = 0
        var flowerCount: Int = 0
        var species: List<HerbierSpeciesDto>? = null
        // Starts with every bit set. Reading a field clears its bit (bit 0 family to bit 3
        // species), so a bit still set marks a missing key. A repeated key overwrites the value,
        // and its bit stays cleared.
        var __mask0 = -1

        __reader.beginObject()
        while (__reader.hasNext()) {
            when (__reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws here instead of becoming the empty-string
                    // default.
                    family = stringAdapter.fromJson(__reader)
                        ?: throw Util.unexpectedNull("family", "family", __reader)
                    __mask0 = __mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    speciesCount = intAdapter.fromJson(__reader)
                        ?: throw Util.unexpectedNull("speciesCount", "speciesCount", __reader)
                    __mask0 = __mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    flowerCount = intAdapter.fromJson(__reader)
                        ?: throw Util.unexpectedNull("flowerCount", "flowerCount", __reader)
                    __mask0 = __mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    species = listOfHerbierSpeciesDtoAdapter.fromJson(__reader)
                        ?: throw Util.unexpectedNull("species", "species", __reader)
                    __mask0 = __mask0 and 0xFFFFFFF7.toInt()
                }
                -1 -> {
                    // Names not in options are dropped together with their values, so extra fields
                    // don't fail parsing.
                    __reader.skipName()
                    __reader.skipValue()
                }
            }
        }
        __reader.endObject()

        // Equal to 0xFFFFFFF0 only when every key was present. family and species are non-null
        // here because each bit is cleared only after a non-null read.
        if (__mask0 == 0xFFFFFFF0.toInt()) {
            return HerbierFamilyDto(
                family!!, speciesCount, flowerCount, species!!
            )
        } else {
            // Example: with only family present the mask is 0xFFFFFFFE. The counts become 0 and
            // species becomes emptyList() through this constructor.
            val __constructor = constructorRef ?: HerbierFamilyDto::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.java,
                Int::class.java,
                List::class.java,
                Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            return __constructor.newInstance(
                family,
                speciesCount,
                flowerCount,
                species,
                __mask0,
                null
            )
        }
    }

    override fun toJson(__writer: JsonWriter, value_: HerbierFamilyDto?) {
        // Null is refused; wrapping with nullSafe() handles nullable values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All four fields are always written, including defaulted ones.
        __writer.beginObject()
        __writer.name("family")
        stringAdapter.toJson(__writer, value_.family)
        __writer.name("speciesCount")
        intAdapter.toJson(__writer, value_.speciesCount)
        __writer.name("flowerCount")
        intAdapter.toJson(__writer, value_.flowerCount)
        __writer.name("species")
        listOfHerbierSpeciesDtoAdapter.toJson(__writer, value_.species)
        __writer.endObject()
    }
}
