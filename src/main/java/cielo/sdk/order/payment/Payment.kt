/*
 * Copies a transaction from the order service into a serializable Payment, flattening its nested
 * payment JSON into a single-level string map.
 */
package cielo.sdk.order.payment

import cielo.orders.aidl.ParcelableTransaction
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.Serializable

/**
 * Nested objects become dotted keys, so {"a":{"b":"1"},"c":2} gives a.b=1 and c=2. Any other value
 * goes through asString, which throws for JSON null or for an array not holding exactly one
 * element.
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

private fun JsonObject.attr(name: String) = get(name)?.asString ?: ""

/**
 * A transaction of an order, as the order service reports it. paymentFields is the transaction's
 * payment JSON, flattened.
 */
class Payment(transaction: ParcelableTransaction) : Serializable {
    val id: String = transaction.id
    val externalId: String = transaction.externalId
    val description: String = transaction.description
    val cieloCode: String = transaction.cieloCode
    val authCode: String = transaction.authCode
    val brand: String = transaction.brand
    val mask: String = transaction.mask
    val terminal: String = transaction.terminal
    val amount: Long = transaction.amount
    val accessKey: String? = transaction.accessKey
    /**
     * Parsing runs in the constructor, so a payload that is not a JSON object makes construction
     * throw.
     */
    val paymentFields: HashMap<String, String> =
        JsonParser.parseString(transaction.paymentFields).asJsonObject.flattenAttributes()
}
