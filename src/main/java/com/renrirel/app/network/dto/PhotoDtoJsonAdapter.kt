/*
 * Converts PhotoDto to and from a JSON object with five properties. Names are matched by index,
 * four delegate adapters read and write the values, and mask0 records whether thumbnailUrl
 * appeared. The mask chooses between the plain constructor and a cached reflective call to the
 * constructor that applies Kotlin defaults.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PhotoDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PhotoDto>() {

    /**
     * Indices 0 to 4 follow this order and must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "url",
        "thumbnailUrl",
        "position",
        "isCover",
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "thumbnailUrl")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "position")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isCover")

    @Volatile
    private var constructorRef: Constructor<PhotoDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PhotoDto)"

    override fun fromJson(reader: JsonReader): PhotoDto {
        var id: String? = null
        var url: String? = null
        var thumbnailUrl: String? = null
        var position: Int? = null
        var isCover: Boolean? = null
        // All bits set means every defaultable parameter takes its default. 0x04 is the bit for
        // the third parameter, thumbnailUrl, whose default in PhotoDto is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }

                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)

                1 -> url = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("url", "url", reader)

                2 -> {
                    thumbnailUrl = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even for a JSON null. Because the default is also null,
                    // both paths give null here.
                    mask0 = mask0 and (0x04.inv())
                }

                3 -> position = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("position", "position", reader)

                4 -> isCover = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isCover", "isCover", reader)
            }
        }
        reader.endObject()

        // -1 with bit 0x04 cleared is -0x05, so this branch runs only when thumbnailUrl was in the
        // JSON. For example, {"id":"a","url":"b","position":0,"isCover":true} leaves mask0 at -1
        // and takes the reflective path.
        if (mask0 == -0x05) {
            return PhotoDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                url = url ?: throw Util.missingProperty("url", "url", reader),
                thumbnailUrl = thumbnailUrl,
                position = position ?: throw Util.missingProperty("position", "position", reader),
                isCover = isCover ?: throw Util.missingProperty("isCover", "isCover", reader),
            )
        }

        // The parameter list is the five field types, then the Int mask and the marker class. Any
        // change to PhotoDto's constructor needs the same change here, or getDeclaredConstructor
        // throws NoSuchMethodException.
        val constructor = constructorRef ?: PhotoDto::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        // Missing required values throw before the call, and the final null fills the marker
        // parameter.
        return constructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            url ?: throw Util.missingProperty("url", "url", reader),
            thumbnailUrl,
            position ?: throw Util.missingProperty("position", "position", reader),
            isCover ?: throw Util.missingProperty("isCover", "isCover", reader),
            mask0,
            null,
        )
    }

    /**
     * Writes all five keys in declaration order every time, and refuses a null PhotoDto instead of
     * writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: PhotoDto?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id"); stringAdapter.toJson(writer, value_.id)
        writer.name("url"); stringAdapter.toJson(writer, value_.url)
        writer.name("thumbnailUrl"); nullableStringAdapter.toJson(writer, value_.thumbnailUrl)
        writer.name("position"); intAdapter.toJson(writer, value_.position)
        writer.name("isCover"); booleanAdapter.toJson(writer, value_.isCover)
        writer.endObject()
    }
}
