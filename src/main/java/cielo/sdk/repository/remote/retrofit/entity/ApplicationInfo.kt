package cielo.sdk.repository.remote.retrofit.entity

/**
 * The application that a validated access token belongs to.
 */
data class ApplicationInfo(
    var clientId: String = ""
)
