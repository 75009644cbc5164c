/*
 * Converts a domain Order into the ParcelableOrder for the order service, adding the client id and
 * access token and mapping each item and each payment to its parcel form.
 */
package cielo.sdk.order.utils

import cielo.orders.aidl.ParcelableItem
import cielo.orders.aidl.ParcelableOrder
import cielo.orders.aidl.ParcelableTransaction
import cielo.orders.domain.Credentials
import cielo.orders.domain.Order

/**
 * The parcel that the order service stores for this order, signed with the credentials.
 */
fun Order.toParcelable(credentials: Credentials) = ParcelableOrder(
    id, number, reference, status, credentials.clientID, credentials.accessToken, createdAt,
    releaseDate, updatedAt,
    items.map {
        ParcelableItem(it.id, it.sku, it.name, it.description, it.unitPrice, it.amount, it.quantity, it.unitOfMeasure, it.details, it.reference)
    },
    notes,
    payments.map {
        // Only the listed fields are copied, so requestDate stays null and paymentFields stays
        // "{}".
        ParcelableTransaction(it.id, it.externalId, it.description, it.cieloCode, it.authCode, it.brand, it.mask, it.terminal, it.amount, accessKey = it.accessKey)
    },
    price, pendingAmount, paidAmount, type
)
