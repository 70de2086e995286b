/*
 * Serializes values to JSON and parses JSON into a given class, building a new Jackson Kotlin
 * mapper for each call.
 */
package jp.co.valmera.appkit.services

import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper

object JsonMapper {

    fun toJson(value: Any): String {
        return jacksonObjectMapper().writeValueAsString(value)
    }

    fun fromJson(content: String, valueType: Class<*>): Any? {
        return jacksonObjectMapper().readValue(content, valueType)
    }
}
