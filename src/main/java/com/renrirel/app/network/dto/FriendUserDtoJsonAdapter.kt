/*
 * Converts FriendUserDto to and from JSON through Moshi. fromJson matches each key against the
 * options table, skips unknown keys, throws on an explicit null for any of the three required
 * strings, and records in a bit mask whether avatarUrl appeared. If it appeared, the primary
 * constructor is called directly; if not, a reflected defaults constructor is used and cached, so
 * FriendUserDto decides the absent value. toJson writes all four fields in a fixed order.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FriendUserDtoJsonAdapter(moshi: Moshi) : JsonAdapter<FriendUserDto>() {
    /**
     * Indices 0 to 3 here are the branch numbers in fromJson, so reordering names must be mirrored
     * there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "displayName",
            "email", "avatarUrl")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "id")

    /**
     * avatarUrl may be JSON null, so its result is stored without the null check the other fields
     * get.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "avatarUrl")

    /**
     * Volatile so a constructor cached by one thread is seen by others; a race only repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<FriendUserDto>? = null

    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("FriendUserDto").append(')') }

    override fun fromJson(reader: JsonReader): FriendUserDto {
        var id: String? = null
        var displayName: String? = null
        var email: String? = null
        var avatarUrl: String? = null
        // A cleared bit marks a supplied optional parameter; only bit 3 (avatarUrl, fourth
        // parameter) is used, so -1 means it was never seen.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Skipping both name and value keeps the reader aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                }
                1 -> {
                    displayName = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("displayName", "displayName", reader)
                }
                2 -> {
                    email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email",
                            "email", reader)
                }
                3 -> {
                    avatarUrl = nullableStringAdapter.fromJson(reader)
                    // -1 and 0xfffffff7 gives 0xfffffff7; an explicit null still counts as
                    // present, so it is not replaced by a default.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // True only when avatarUrl appeared, meaning every argument is known and no reflection is
        // needed.
        if (mask0 == 0xfffffff7.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return FriendUserDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                displayName = displayName ?: throw Util.missingProperty("displayName",
                        "displayName", reader),
                email = email ?: throw Util.missingProperty("email", "email", reader),
                avatarUrl = avatarUrl,
            )
        } else {
            // Signature is four Strings, the Int mask, then the marker type; looked up once and
            // kept in constructorRef.
            val localConstructor: Constructor<FriendUserDto> = this.constructorRef ?:
                    FriendUserDto::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // mask0 is -1 here, so bit 3 stays set and the constructor uses its default for
            // avatarUrl; the trailing null fills the marker slot.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                displayName ?: throw Util.missingProperty("displayName", "displayName", reader),
                email ?: throw Util.missingProperty("email", "email", reader),
                avatarUrl,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: FriendUserDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("displayName")
        stringAdapter.toJson(writer, value_.displayName)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("avatarUrl")
        nullableStringAdapter.toJson(writer, value_.avatarUrl)
        writer.endObject()
    }
}
