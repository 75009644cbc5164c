// Stand-in for the token-validation server: a small HTTP server on this machine's loopback that
// answers the validation path with the application of a token it was told is valid, and 401 for
// any other. Point the library at it with the "cielo.api.url" system property.
package terminal

import cielo.sdk.repository.remote.retrofit.entity.ApplicationInfo
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap

class TokenValidationServer : AutoCloseable {
    private val clientIdsByToken = ConcurrentHashMap<String, String>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/access-token/validation") { exchange ->
            val clientId = exchange.requestHeaders.getFirst("Access-Token")?.let { clientIdsByToken[it] }
            if (clientId == null) {
                exchange.sendResponseHeaders(401, -1)
            } else {
                val body = Gson().toJson(ApplicationInfo(clientId)).toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            exchange.close()
        }
        server.start()
    }

    fun allow(accessToken: String, clientId: String) {
        clientIdsByToken[accessToken] = clientId
    }

    override fun close() = server.stop(0)
}
