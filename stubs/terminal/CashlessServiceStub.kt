// Stand-in for the terminal's cashless service and one Mifare Classic card in its reader: given
// the "cielo.lio.cashless.mifare.*" intent that the library started, it acts on the card held in
// memory and broadcasts the reply to the request's cbAction.
package terminal

import android.content.Context
import android.content.Intent
import cielo.sdk.mifare.MifareRequest
import java.nio.ByteBuffer
import java.nio.ByteOrder

class CashlessServiceStub(private val context: Context) {
    /** The card: its id, 64 blocks of 16 bytes, and one key for each sector of 4 blocks. */
    val cardId = byteArrayOf(0x04, 0x2A, 0x11, 0x7F)
    private val blocks = Array(64) { ByteArray(16) }
    private val keys = Array(16) { ByteArray(6) { 0xFF.toByte() } }
    private var authenticatedSector: Int? = null

    fun handle(intent: Intent) {
        val request = intent.getParcelableExtra("request", MifareRequest::class.java)
        val reply = Intent(intent.getStringExtra("cbAction")).setPackage(intent.getStringExtra("cbPackage"))
        try {
            val data = operate(intent.action?.substringAfterLast('.'), request)
            reply.putExtra("data", data)
        } catch (e: IllegalStateException) {
            reply.putExtra("errorMessage", e.message)
        }
        context.sendBroadcast(reply)
    }

    private fun operate(operation: String?, request: MifareRequest?): ByteArray? {
        if (operation == "DETECT") return cardId
        if (operation == "DEACTIVATE") {
            authenticatedSector = null
            return null
        }
        checkNotNull(request) { "Requisição ausente." }
        if (operation == "AUTHENTICATE") {
            check(request.block in blocks.indices) { "Bloco inexistente: ${request.block}" }
            check(keys[request.block / 4].contentEquals(request.key)) { "Falha na autenticação do setor." }
            authenticatedSector = request.block / 4
            return null
        }
        authenticated(request.block)
        when (operation) {
            "READ" -> return blocks[request.block].copyOf()
            "WRITE" -> {
                check(request.data?.size == 16) { "Um bloco tem 16 bytes." }
                blocks[request.block] = request.data.copyOf()
            }
            "INCREMENT" -> writeValue(request.block, readValue(request.block) + request.value)
            "DECREMENT" -> writeValue(request.block, readValue(request.block) - request.value)
            "BACKUP" -> blocks[authenticated(request.otherBlock)] = blocks[request.block].copyOf()
            "RESTORE" -> blocks[request.block] = blocks[authenticated(request.otherBlock)].copyOf()
            else -> throw IllegalStateException("Operação desconhecida: $operation")
        }
        return null
    }

    private fun authenticated(block: Int): Int {
        check(block in blocks.indices) { "Bloco inexistente: $block" }
        check(authenticatedSector == block / 4) { "Setor não autenticado." }
        return block
    }

    /** A value block keeps its value in its first 4 bytes, little-endian. */
    private fun readValue(block: Int) = ByteBuffer.wrap(blocks[block]).order(ByteOrder.LITTLE_ENDIAN).int

    private fun writeValue(block: Int, value: Int) {
        ByteBuffer.wrap(blocks[block]).order(ByteOrder.LITTLE_ENDIAN).putInt(value)
    }
}
