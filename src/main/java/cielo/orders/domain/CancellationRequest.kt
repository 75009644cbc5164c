/*
 * Gathers the fields of a cancellation through a fluent Builder and freezes them in an immutable
 * request.
 */
package cielo.orders.domain

/**
 * The constructor is private, so instances come only from Builder.build(). The required fields
 * are checked where the request is sent.
 */
class CancellationRequest private constructor(
    val orderId: String?,
    val cieloCode: String?,
    val authCode: String?,
    val amount: Long,
    val ec: String?,
) {
    /**
     * Each setter returns the same Builder through apply, so calls chain. A field left unset stays
     * null, and amount stays 0.
     */
    class Builder {
        private var orderId: String? = null
        private var cieloCode: String? = null
        private var authCode: String? = null
        private var amount: Long = 0
        private var ec: String? = null

        fun orderId(orderId: String) = apply { this.orderId = orderId }
        fun cieloCode(cieloCode: String) = apply { this.cieloCode = cieloCode }
        fun authCode(authCode: String) = apply { this.authCode = authCode }
        fun amount(amount: Long) = apply { this.amount = amount }
        fun ec(ec: String) = apply { this.ec = ec }

        /**
         * build can run any number of times; each call copies the current values into a new
         * request.
         */
        fun build() = CancellationRequest(
            orderId = orderId,
            cieloCode = cieloCode,
            authCode = authCode,
            amount = amount,
            ec = ec,
        )
    }
}
