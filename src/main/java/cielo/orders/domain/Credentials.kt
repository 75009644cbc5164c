package cielo.orders.domain

/**
 * The application's client id and access token; the token is validated on bind.
 */
data class Credentials(
    val clientID: String,
    val accessToken: String
)
