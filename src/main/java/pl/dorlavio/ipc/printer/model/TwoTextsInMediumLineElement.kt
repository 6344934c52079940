/*
 * Stores two texts as a two-item list in a private field, keeping text1 before text2.
 */
package pl.dorlavio.ipc.printer.model

class TwoTextsInMediumLineElement(text1: String, text2: String) : Element() {
    private var twoTextsInMediumLine: TwoTextsInMediumLineElementContent =
        TwoTextsInMediumLineElementContent(listOf(text1, text2))

    data class TwoTextsInMediumLineElementContent(val content: List<String>)
}
