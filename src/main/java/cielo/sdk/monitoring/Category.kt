/*
 * Names the area that each tracked event belongs to.
 */
package cielo.sdk.monitoring

enum class Category {
    ORDER,
    CHECKOUT,
    CANCEL,
    MIFARE
}
