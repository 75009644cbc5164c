/*
 * Holds fourteen text fields of a sub-acquirer record as an immutable value, and refuses to
 * construct any instance in which a field is blank.
 */
package cielo.orders.domain

/**
 * Equality, hashCode and copy are generated from all fourteen fields, so two records are equal
 * only when every string matches exactly.
 */
data class SubAcquirer(
    val softDescriptor: String,
    val terminalId: String,
    val merchantCode: String,
    val city: String,
    val telephone: String,
    val state: String,
    val postalCode: String,
    val address: String,
    val identifier: String,
    val merchantCategoryCode: String,
    val countryCode: String,
    val informationType: String,
    val document: String,
    val ibgeCode: String
) {
    /**
     * Runs on every construction, including copy(), and checks fields in declaration order; the
     * first blank field throws IllegalArgumentException naming it, so a whitespace-only city fails
     * at the city check even if later fields are also blank.
     */
    init {
        require(softDescriptor.isNotBlank()) { "softDescriptor cannot be blank" }
        require(terminalId.isNotBlank()) { "terminalId cannot be blank" }
        require(merchantCode.isNotBlank()) { "merchantCode cannot be blank" }
        require(city.isNotBlank()) { "city cannot be blank" }
        require(telephone.isNotBlank()) { "telephone cannot be blank" }
        require(state.isNotBlank()) { "state cannot be blank" }
        require(postalCode.isNotBlank()) { "postalCode cannot be blank" }
        require(address.isNotBlank()) { "address cannot be blank" }
        require(identifier.isNotBlank()) { "identifier cannot be blank" }
        require(merchantCategoryCode.isNotBlank()) { "merchantCategoryCode cannot be blank" }
        require(countryCode.isNotBlank()) { "countryCode cannot be blank" }
        require(informationType.isNotBlank()) { "informationType cannot be blank" }
        require(document.isNotBlank()) { "document cannot be blank" }
        require(ibgeCode.isNotBlank()) { "ibgeCode cannot be blank" }
    }
}
