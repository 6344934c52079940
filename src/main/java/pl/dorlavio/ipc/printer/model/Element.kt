package pl.dorlavio.ipc.printer.model

import androidx.annotation.Keep

/**
 * Abstract class Element,
 * all printer elements inherit from it.
 *
 */
@Keep
abstract class Element
