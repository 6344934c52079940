/*
 * Internal helpers that parse numbers without throwing and format dates as fixed-width digit
 * strings.
 */
@file:JvmName("Extensions")

package pl.dorlavio.payapp.app2app

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Any parse failure yields null; "12a" gives null, "42" gives 42.
 */
internal fun String.safeLong(): Long? {
    return try {
        this.toLong()
    } catch (e: Exception) {
        null
    }
}

/**
 * Twelve digits with no separators: two-digit year, month, day, hour, minute, second.
 */
internal val fullFormatter = DateTimeFormatter.ofPattern("yyMMddHHmmss")

internal fun LocalDateTime.createFullDate(): String = format(fullFormatter)

/**
 * Eight digits: four-digit year, month, day.
 */
internal val dccFormatter = DateTimeFormatter.ofPattern("yyyyMMdd")

internal fun LocalDate.createDccDate(): String = format(dccFormatter)
