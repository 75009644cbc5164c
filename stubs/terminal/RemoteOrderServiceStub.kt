// Stand-in for the terminal's order service (the IRemoteOrderService binder behind
// "cielo.launcher.REMOTE_ORDER"): it keeps the orders in memory, in the order they were created.
package terminal

import cielo.orders.aidl.IRemoteOrderService
import cielo.orders.aidl.ParcelableOrder
import cielo.orders.aidl.ParcelableResultOrders
import cielo.orders.domain.OrderType
import cielo.orders.domain.Status
import java.util.Date
import java.util.UUID

class RemoteOrderServiceStub : IRemoteOrderService.Stub() {
    private val orders = linkedMapOf<String, ParcelableOrder>()

    override fun createDraftOrder(reference: String): ParcelableOrder {
        val order = ParcelableOrder(
            id = UUID.randomUUID().toString(),
            number = (orders.size + 1).toString(),
            reference = reference,
            status = Status.DRAFT,
            createdAt = Date(),
            lastModificationDate = Date(),
            items = emptyList(),
            notes = "",
            transactions = emptyList(),
            type = OrderType.PAYMENT
        )
        orders[order.id] = order
        return order
    }

    override fun update(order: ParcelableOrder): Boolean {
        order.lastModificationDate = Date()
        orders[order.id] = order
        return true
    }

    override fun retrieveOrderById(id: String): ParcelableOrder? = orders[id]

    override fun findOrder(amount: Long, cieloCode: String, authCode: String): ParcelableOrder? =
        orders.values.firstOrNull { order ->
            order.transactions.any { it.amount == amount && it.cieloCode == cieloCode && it.authCode == authCode }
        }

    /**
     * Pages count from 0.
     */
    override fun retrieveOrders(pageSize: Int, page: Int): ParcelableResultOrders {
        val all = orders.values.toList()
        return ParcelableResultOrders(
            all.drop(page * pageSize).take(pageSize),
            page,
            all.size,
            (all.size + pageSize - 1) / pageSize
        )
    }

    /**
     * There is no server behind the stand-in: the orders it holds are already the newest.
     */
    override fun refreshOrdersFromServer() = Unit
}
