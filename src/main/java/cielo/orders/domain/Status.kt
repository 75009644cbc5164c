package cielo.orders.domain

/**
 * Each check tells whether an order in this status may make that move.
 */
enum class Status {
    DRAFT,
    ENTERED,
    RE_ENTERED,
    APPROVED,
    PAID,
    REJECTED,
    CANCELED,
    CLOSED;

    fun allowItemEdition() = this == DRAFT || this == RE_ENTERED
    fun allowEntering() = this == DRAFT || this == RE_ENTERED
    fun allowMarkAsPaid() = this == ENTERED || this == APPROVED
    fun allowApproval() = this == ENTERED
    fun allowRejection() = this == ENTERED
    fun allowCancellation() = this == ENTERED || this == APPROVED || this == PAID
    fun allowClosing() = this == PAID
    fun allowReEntering() = this == ENTERED || this == REJECTED || this == CANCELED
}
