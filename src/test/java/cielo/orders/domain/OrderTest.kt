/*
 * Tests the order domain on its own, with no terminal. Each test builds an `Order` from a
 * `ParcelableOrder` through the `order` helper and then checks several things. It checks which
 * status moves are allowed and what status each one reaches. It checks that item edits change the
 * price and only work while the order is open, and that the paid and pending amounts come from the
 * transactions. It also checks the messages thrown when a request is missing fields.
 */
package cielo.orders.domain

import cielo.orders.aidl.ParcelableOrder
import cielo.orders.aidl.ParcelableTransaction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import java.security.InvalidParameterException

class OrderTest {

    /**
     * Builds an order with id "o-1" in the given status, with one transaction for each value in
     * `paid`, whose last argument is that amount. With the defaults the order has amount 0 and no
     * payments.
     */
    private fun order(status: Status, amount: Long = 0, vararg paid: Long) = Order(
        ParcelableOrder(
            "o-1", "1", "ref", status, items = emptyList(), notes = "",
            transactions = paid.map { ParcelableTransaction("t", "e", "", "123", "456", "", "", "", it) },
            amount = amount, type = null
        )
    )

    @Test
    fun statusRulesDecideEachMove() {
        val moves: Map<String, (Order) -> Boolean> = mapOf(
            "place" to { it.place() },
            "markAsPaid" to { it.markAsPaid() },
            "markAsApproved" to { it.markAsApproved() },
            "markAsRejected" to { it.markAsRejected() },
            "cancel" to { it.cancel() },
            "close" to { it.close() },
            "reenter" to { it.reenter() },
        )
        // Keys must match those of `moves`, since `getValue` throws for a missing name.
        val allowed = mapOf(
            "place" to setOf(Status.DRAFT, Status.RE_ENTERED, Status.ENTERED),
            "markAsPaid" to setOf(Status.ENTERED, Status.APPROVED),
            "markAsApproved" to setOf(Status.ENTERED),
            "markAsRejected" to setOf(Status.ENTERED),
            "cancel" to setOf(Status.ENTERED, Status.APPROVED, Status.PAID),
            "close" to setOf(Status.PAID),
            "reenter" to setOf(Status.ENTERED, Status.REJECTED, Status.CANCELED),
        )
        val reached = mapOf(
            "place" to Status.ENTERED, "markAsPaid" to Status.PAID, "markAsApproved" to Status.APPROVED,
            "markAsRejected" to Status.REJECTED, "cancel" to Status.CANCELED, "close" to Status.CLOSED,
            "reenter" to Status.RE_ENTERED,
        )
        for ((name, move) in moves) for (status in Status.values()) {
            val order = order(status)
            val expected = status in allowed.getValue(name)
            // The message names the move and start status, so a failure points at one cell of the
            // table.
            assertEquals("$name from $status", expected, move(order))
            assertEquals("$name from $status", if (expected) reached.getValue(name) else status, order.status)
        }
    }

    @Test
    fun itemsAreEditedOnlyWhileTheOrderIsOpen() {
        val order = order(Status.DRAFT)
        // 450 × 2 gives the price of 900 checked next.
        val coffee = order.addItem("sku-1", "Café", 450, 2, "UN")!!
        assertEquals(900L, order.price)
        // A blank SKU is refused with an exception rather than a null result.
        assertThrows(InvalidParameterException::class.java) { order.addItem("", "Sem SKU", 1, 1, "UN") }
        // The quantity methods look items up by item id, not by SKU, so the SKU finds nothing and
        // yields null.
        assertNull(order.increaseQuantity("sku-1"))
        assertEquals(3, order.increaseQuantity(coffee.id)!!.quantity)
        order.decreaseQuantity(coffee.id)
        order.decreaseQuantity(coffee.id)
        // Quantity goes 3 → 2 → 1, and this third decrease removes the item and returns null,
        // which leaves the list empty.
        assertNull(order.decreaseQuantity(coffee.id))
        assertEquals(emptyList<Item>(), order.items)

        val placed = order(Status.ENTERED)
        // Once the order is ENTERED, edits are refused: `addItem` returns null and
        // `removeAllItems` returns false.
        assertNull(placed.addItem("sku-1", "Café", 450, 1, "UN"))
        assertEquals(false, placed.removeAllItems())
        // A null `type` in the parcelable reads back as PAYMENT.
        assertEquals(OrderType.PAYMENT, placed.type)
    }

    @Test
    fun everyItemEditRecomputesThePrice() {
        val order = order(Status.DRAFT)
        val coffee = order.addItem("sku-1", "Café", 450, 2, "UN")!!
        val bread = order.addItem("sku-2", "Pão", 300, 1, "UN")!!
        order.increaseQuantity(coffee.id)
        // 450 × 3 + 300 × 1 = 1650.
        assertEquals(1650L, order.price)
        order.decreaseQuantity(bread.id)
        // Bread drops from 1 to 0 and is removed, leaving 450 × 3 = 1350.
        assertEquals(1350L, order.price)
        order.removeItem(coffee.id)
        assertEquals(0L, order.price)
        order.addItem("sku-3", "Leite", 500, 1, "UN")
        // Clearing the list brings the price back to 0 even after a new item was added.
        order.removeAllItems()
        assertEquals(0L, order.price)
    }

    @Test
    fun paidAndPendingAmountsComeFromThePayments() {
        // 500 + 700 = 1200 paid.
        assertEquals(1200L, order(Status.ENTERED, 2000, 500, 700).paidAmount())
        // 2000 − 1200 = 800 still due.
        assertEquals(800L, order(Status.ENTERED, 2000, 500, 700).pendingAmount())
        // Paying 1200 on a 1000 order leaves 0 pending, not a negative amount.
        assertEquals(0L, order(Status.ENTERED, 1000, 1200).pendingAmount())
    }

    @Test
    fun requestsRefuseMissingFields() {
        assertEquals(
            "Order ID não pode ser nulo.",
            assertThrows(InvalidParameterException::class.java) { CheckoutRequest.Builder().amount(10).build() }.message
        )
        // Fourteen non-blank fields with only index 5 set to a single space, so only that argument
        // breaks the blank check.
        val fields = List(14) { "x" }.toMutableList().apply { this[5] = " " }
        val e = assertThrows(IllegalArgumentException::class.java) {
            SubAcquirer(fields[0], fields[1], fields[2], fields[3], fields[4], fields[5], fields[6], fields[7], fields[8], fields[9], fields[10], fields[11], fields[12], fields[13])
        }
        // The sixth constructor argument is reported as "state", and whitespace alone counts as
        // blank.
        assertEquals("state cannot be blank", e.message)
    }
}
