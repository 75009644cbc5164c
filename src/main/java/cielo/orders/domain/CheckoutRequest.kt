/*
 * Immutable checkout parameters that can only be created through the nested Builder. Callers chain
 * setter calls on the Builder, each returning that same Builder, and finish with build(), which
 * copies the collected values into a new CheckoutRequest. Only the order ID is required; every
 * other value is optional.
 */
package cielo.orders.domain

import cielo.sdk.order.payment.PaymentCode
import java.security.InvalidParameterException

class CheckoutRequest private constructor(
    val orderId: String,
    val amount: Long,
    val ec: String?,
    val email: String?,
    val paymentCode: PaymentCode?,
    val installments: Int,
    val subAcquirer: SubAcquirer?,
    val options: HashMap<String, Any>?,
) {
    /**
     * Mutable accumulator where each setter overwrites the previous value, so the last call for a
     * given field wins.
     */
    class Builder {
        private var orderId: String? = null
        /**
         * amount and installments stay 0 when never set, while the nullable fields stay null.
         */
        private var amount: Long = 0
        private var ec: String? = null
        private var email: String? = null
        private var paymentCode: PaymentCode? = null
        private var installments: Int = 0
        private var subAcquirer: SubAcquirer? = null
        private var options: HashMap<String, Any>? = null


        fun orderId(orderId: String) = apply { this.orderId = orderId }
        fun email(email: String) = apply { this.email = email }
        fun amount(amount: Long) = apply { this.amount = amount }
        fun installments(installments: Int): Builder =
            apply { this.installments = installments }

        fun paymentCode(paymentCode: PaymentCode) =
            apply { this.paymentCode = paymentCode }

        fun ec(ec: String) = apply { this.ec = ec }
        fun subAcquirer(subAcquirer: SubAcquirer) =
            apply { this.subAcquirer = subAcquirer }

        fun options(options: HashMap<String, Any>) = apply { this.options = options }

        /**
         * Throws InvalidParameterException when orderId was never set; every other field is passed
         * through unchecked.
         */
        fun build() = CheckoutRequest(
            orderId = orderId ?: throw InvalidParameterException("Order ID não pode ser nulo."),
            amount = amount,
            ec = ec,
            email = email,
            paymentCode = paymentCode,
            installments = installments,
            subAcquirer = subAcquirer,
            options = options,
        )
    }
}
