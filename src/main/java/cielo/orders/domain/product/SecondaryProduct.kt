package cielo.orders.domain.product

data class SecondaryProduct(

    /**
     * Número identificador do produto secundário.
     */
    val id: Long = -1,

    /**
     * Código identificador do produto secundário.
     */
    val code: String = "",

    /**
     * Nome do produto secundário.
     */
    val name: String = ""
)
