/*
 * Converts UserDto to and from a JSON object with six named fields, reusing one Moshi adapter per
 * value type. fromJson reads names in any order into locals, rejects nulls for required fields,
 * and tracks which defaulted fields appeared in a bitmask. That mask decides between the plain
 * constructor and a cached reflective one that applies defaults. toJson writes all six fields in a
 * fixed order.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserDtoJsonAdapter(moshi: Moshi) : JsonAdapter<UserDto>() {

    /**
     * The position of each name is the branch number in fromJson's when, so reordering this list
     * must be mirrored there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "email",
        "displayName",
        "createdAt",
        "emailVerified",
        "avatarUrl",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id",
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType,
        emptySet(),
        "emailVerified",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "avatarUrl",
    )

    /**
     * Filled on first use and reused; two threads racing on the first call may each look it up,
     * and either result is stored.
     */
    @Volatile
    private var constructorRef: Constructor<UserDto>? = null

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("UserDto").append(')')
    }

    override fun fromJson(reader: JsonReader): UserDto {
        var id: String? = null
        var email: String? = null
        var displayName: String? = null
        var createdAt: String? = null
        // This false only fills the primitive slot when the field is absent, because the default
        // from UserDto is then used instead.
        var emailVerified: Boolean? = false
        var avatarUrl: String? = null
        // All bits start set, and reading emailVerified clears 0x10 while reading avatarUrl clears
        // 0x20; a key that appears twice keeps its last value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed and ignored, so extra server fields do not fail
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a required field throws here, while a missing key is
                // only caught after endObject.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id", "id", reader,
                )
                1 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "email", "email", reader,
                )
                2 -> displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "displayName", "displayName", reader,
                )
                3 -> createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "createdAt", "createdAt", reader,
                )
                4 -> {
                    emailVerified = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "emailVerified", "emailVerified", reader,
                    )
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    avatarUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFCF is -1 with both 0x30 bits cleared, so this branch runs only when both
        // emailVerified and avatarUrl were read; if only emailVerified came, mask0 is 0xFFFFFFEF
        // and the else path runs.
        if (mask0 == 0xFFFFFFCF.toInt()) {
            // All parameters with defaults are set, call the constructor directly
            return UserDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                email = email ?: throw Util.missingProperty("email", "email", reader),
                displayName = displayName ?: throw Util.missingProperty("displayName",
                        "displayName", reader),
                createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
                emailVerified = emailVerified!!,
                avatarUrl = avatarUrl,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<UserDto> = this.constructorRef ?:
                UserDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // The synthetic constructor uses the default for every parameter whose mask bit is
            // still set, and the trailing null fills the marker slot.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                email ?: throw Util.missingProperty("email", "email", reader),
                displayName ?: throw Util.missingProperty("displayName", "displayName", reader),
                createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
                emailVerified,
                avatarUrl,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: UserDto?) {
        if (value == null) {
            // Null is rejected rather than written, so callers needing null output must wrap this
            // adapter.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every field is written, including a null avatarUrl, which goes through the nullable
        // adapter.
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("displayName")
        stringAdapter.toJson(writer, value.displayName)
        writer.name("createdAt")
        stringAdapter.toJson(writer, value.createdAt)
        writer.name("emailVerified")
        booleanAdapter.toJson(writer, value.emailVerified)
        writer.name("avatarUrl")
        nullableStringAdapter.toJson(writer, value.avatarUrl)
        writer.endObject()
    }
}
