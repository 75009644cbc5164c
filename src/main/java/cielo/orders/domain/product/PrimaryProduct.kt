package cielo.orders.domain.product

/**
 * Every field except secondaryProducts has a default, so callers must always supply that list.
 */
data class PrimaryProduct(


    /**
     * Número identificador do produto primário.
     */
    val id: Long = -1,

    /**
     * Código identificador do produto primário.
     */
    val code: String = "",

    /**
     * Nome do produto primário.
     */
    val name: String = "",

    /**
     * Lista de produtos secundários associados ao produto primário
     */
    val secondaryProducts: ArrayList<SecondaryProduct>

)
