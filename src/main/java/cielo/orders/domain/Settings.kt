/*
 * Mutable merchant settings, with both fields defaulting to empty strings.
 */
package cielo.orders.domain

data class Settings(
    var merchantCode: String = "",
    var logicNumber: String = "",
)
