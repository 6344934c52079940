/*
 * Stores two texts as a two-item list in a private field, text1 first, at construction.
 */
package pl.dorlavio.ipc.printer.model

class TwoTextsInBigLineElement(text1: String, text2: String) : Element() {
    private var twoTextsInBigLine: TwoTextsInBigLineElementContent = TwoTextsInBigLineElementContent(listOf(text1, text2))

    data class TwoTextsInBigLineElementContent(val content: List<String>)
}
