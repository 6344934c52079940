package pl.dorlavio.payapp.app2app.domain

import java.util.Date

/**
 * Suppresses warnings from referring to deprecated types, since this class is itself deprecated.
 * additionalData is a MutableMap, so equals and hashCode of this data class change if the map is
 * modified after construction.
 */
@Suppress("DEPRECATION")
@Deprecated(message = "Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp")
data class PreauthorizationResponse(

    /**
     * <br><br>Protocol version.
     * <br>Corresponds to the version of the library artifact providing communication protocol.
     *
     */
    override val protocolVersion: Long,

    /**
     * <br><br>Result of the operation.
     *
     */
    override val resultCode: PaymentResponseResultCode,

    /**
     * <br><br>Date and time of the operation
     *
     */
    val dateTime: Date,

    /**
     * <br><br>Terminal ID
     *
     */
    override val terminalId: String,

    /**
     * <br><br>Merchant ID
     *
     */
    override val merchantId: String,

    /**
     * <br><br>Whether DCC was selected by the Transaction Participant.
     *
     * <br><br>
     */
    val isDcc: Boolean,

    /**
     * <br><br>Preauthorization ID
     *
     * <br><br>
     */
    val preauthorizationId: String?,

    /**
     * <br><br>Operation reference number
     *
     * <br><br>
     */
    val referenceNumber: Long?,

    /**
     * <br><br>The transaction additional data.
     * <br>Map of name-value (String-String) pairs.
     */
    val additionalData: MutableMap<String, String>
) : PaymentResponse()
