/*
 * Reads and writes the JSON object for HerbierDto through Moshi. fromJson walks the object once,
 * keeping each known value in a local and clearing one bit of mask0 per key. It then calls the
 * constructor directly when all four keys appeared, or otherwise calls Kotlin's defaults
 * constructor by reflection. toJson writes all four fields back in the same key order.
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
 * Generated JsonAdapter for [HerbierDto].
 */
class HerbierDtoJsonAdapter(moshi: Moshi) : JsonAdapter<HerbierDto>() {

    /**
     * selectName returns a name's position in this list, so this order must match the when
     * branches in fromJson. A name not listed returns -1.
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
     * The reflective path fills this on first use. Concurrent first calls may each do the lookup,
     * and either stored result works.
     */
    @Volatile
    private var constructorRef: Constructor<HerbierDto>? = null

    override fun toString(): String {
        // 32 is exactly the length of "GeneratedJsonAdapter(HerbierDto)".
        val sb = StringBuilder(32)
        sb.append("GeneratedJsonAdapter(").append("HerbierDto").append(')')
        return sb.toString()
    }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): HerbierDto {
        var distinctSpecies: Int = 0
        var totalFlowers: Int = 0
        var familyCount: Int = 0
        var families: List<HerbierFamilyDto>? = null
        // -1 has every bit set, and bits 0 to 3 stand for the four keys in options order. A
        // repeated key overwrites its value and clears the same bit again.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    distinctSpecies = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("distinctSpecies", "distinctSpecies", reader)
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    totalFlowers = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("totalFlowers", "totalFlowers", reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    familyCount = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("familyCount", "familyCount", reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    families = listOfHerbierFamilyDtoAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("families", "families", reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra fields do not
                    // fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Once all four keys are read, only bits 4 to 31 remain set, giving 0xFFFFFFF0. families
        // then holds a non-null list, so the !! holds.
        if (mask0 == 0xFFFFFFF0.toInt()) {
            return HerbierDto(
                distinctSpecies, totalFlowers, familyCount, families!!
            )
        } else {
            // A low bit that is still set tells the defaults constructor to use that parameter's
            // default and ignore the placeholder passed for it. For example, JSON with only
            // distinctSpecies and families leaves 0xFFFFFFF6, so totalFlowers and familyCount take
            // defaults.
            val localConstructor = constructorRef ?: HerbierDto::class.java.getDeclaredConstructor(
                Int::class.java,
                Int::class.java,
                Int::class.java,
                List::class.java,
                Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            return localConstructor.newInstance(
                distinctSpecies,
                totalFlowers,
                familyCount,
                families,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: HerbierDto?) {
        // Writing null throws here, so nullable values need the nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("distinctSpecies")
        intAdapter.toJson(writer, value_.distinctSpecies)
        writer.name("totalFlowers")
        intAdapter.toJson(writer, value_.totalFlowers)
        writer.name("familyCount")
        intAdapter.toJson(writer, value_.familyCount)
        writer.name("families")
        listOfHerbierFamilyDtoAdapter.toJson(writer, value_.families)
        writer.endObject()
    }
}
