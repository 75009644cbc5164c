package cielo.orders.domain

import cielo.orders.aidl.ParcelableResultOrders
import java.io.Serializable

/**
 * One page of orders, built from the order service's parcel.
 */
class ResultOrders(parcelableResultOrders: ParcelableResultOrders) : Serializable {
    val results: List<Order> = parcelableResultOrders.results.map { Order(it) }
    val currentPage: Int = parcelableResultOrders.currentPage
    val totalItems: Int = parcelableResultOrders.totalItems
    val totalPages: Int = parcelableResultOrders.totalPages
}
