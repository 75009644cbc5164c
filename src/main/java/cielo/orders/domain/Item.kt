/*
 * Serializable order line whose total is derived from quantity and unit price, with the quantity
 * adjusted in place.
 */
package cielo.orders.domain

import java.io.Serializable
import java.util.UUID

class Item(
    var sku: String,
    var name: String,
    var unitPrice: Long,
    var quantity: Int,
    var unitOfMeasure: String,
    val id: String = UUID.randomUUID().toString() ) : Serializable {

    var description: String = ""
    var reference: String = ""
    var details : String = ""

    /**
     * Recomputed on every read, e.g. quantity 3 and unitPrice 250 give 750.
     */
    val amount: Long
        get() = quantity * unitPrice

    @JvmOverloads
    fun increaseQuantity( quantity: Int = 1 ) {
        this.quantity += quantity
    }

    @JvmOverloads
    fun decreaseQuantity(  quantity: Int = 1 ) {
        // The decrement only happens while the current quantity is positive.
        if ( this.quantity > 0 ) {
            this.quantity -= quantity
        }
    }
}
