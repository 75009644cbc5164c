/*
 * Runs the card operations of `Mifare` against the terminal's cashless service. Each operation
 * goes through `call`, which passes a callback and pumps the terminal until that callback fires.
 * The tests check detection, authentication, block writes, reads, backups and value changes. They
 * also check that refusals arrive through `onError` and are reported to the event tracker, which
 * records "category action" strings.
 */
package cielo.sdk.mifare

import cielo.sdk.Terminal
import cielo.sdk.monitoring.Category
import cielo.sdk.monitoring.EventTracker
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MifareTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own terminal and card state.
     */
    private val terminal = Terminal()
    private val events = mutableListOf<String>()
    private val tracker = object : EventTracker {
        override fun trackEvent(category: Category, action: String, details: String?) { events += "$category $action" }
    }
    private val mifare = Mifare(terminal.app, tracker)
    /**
     * The key that the cashless service accepts for authentication in these tests.
     */
    private val key = ByteArray(6) { 0xFF.toByte() }

    @After
    fun tearDown() = terminal.close()

    /** The reply: the data on success, or the error message. */
    private fun call(operation: (MifareCallback) -> Unit): Any? {
        // `Unit` marks "no reply yet", because `onSuccess` may deliver null data and null can't
        // serve as the marker.
        var reply: Any? = Unit
        operation(object : MifareCallback {
            override fun onSuccess(data: ByteArray?) { reply = data }
            override fun onError(message: String) { reply = message }
        })
        terminal.runUntil { reply != Unit }
        return reply
    }

    @Test
    fun detectAuthenticateWriteAndReadBack() {
        // Detection returns the card id that the cashless service reports.
        assertArrayEquals(terminal.cashless.cardId, call { mifare.detect(it) } as ByteArray)
        // A successful authentication replies with null data.
        assertEquals(null, call { mifare.authenticate(MifareRequest(9, key = key), it) })
        // A full 16-byte block holding 0 to 15.
        val data = ByteArray(16) { it.toByte() }
        assertEquals(null, call { mifare.writeData(MifareRequest(9, data = data), it) })
        assertArrayEquals(data, call { mifare.readData(MifareRequest(9), it) } as ByteArray)
        // Backup copies block 9 into block 10, so reading block 10 returns the same bytes.
        assertEquals(null, call { mifare.backup(MifareRequest(9, otherBlock = 10), it) })
        assertArrayEquals(data, call { mifare.readData(MifareRequest(10), it) } as ByteArray)
    }

    @Test
    fun incrementAndDecrementChangeAValueBlock() {
        call { mifare.authenticate(MifareRequest(4, key = key), it) }
        call { mifare.increment(MifareRequest(4, value = 300), it) }
        call { mifare.decrement(MifareRequest(4, value = 45), it) }
        val block = call { mifare.readData(MifareRequest(4), it) } as ByteArray
        // 300 − 45 = 255, stored in the first four bytes low byte first as 255, 0, 0, 0.
        assertArrayEquals(byteArrayOf(255.toByte(), 0, 0, 0), block.copyOf(4))
    }

    @Test
    fun refusedOperationsReachOnErrorAndAreTracked() {
        // Reading before any authentication is refused with this message.
        assertEquals("Setor não autenticado.", call { mifare.readData(MifareRequest(1), it) })
        // A key other than the accepted one fails authentication.
        assertEquals("Falha na autenticação do setor.", call { mifare.authenticate(MifareRequest(1, key = ByteArray(6)), it) })
        call { mifare.authenticate(MifareRequest(1, key = key), it) }
        call { mifare.deactivate(it) }
        // Deactivation drops the earlier authentication, so the restore that follows is refused.
        assertEquals("Setor não autenticado.", call { mifare.restore(MifareRequest(1, otherBlock = 2), it) })
        // A failing operation records the call, the completed call and then the error, all in the
        // MIFARE category.
        assertEquals(listOf("MIFARE Chamando serviço", "MIFARE Serviço chamado", "MIFARE onError"), events.take(3))
    }
}
