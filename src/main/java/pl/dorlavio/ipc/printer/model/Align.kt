/*
 * Defines three horizontal placements; element classes store each constant's name as text.
 */
package pl.dorlavio.ipc.printer.model

/**
 * Alignment enum
 */
enum class Align {
    LEFT,
    CENTER,
    RIGHT,
}
