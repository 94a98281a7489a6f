/*
 * Converts GroupDto to and from JSON objects through Moshi. The constructor fetches delegate
 * adapters for plain strings, the nullable clientId and the member list. fromJson reads fields in
 * any order into locals, then builds GroupDto either directly or through a reflective defaults
 * constructor cached in constructorRef. toJson writes all eight fields back in one fixed order.
 * The cached constructor is the only state kept between calls.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GroupDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GroupDto>() {
    /**
     * Each name's position here is the number selectName returns in fromJson, so reordering these
     * strings means renumbering the when branches and the mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "ownerId", "name", "clientId",
        "role", "status", "members", "createdAt")

    /**
     * This adapter is shared by every non-null string field (id, ownerId, name, role, status,
     * createdAt); the trailing "id" only labels the lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    /**
     * Used only for clientId, the one string field where a JSON null is accepted.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "clientId")

    /**
     * Built from the parameterized List<GroupMemberDto> type, so each element is decoded by
     * Moshi's adapter for GroupMemberDto.
     */
    private val listOfGroupMemberDtoAdapter: JsonAdapter<List<GroupMemberDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, GroupMemberDto::class.java),
            emptySet(), "members")

    @Volatile
    private var constructorRef: Constructor<GroupDto>? = null

    override fun toString(): String {
        // The capacity 30 exactly fits "GeneratedJsonAdapter(GroupDto)".
        val sb = StringBuilder(30)
        sb.append("GeneratedJsonAdapter(").append("GroupDto").append(')')
        return sb.toString()
    }

    /**
     * Required fields set to an explicit null throw at once, while required fields that are absent
     * throw only after the object is closed.
     */
    override fun fromJson(reader: JsonReader): GroupDto {
        var id: String? = null
        var ownerId: String? = null
        var name: String? = null
        var clientId: String? = null
        var role: String? = null
        var status: String? = null
        var members: List<GroupMemberDto>? = null
        var createdAt: String? = null
        // Each cleared bit marks a parameter with a default value that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // The unknown key's value is consumed too, so the next hasNext starts at the
                    // following key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> ownerId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ownerId",
                    "ownerId", reader)
                2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                3 -> {
                    // A JSON null is kept here rather than rejected, and it still clears bit 3, so
                    // an explicit null overrides the default.
                    clientId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> role = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("role", "role", reader)
                5 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                    "status", reader)
                6 -> {
                    // Unlike clientId, a null members list is rejected even though the field has a
                    // default.
                    members = listOfGroupMemberDtoAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("members", "members", reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
                    "createdAt", reader)
            }
        }
        reader.endObject()
        // Both clientId and members were read, so no default value is needed
        if (mask0 == -73) {
            return GroupDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                ownerId = ownerId ?: throw Util.missingProperty("ownerId", "ownerId", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                clientId = clientId,
                role = role ?: throw Util.missingProperty("role", "role", reader),
                status = status ?: throw Util.missingProperty("status", "status", reader),
                members = members as List<GroupMemberDto>,
                createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader)
            )
        } else {
            // Use the synthetic defaults constructor, passing the mask of missing parameters
            val localConstructor: Constructor<GroupDto> = this.constructorRef
                ?: GroupDto::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, List::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Arguments follow the constructor's parameter order, then the mask and a null marker;
            // an absent clientId or members is passed as null and replaced by its default because
            // its bit is still set.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                ownerId ?: throw Util.missingProperty("ownerId", "ownerId", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                clientId,
                role ?: throw Util.missingProperty("role", "role", reader),
                status ?: throw Util.missingProperty("status", "status", reader),
                members,
                createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
                mask0,
                null
            )
        }
    }

    /**
     * A null GroupDto is rejected, but a null clientId is written as a JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: GroupDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("ownerId")
        stringAdapter.toJson(writer, value_.ownerId)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("clientId")
        nullableStringAdapter.toJson(writer, value_.clientId)
        writer.name("role")
        stringAdapter.toJson(writer, value_.role)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("members")
        listOfGroupMemberDtoAdapter.toJson(writer, value_.members)
        writer.name("createdAt")
        stringAdapter.toJson(writer, value_.createdAt)
        writer.endObject()
    }


}
