/*
 * Converts FriendshipDto to and from JSON through Moshi. fromJson matches keys against the options
 * table, skips unknown ones, and hands the nested user object to the FriendUserDto adapter from
 * the same Moshi instance. All five fields are required: an explicit null throws as soon as it is
 * read, while an absent key throws only after the object is closed. toJson writes the five fields
 * in the same fixed order.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FriendshipDtoJsonAdapter(moshi: Moshi) : JsonAdapter<FriendshipDto>() {
    /**
     * Indices 0 to 4 are the branch numbers in fromJson; keep both in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "status", "direction",
            "user", "createdAt")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "id")

    /**
     * Taken from moshi, so the nested user uses whatever FriendUserDto adapter that instance
     * supplies.
     */
    private val friendUserDtoAdapter: JsonAdapter<FriendUserDto> =
            moshi.adapter(FriendUserDto::class.java, emptySet(), "user")

    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("FriendshipDto").append(')') }

    override fun fromJson(reader: JsonReader): FriendshipDto {
        var id: String? = null
        var status: String? = null
        var direction: String? = null
        var user: FriendUserDto? = null
        var createdAt: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped with their whole value, nested objects included.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                }
                1 -> {
                    status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                            "status", reader)
                }
                2 -> {
                    direction = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("direction", "direction", reader)
                }
                3 -> {
                    // A null user fails here, before the rest of the object is read.
                    user = friendUserDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user",
                            "user", reader)
                }
                4 -> {
                    createdAt = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("createdAt", "createdAt", reader)
                }
            }
        }
        reader.endObject()
        // No optional parameters, so no mask or reflection: the primary constructor is called
        // directly, and the first missing key throws naming that property.
        return FriendshipDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader),
            direction = direction ?: throw Util.missingProperty("direction", "direction", reader),
            user = user ?: throw Util.missingProperty("user", "user", reader),
            createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: FriendshipDto?) {
        // Writing null is refused here instead of emitting a JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("direction")
        stringAdapter.toJson(writer, value_.direction)
        writer.name("user")
        friendUserDtoAdapter.toJson(writer, value_.user)
        writer.name("createdAt")
        stringAdapter.toJson(writer, value_.createdAt)
        writer.endObject()
    }
}
