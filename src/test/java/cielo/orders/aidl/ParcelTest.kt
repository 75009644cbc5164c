/*
 * Checks with Robolectric that the parcelable types survive a write and read through a real
 * Parcel. Every test uses roundTrip, which writes the value, rewinds the parcel and rebuilds the
 * value through the type's CREATOR, and then compares fields. One test sends an order inside a
 * page of results, one compares terminal responses whole by equality, and the last checks every
 * field of a sub-acquirer and a Mifare request, comparing arrays by content.
 */
package cielo.orders.aidl

import android.os.Parcel
import android.os.Parcelable
import cielo.orders.domain.Order
import cielo.orders.domain.Status
import cielo.orders.domain.SubAcquirer
import cielo.orders.domain.extension.toParcelableSubAcquirer
import cielo.sdk.mifare.MifareRequest
import cielo.sdk.servicesintent.model.MerchantDataResponse
import cielo.sdk.servicesintent.model.PrimaryProductResponse
import cielo.sdk.servicesintent.model.SecondaryProductResponse
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

/**
 * Robolectric supplies a working Parcel, which the plain JVM lacks.
 */
@RunWith(RobolectricTestRunner::class)
class ParcelTest {

    private fun <T : Parcelable> roundTrip(value: T, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        try {
            value.writeToParcel(parcel, 0)
            // Rewinds to the start; without this, createFromParcel would read from the end of the
            // written data.
            parcel.setDataPosition(0)
            return creator.createFromParcel(parcel)
        } finally {
            // Returns the parcel to the pool even when reading throws.
            parcel.recycle()
        }
    }

    @Test
    fun ordersCrossWithTheirItemsAndTransactions() {
        val sent = ParcelableOrder(
            "o-1", "7", "mesa 4", Status.PAID, "client", "secret", Date(1000), null, Date(2000),
            listOf(ParcelableItem("i-1", "sku-1", "Café", "", 450, 900, 2, "UN")),
            "sem açúcar",
            listOf(ParcelableTransaction("t-1", "e-1", "", "123", "456", "VISA", "****1234", "77", 900, "client", Date(3000), """{"status":"PAID","card":{"holder":"ANA"}}""")),
            900, 0, 900, null
        )
        // The order is nested in ParcelableResultOrders, so the page's own writing of its list is
        // exercised as well.
        val page = roundTrip(ParcelableResultOrders(listOf(sent), 0, 1, 1), ParcelableResultOrders.CREATOR)
        val order = Order(page.results.single())

        assertEquals(listOf("o-1", "7", "mesa 4", Status.PAID, "sem açúcar", 900L), listOf(order.id, order.number, order.reference, order.status, order.notes, order.paidAmount))
        assertEquals(listOf("i-1", "sku-1", 900L), order.items.single().let { listOf(it.id, it.sku, it.amount) })
        val payment = order.payments.single()
        assertEquals(listOf("123", "456", "VISA", "****1234", 900L, "client"), listOf(payment.cieloCode, payment.authCode, payment.brand, payment.mask, payment.amount, payment.accessKey))
        // The JSON text comes back as a flat map, with the nested holder key joined by a dot into
        // "card.holder".
        assertEquals(mapOf("status" to "PAID", "card.holder" to "ANA"), payment.paymentFields)
        assertEquals(Date(3000), page.results.single().transactions.single().requestDate)
    }

    @Test
    fun terminalResponsesCrossWhole() {
        val product = PrimaryProductResponse(1, "1000", "CREDITO", listOf(SecondaryProductResponse(11, "1", "A VISTA")))
        assertEquals(product, roundTrip(product, PrimaryProductResponse.CREATOR))
        val merchant = MerchantDataResponse("1020", null)
        assertEquals(merchant, roundTrip(merchant, MerchantDataResponse.CREATOR))
    }

    @Test
    fun requestsCrossWithEveryField() {
        // Distinct values f0 to f13 make any swapped position show up as a mismatch.
        val fields = List(14) { "f$it" }
        val subAcquirer = SubAcquirer(fields[0], fields[1], fields[2], fields[3], fields[4], fields[5], fields[6], fields[7], fields[8], fields[9], fields[10], fields[11], fields[12], fields[13])
        val sent = roundTrip(subAcquirer.toParcelableSubAcquirer(), ParcelableSubAcquirer.CREATOR)
        assertEquals(fields, with(sent) {
            listOf(softDescriptor, terminalId, merchantCode, city, telephone, state, postalCode, address, identifier, merchantCategoryCode, countryCode, informationType, document, ibgeCode)
        })

        val request = roundTrip(MifareRequest(5, "B", byteArrayOf(1, 2), byteArrayOf(3), 40, 6), MifareRequest.CREATOR)
        assertEquals(listOf(5, "B", 40, 6), listOf(request.block, request.keyType, request.value, request.otherBlock))
        // assertArrayEquals is needed because ByteArray equality compares references.
        assertArrayEquals(byteArrayOf(1, 2), request.key)
        assertArrayEquals(byteArrayOf(3), request.data)
    }
}
