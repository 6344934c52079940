/*
 * Enumerates three cash register protocol values; the constants carry no codes.
 */
package pl.dorlavio.payapp.app2app.domain

enum class CashRegisterProtocol {
    FROB, PEP, NONE
}
