/*
 * Stores two texts as a two-item list in a private field, keeping text1 before text2.
 */
package pl.dorlavio.ipc.printer.model

class TwoTextsInSmallLineElement(text1: String, text2: String) : Element() {
    private var twoTextsInSmallLine: TwoTextsInSmallLineElementContent = TwoTextsInSmallLineElementContent(listOf(text1, text2))

    data class TwoTextsInSmallLineElementContent(val content: List<String>)
}
