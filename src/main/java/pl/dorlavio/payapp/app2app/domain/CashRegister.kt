/*
 * Describes a cash register by producer, type and system strings.
 */
package pl.dorlavio.payapp.app2app.domain

data class CashRegister(

    val producer: String,
    val type: String,
    val system: String
)
