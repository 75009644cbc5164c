/*
 * Mutable order model built from a ParcelableOrder, holding items, payments and a status that
 * gates changes. Each status transition asks the current Status whether the move is allowed, and
 * only then assigns the new status, returning the outcome as a Boolean. Item edits change the
 * items list and then call updateAmount(), which recomputes price as the sum of item amounts.
 * paidAmount() and pendingAmount() derive totals from the payments on every call.
 */
package cielo.orders.domain

import cielo.orders.aidl.ParcelableOrder
import cielo.sdk.order.payment.Payment
import java.io.Serializable
import java.security.InvalidParameterException
import java.util.Date

class Order(parcelabelOrder: ParcelableOrder) : Serializable {
    val id: String
    var price: Long
        private set
    var reference: String = ""
    var paidAmount: Long
        private set
    var pendingAmount: Long
        private set
    var number: String = ""
    var notes: String = ""
    var status: Status
        private set
    val createdAt: Date
    var updatedAt: Date
    val items: MutableList<Item>
    val releaseDate: Date?

    val type: OrderType
    val payments: MutableList<Payment>

    //<editor-fold desc="Public Methods">
    fun markAsPaid() = status.allowMarkAsPaid() && changeStatus(Status.PAID)
    /**
     * As in the other transitions, && skips changeStatus when the check fails; changeStatus
     * returns true, so the result equals the allow check.
     */
    fun cancel() = status.allowCancellation() && changeStatus(Status.CANCELED)
    fun markAsRejected() = status.allowRejection() && changeStatus(Status.REJECTED)
    fun markAsApproved() = status.allowApproval() && changeStatus(Status.APPROVED)
    fun close() = status.allowClosing() && changeStatus(Status.CLOSED)
    fun reenter() = status.allowReEntering() && changeStatus(Status.RE_ENTERED)
    fun place(): Boolean {
        // An order that is already ENTERED counts as placed without consulting allowEntering().
        if (status == Status.ENTERED) return true
        return status.allowEntering() && changeStatus(Status.ENTERED)
    }
    fun addItem(sku: String, name: String, unitPrice: Long, quantity: Int, unitOfMeasure: String): Item? {
        // Returns null rather than throwing when the status forbids editing; the SKU check runs
        // only after this.
        if (!status.allowItemEdition()) return null
        if (sku.isEmpty()) {
            throw InvalidParameterException("Parâmetro SKU Não pode estar vazio ou nulo.")
        } else {
            val item = Item(sku, name, unitPrice, quantity, unitOfMeasure)
            items.add(item)
            updateAmount()
            return item
        }
    }

    fun removeItem(itemId: String): Boolean {
        val item: Item = findItemById(itemId) ?: return false

        items.remove(item)
        updateAmount()
        return true
    }

    fun increaseQuantity(itemId: String): Item? {
        if (!status.allowItemEdition()) return null
        val item = findItemById(itemId)
        item?.increaseQuantity()
        updateAmount()

        return item
    }

    fun decreaseQuantity(itemId: String): Item? {
        val item = findItemById(itemId)
        item?.decreaseQuantity()
        updateAmount()

        // Elvis binds tighter than <, so a missing item compares as 0. For example, an item at
        // quantity 1 drops to 0 here, is removed, and null is returned.
        if (item?.quantity ?: 0 < 1) {
            items.remove(item)
            return null
        }

        return item
    }

    fun pendingAmount(): Long {
        // paidAmount() also refreshes the stored paidAmount. For example, price 1000 with payments
        // totalling 1200 gives -200, which is clamped to 0.
        val pending = price - paidAmount()
        return if (pending <= 0) 0 else pending
    }

    fun paidAmount(): Long {
        paidAmount = payments.sumOf { it.amount }
        return paidAmount
    }

    fun removeAllItems(): Boolean {
        if (status.allowItemEdition()) {
            items.clear()
            updateAmount()
            return true
        }

        return false
    }

    fun updateAmount() {
        // For example, items of 2 × 350 and 1 × 100 give a price of 800.
        price = items.sumOf { it.amount }
    }
    //</editor-fold>

    //<editor-fold desc="Private Methods">
    private fun changeStatus(status: Status): Boolean {
        this.status = status
        return true
    }

    private fun findItemById(itemId: String) = items.firstOrNull { it.id == itemId }

    //</editor-fold>

    init {
        this.id = parcelabelOrder.id
        // price is taken from the parcel as-is and is not recomputed from the items until
        // updateAmount() runs.
        this.price = parcelabelOrder.amount
        this.reference = parcelabelOrder.reference
        this.paidAmount = parcelabelOrder.paidAmount
        this.pendingAmount = parcelabelOrder.pendingAmount
        this.number = parcelabelOrder.number
        this.notes = parcelabelOrder.notes
        this.status = parcelabelOrder.status
        // A missing timestamp falls back to the current time.
        this.createdAt = parcelabelOrder.createdAt ?: Date()
        this.updatedAt = parcelabelOrder.lastModificationDate ?: Date()
        this.items = mutableListOf()
        this.releaseDate = null
        type = parcelabelOrder.type ?: OrderType.PAYMENT

        for (item in parcelabelOrder.items) {
            // The parcel's item id is passed through, so item IDs stay stable across conversion
            // and findItemById keeps matching them.
            this.items.add(Item(item.sku, item.name, item.unitPrice, item.quantity, item.unitOfMeasure, item.id))
        }

        this.payments = mutableListOf()
        for (payment in parcelabelOrder.transactions) {
            this.payments.add(Payment(payment))
        }
    }
}
