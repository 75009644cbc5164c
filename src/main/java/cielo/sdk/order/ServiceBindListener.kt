/*
 * Tells the caller when the order service binds and unbinds.
 */
package cielo.sdk.order

interface ServiceBindListener {
    fun onServiceBound()
    fun onServiceUnbound()
}
