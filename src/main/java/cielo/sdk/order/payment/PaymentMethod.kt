package cielo.sdk.order.payment

/**
 * The terminal's primary and secondary product codes for one PaymentCode.
 */
data class PaymentMethod(
    var primaryCode: String? = null,
    var secondaryCode: String? = null
)
