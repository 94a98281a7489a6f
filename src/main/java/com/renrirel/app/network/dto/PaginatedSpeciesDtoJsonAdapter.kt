/*
 * Converts PaginatedSpeciesDto to and from JSON objects. Reading records in a bit mask which of
 * the four keys appeared. It then uses either the plain constructor or a reflectively found
 * defaults constructor, so omitted fields take the data class defaults. Writing always emits all
 * four keys in a fixed order.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PaginatedSpeciesDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PaginatedSpeciesDto>() {

    /**
     * selectName returns an index into this list, so the when branches must follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("items", "total", "page", "limit")
    private val listOfSpeciesDtoAdapter: JsonAdapter<List<SpeciesDto>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, SpeciesDto::class.java),
            emptySet(),
            "items",
        )
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "total")

    /**
     * Cached reflective lookup; a race between threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PaginatedSpeciesDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"PaginatedSpeciesDto"})"

    override fun fromJson(reader: JsonReader): PaginatedSpeciesDto {
        var items: List<SpeciesDto>? = null
        var total: Int = 0
        var page: Int = 0
        var limit: Int = 0
        // All bits start set; reading a key clears its bit (items 1, total 2, page 4, limit 8).
        var mask0: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null throws instead of falling back to a default.
                0 -> { items = listOfSpeciesDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items", "items", reader); mask0 = mask0 and 1.inv() }
                1 -> { total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total", reader); mask0 = mask0 and 2.inv() }
                2 -> { page = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page", "page", reader); mask0 = mask0 and 4.inv() }
                3 -> { limit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit", "limit", reader); mask0 = mask0 and 8.inv() }
            }
        }
        reader.endObject()

        // Every field was present, so no defaults are needed.
        if (mask0 == 0xFFFFFFF0.toInt()) {
            return PaginatedSpeciesDto(
                items = items!!,
                total = total,
                page = page,
                limit = limit,
            )
        }

        // Example: only items and total present gives mask 0xFFFFFFFC; bits 4 and 8 remain, so
        // page becomes 1 and limit 50, and the 0 placeholders passed for them are ignored.
        val ctor = constructorRef ?: PaginatedSpeciesDto::class.java.getDeclaredConstructor(
            List::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }
        // The trailing null fills the constructor marker parameter.
        return ctor.newInstance(items, total, page, limit, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: PaginatedSpeciesDto?) {
        // Null values are rejected; callers wrap with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        listOfSpeciesDtoAdapter.toJson(writer, value.items)
        writer.name("total")
        intAdapter.toJson(writer, value.total)
        writer.name("page")
        intAdapter.toJson(writer, value.page)
        writer.name("limit")
        intAdapter.toJson(writer, value.limit)
        writer.endObject()
    }
}
