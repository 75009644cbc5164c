/*
 * Lists payment types, each as a primary and secondary label plus a primary code shared by its
 * group and a secondary code within that group. Lookups need both labels, because secondaries such
 * as "VISTA" and "PARCELADO LOJA" recur under several primaries.
 */
package cielo.sdk.order.payment

enum class PaymentCode(val primary: String, val secondary: String, val codePrimary: String, val codeSecondary:String) {
    DEBITO_AVISTA("DEBITO", "VISTA", "2000","1"),
    DEBITO_PAGTO_FATURA_DEBITO("DEBITO", "PAGTO FATURA DEBITO", "2000","4"),

    CREDITO_AVISTA("CREDITO", "VISTA", "1000","1"),
    CREDITO_PARCELADO_LOJA("CREDITO", "PARCELADO LOJA", "1000","2"),
    CREDITO_PARCELADO_ADM("CREDITO", "PARCELADO ADM", "1000","3"),
    CREDITO_PARCELADO_BNCO("CREDITO", "PARCELADO BANCO","1000","6"),
    /**
     * Despite its name, this constant belongs to the "CREDITO" group with code "1000".
     */
    PRE_AUTORIZACAO("CREDITO", "PRE-AUTORIZACAO", "1000","5"),
    CREDITO_CREDIARIO_CREDITO("CREDITO", "CREDIARIO NO CREDITO","1000","7"),

    VOUCHER_ALIMENTACAO("VOUCHER", "ALIMENTACAO", "3000","2"),
    /**
     * Secondary codes do not follow declaration order here: REFEICAO is "1" and ALIMENTACAO is
     * "2", so ordinal cannot stand in for the code.
     */
    VOUCHER_REFEICAO("VOUCHER", "REFEICAO", "3000","1"),
    VOUCHER_AUTOMOTIVO("VOUCHER", "AUTOMOTIVO","3000","3"),
    VOUCHER_CULTURA("VOUCHER", "CULTURA", "3000","4"),
    VOUCHER_PEDAGIO("VOUCHER", "PEDAGIO", "3000","5"),
    VOUCHER_BENEFICIOS("VOUCHER", "BENEFICIOS","3000","6"),
    VOUCHER_AUTO("VOUCHER", "AUTO", "3000","7"),
    VOUCHER_CONSULTA_SALDO("VOUCHER", "CONSULTA DE SALDO", "3000","8"),
    VOUCHER_VALE_PEDAGIO("VOUCHER", "VALE PEDAGIO", "3000","9" ),


    CREDIARIO_VENDA("CREDIARIO", "VENDA","2500","1"),
    CREDIARIO_SIMULACAO("CREDIARIO", "SIMULACAO", "2500","2"),

    CARTAO_LOJA_AVISTA("CARTAO LOJA", "VISTA", "4000","1"),
    CARTAO_LOJA_PARCELADO_LOJA("CARTAO LOJA", "PARCELADO LOJA","4000","2"),
    /**
     * This constant shares the codes "4000" and "2" with CARTAO_LOJA_PARCELADO_LOJA, so a search
     * by codes alone matches two constants and returns whichever comes first.
     */
    CARTAO_LOJA_PARCELADO("CARTAO LOJA", "PARCELADO","4000","2"),
    CARTAO_LOJA_PARCELADO_BANCO("CARTAO LOJA", "PARCELADO BANCO","4000","3"),
    CARTAO_LOJA_PAGTO_FATURA_CHEQUE("CARTAO LOJA", "PAGTO FATURA CHEQUE","4000","4"),
    CARTAO_LOJA_PAGTO_FATURA_DINHEIRO("CARTAO LOJA", "PAGTO FATURA DINHEIRO","4000","5"),

    FROTAS("FROTAS", "FROTAS","6000","2"),
    PIX("PIX", "PAGAMENTO","9999","2")
}
