/*
 * Checks the utility helpers against the terminal's providers and the version system property.
 * Typed preferences are stored and read back with their defaults. Payment codes are resolved from
 * the product rows, and product rows are swapped with `provide` or cleared by setting up an empty
 * provider. The LIO version flags follow the property, which `tearDown` clears so later tests see
 * the default.
 */
package cielo.sdk.utils

import cielo.sdk.Terminal
import cielo.sdk.order.payment.PaymentCode
import cielo.sdk.order.payment.PaymentMethod
import cielo.sdk.order.utils.getPaymentCodes
import cielo.sdk.order.utils.getPaymentTypes
import cielo.sdk.order.utils.isLioV2
import cielo.sdk.order.utils.isLioV3
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import terminal.SingleRowProvider
import java.security.InvalidParameterException

@RunWith(RobolectricTestRunner::class)
class UtilsTest {
    private val terminal = Terminal()

    @After
    fun tearDown() {
        terminal.close()
        System.clearProperty("cielo.lio.version")
    }

    @Test
    fun preferencesKeepEachTypeAndDefault() {
        val preferences = PreferenceHelper.create(terminal.app, "sdk")
        preferences.set("name", "loja")
        preferences.set("count", 3)
        preferences.set("on", true)
        preferences.set("rate", 1.5f)
        preferences.set("total", 10L)
        assertEquals(listOf("loja", 3, true, 1.5f, 10L), listOf(preferences.get<String>("name"), preferences.get<Int>("count"), preferences.get<Boolean>("on"), preferences.get<Float>("rate"), preferences.get<Long>("total")))
        // Missing keys read as "" for String, -1 for Int and false for Boolean, or as the explicit
        // default given, here 7L.
        assertEquals(listOf("", -1, false, 7L), listOf(preferences.get<String>("none"), preferences.get<Int>("none"), preferences.get<Boolean>("none"), preferences.get("none", 7L)))
        preferences.set("name", null)
        // A key set to null reads back as the String default.
        assertEquals("", preferences.get<String>("name"))
        // Types the helper doesn't store, such as a List, are refused.
        assertThrows(UnsupportedOperationException::class.java) { preferences.set("list", listOf(1)) }
    }

    @Test
    fun paymentCodesComeFromTheTerminalsProducts() {
        // Administrator installments on credit resolve to primary "1000" and secondary "3".
        assertEquals(PaymentMethod("1000", "3"), getPaymentCodes(terminal.app, PaymentCode.CREDITO_PARCELADO_ADM))
        assertEquals(PaymentMethod("2000", "1"), getPaymentCodes(terminal.app, PaymentCode.DEBITO_AVISTA))
        // A null payment code is refused with an exception.
        assertThrows(InvalidParameterException::class.java) { getPaymentCodes(terminal.app, null) }
        terminal.provide("cielo.products.consult.provider/productInfo", "PRODUCTS_DATA" to """[{"id":4,"code":"4000","name":"CARTAO LOJA","secondaryProducts":[
            {"id":42,"code":"2","name":"PARCELADO LOJA"},{"id":43,"code":"3","name":"PARCELADO BANCO"}]}]""")
        // With the replaced product list, the store-card installment code resolves to "4000" and
        // "2".
        assertEquals(PaymentMethod("4000", "2"), getPaymentCodes(terminal.app, PaymentCode.CARTAO_LOJA_PARCELADO))
        // A fresh provider with no row inserted, so no payment types are found.
        Robolectric.setupContentProvider(SingleRowProvider::class.java, "cielo.products.consult.provider")
        assertEquals(0, getPaymentTypes(terminal.app).size)
    }

    @Test
    fun lioVersionComesFromTheSetting() {
        // With the property unset, neither version flag is true.
        assertEquals(listOf(false, false), listOf(isLioV2(), isLioV3()))
        System.setProperty("cielo.lio.version", "V3")
        assertEquals(listOf(false, true), listOf(isLioV2(), isLioV3()))
    }
}
