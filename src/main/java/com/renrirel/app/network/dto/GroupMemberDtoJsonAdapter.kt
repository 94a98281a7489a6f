/*
 * Converts GroupMemberDto to and from JSON using a single shared String adapter. fromJson matches
 * keys by their position in options and skips unknown keys. It rejects explicit nulls at once and
 * missing keys after the object closes. toJson writes the four fields in the same order, and the
 * adapter keeps no state between calls.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GroupMemberDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GroupMemberDto>() {
    /**
     * Positions 0 to 3 here are the when branch numbers in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("userId", "displayName", "role",
        "status")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "userId")

    override fun toString(): String {
        // The capacity 36 exactly fits "GeneratedJsonAdapter(GroupMemberDto)".
        val sb = StringBuilder(36)
        sb.append("GeneratedJsonAdapter(").append("GroupMemberDto").append(')')
        return sb.toString()
    }

    /**
     * No field has a default, so no mask is tracked and the primary constructor is always used.
     */
    override fun fromJson(reader: JsonReader): GroupMemberDto {
        var userId: String? = null
        var displayName: String? = null
        var role: String? = null
        var status: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
                    "userId", reader)
                1 -> displayName = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("displayName", "displayName", reader)
                2 -> role = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("role", "role", reader)
                3 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                    "status", reader)
            }
        }
        reader.endObject()
        // The arguments are positional in declaration order, and the first missing key throws with
        // its own name.
        return GroupMemberDto(
            userId ?: throw Util.missingProperty("userId", "userId", reader),
            displayName ?: throw Util.missingProperty("displayName", "displayName", reader),
            role ?: throw Util.missingProperty("role", "role", reader),
            status ?: throw Util.missingProperty("status", "status", reader)
        )
    }

    /**
     * A null value must be handled by wrapping the adapter with nullSafe; otherwise all four
     * strings are written.
     */
    override fun toJson(writer: JsonWriter, value_: GroupMemberDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userId")
        stringAdapter.toJson(writer, value_.userId)
        writer.name("displayName")
        stringAdapter.toJson(writer, value_.displayName)
        writer.name("role")
        stringAdapter.toJson(writer, value_.role)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.endObject()
    }

}
