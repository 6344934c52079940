/*
 * Carries a numeric error code alongside the message passed to Exception.
 */
package pl.dorlavio.payapp.app2app.exception

class IntegrationException(
    reason: String,
    val errorCode: Int
) : Exception(reason)
