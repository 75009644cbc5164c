/*
 * Lists the kinds of order; payment is the only one.
 */
package cielo.orders.domain

enum class OrderType {
    PAYMENT
}
