package cielo.sdk.order.utils

import java.util.UUID

object SecureRandom {
    /**
     * A new random id; UUID draws it from a cryptographically strong generator.
     */
    fun uuid(): String = UUID.randomUUID().toString()
}
