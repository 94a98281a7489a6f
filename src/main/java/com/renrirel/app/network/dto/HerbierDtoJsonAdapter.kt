package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated JsonAdapter for [HerbierDto].
 *
 * - Signature fragment : "GeneratedJsonAdapter(HerbierDto)"
 * - Primary ctor params (4) : distinctSpecies, totalFlowers, familyCount, families
 *
 * [!] Propriétés Int (pas Int?) → distinctSpecies, totalFlowers, familyCount
 */
class HerbierDtoJsonAdapter(moshi: Moshi) : JsonAdapter<HerbierDto>() {

    /**
     * Index order here must match the when branches in fromJson: 0 is distinctSpecies through 3
     * for families.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "distinctSpecies", "totalFlowers", "familyCount", "families"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
        Int::class.java, emptySet(), "distinctSpecies"
    )

    private val listOfHerbierFamilyDtoAdapter: JsonAdapter<List<HerbierFamilyDto>> = moshi.adapter<List<HerbierFamilyDto>>(
        Types.newParameterizedType(List::class.java, HerbierFamilyDto::class.java), emptySet(), "families"
    )

    /**
     * Looked up lazily on the first object with a missing key. Concurrent first calls may each do
     * the lookup, and the last write wins.
     */
    @Volatile
    private var constructorRef: Constructor<HerbierDto>? = null

    override fun toString(): String {
        // 32 is the exact length of "GeneratedJsonAdapter(HerbierDto)".
        val __sb = StringBuilder(32)
        __sb.append("GeneratedJsonAdapter(").append("HerbierDto").append(')')
        return __sb.toString()
    }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(__reader: JsonReader): HerbierDto {
        // Zero is only a placeholder. When the key is absent its mask bit stays set and the
        // constructor substitutes the default.
        var distinctSpecies: Int = 0
        var totalFlowers: Int = 0
        var familyCount: Int = 0
        var families: List<HerbierFamilyDto>? = null
        // Starts with every bit set. Reading a field clears its bit (bit 0 distinctSpecies to bit
        // 3 families), so a bit still set marks a missing key. A repeated key overwrites the
        // value, and its bit stays cleared.
        var __mask0 = -1

        __reader.beginObject()
        while (__reader.hasNext()) {
            when (__reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws here instead of falling back to the default.
                    distinctSpecies = intAdapter.fromJson(__reader)
                        ?: throw Util.unexpectedNull("distinctSpecies", "distinctSpecies", __reader)
                    __mask0 = __mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    totalFlowers = intAdapter.fromJson(__reader)
                        ?: throw Util.unexpectedNull("totalFlowers", "totalFlowers", __reader)
                    __mask0 = __mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    familyCount = intAdapter.fromJson(__reader)
                        ?: throw Util.unexpectedNull("familyCount", "familyCount", __reader)
                    __mask0 = __mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    families = listOfHerbierFamilyDtoAdapter.fromJson(__reader)
                        ?: throw Util.unexpectedNull("families", "families", __reader)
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

        // Equal to 0xFFFFFFF0 only when all four low bits were cleared, meaning every key was
        // present. families is non-null here because its bit is cleared only after a non-null
        // read.
        if (__mask0 == 0xFFFFFFF0.toInt()) {
            return HerbierDto(
                distinctSpecies, totalFlowers, familyCount, families!!
            )
        } else {
            // Example: with only distinctSpecies and families present the mask is 0xFFFFFFF6.
            // totalFlowers and familyCount then get their defaults through this mask-taking
            // constructor.
            val __constructor = constructorRef ?: HerbierDto::class.java.getDeclaredConstructor(
                Int::class.java,
                Int::class.java,
                Int::class.java,
                List::class.java,
                Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            return __constructor.newInstance(
                distinctSpecies,
                totalFlowers,
                familyCount,
                families,
                __mask0,
                null
            )
        }
    }

    override fun toJson(__writer: JsonWriter, value_: HerbierDto?) {
        // Null is refused; wrapping with nullSafe() handles nullable values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All four fields are always written, including values that came from defaults.
        __writer.beginObject()
        __writer.name("distinctSpecies")
        intAdapter.toJson(__writer, value_.distinctSpecies)
        __writer.name("totalFlowers")
        intAdapter.toJson(__writer, value_.totalFlowers)
        __writer.name("familyCount")
        intAdapter.toJson(__writer, value_.familyCount)
        __writer.name("families")
        listOfHerbierFamilyDtoAdapter.toJson(__writer, value_.families)
        __writer.endObject()
    }
}
