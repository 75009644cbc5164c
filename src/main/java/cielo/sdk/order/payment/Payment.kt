package cielo.sdk.order.payment

import com.google.gson.JsonObject

/**
 * Nested objects become dotted keys, so {"a":{"b":1}} gives "a.b" → "1".
 */
private fun JsonObject.flattenAttributes(prefix: String = ""): HashMap<String, String> {
    val destinationMap = HashMap<String, String>()

    entrySet().forEach { (key, value) ->
        if (value is JsonObject) {
            destinationMap.putAll(value.flattenAttributes("$prefix$key."))
        } else {
            destinationMap["$prefix$key"] = value.asString
        }
    }

    return destinationMap
}

/**
 * A missing attribute gives "".
 */
private fun JsonObject.attr(name: String) = get(name)?.asString ?: ""
