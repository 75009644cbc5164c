// Stand-in for the terminal's launcher: given the "cielo.launcher.CHECKOUT" or
// "cielo.launcher.CANCEL" intent that the library started, it pays or cancels through the
// order-service stand-in and broadcasts the answer as the terminal does. No card is read.
package terminal

import android.content.Context
import android.content.Intent
import cielo.orders.aidl.IRemoteOrderService
import cielo.orders.aidl.ParcelableOrder
import cielo.orders.aidl.ParcelableTransaction
import cielo.orders.domain.Status
import com.google.gson.Gson
import java.util.Date
import java.util.UUID
import kotlin.random.Random

class LauncherStub(private val context: Context, private val orderService: IRemoteOrderService) {

    fun handle(intent: Intent) {
        val order = orderService.retrieveOrderById(intent.getStringExtra("ORDER_ID") ?: "")
        when (intent.action) {
            "cielo.launcher.CHECKOUT" -> checkout(intent, order)
            "cielo.launcher.CANCEL" -> cancel(intent, order)
        }
    }

    private fun checkout(intent: Intent, order: ParcelableOrder?) {
        if (order == null) {
            broadcast(Intent("cielo.sdk.PAYMENT_FAILED").putExtra("MESSAGE", "Pedido não encontrado."))
            return
        }
        broadcast(Intent("cielo.sdk.PAYMENT_STARTED"))
        val amount = intent.getLongExtra("AMOUNT", 0).takeIf { it > 0 } ?: order.pendingAmount()
        val fields = mapOf(
            "status" to "PAID",
            "primaryCode" to intent.getStringExtra("PRIMARY_CODE"),
            "secondaryCode" to intent.getStringExtra("SECONDARY_CODE")
        )
        order.transactions = order.transactions + ParcelableTransaction(
            UUID.randomUUID().toString(), UUID.randomUUID().toString(), "", code(), code(),
            "", "", "", amount, requestDate = Date(), paymentFields = Gson().toJson(fields)
        )
        order.paidAmount = order.transactions.sumOf { it.amount }
        order.pendingAmount = order.pendingAmount()
        if (order.pendingAmount == 0L) order.status = Status.PAID
        orderService.update(order)
        broadcast(Intent("cielo.sdk.ON_PAYMENT").putExtra("PAYMENT", order))
    }

    private fun cancel(intent: Intent, order: ParcelableOrder?) {
        val transaction = order?.transactions?.firstOrNull {
            it.cieloCode == intent.getStringExtra("CIELO_CODE") && it.authCode == intent.getStringExtra("AUTH_CODE")
        }
        if (transaction == null) {
            broadcast(Intent("cielo.sdk.cancel.ON_FAILED").putExtra("MESSAGE", "Transação não encontrada."))
            return
        }
        transaction.paymentFields = Gson().toJson(mapOf("status" to "CANCELED"))
        order.status = Status.CANCELED
        orderService.update(order)
        broadcast(Intent("cielo.sdk.cancel.ON_SUCCESS").putExtra("CANCELLATION", order))
    }

    private fun ParcelableOrder.pendingAmount() = (amount - transactions.sumOf { it.amount }).coerceAtLeast(0)

    private fun code() = Random.nextInt(100000, 1000000).toString()

    private fun broadcast(intent: Intent) = context.sendBroadcast(intent)
}
