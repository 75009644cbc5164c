package cielo.sdk.repository.remote.retrofit

import cielo.sdk.repository.remote.retrofit.entity.ApplicationInfo
import io.reactivex.Observable
import retrofit2.http.GET

/**
 * The token-validation server; the Access-Token header is added by the client's interceptor.
 */
interface AccessTokenManagementApi {
    @GET("access-token/validation")
    fun accessTokenValidation(): Observable<ApplicationInfo>
}
