/*
 * Carries an optional numeric error code and text description as a Parcelable for Android IPC.
 * build fills a fresh instance; writeToParcel stores code then description, and both the Parcel
 * constructor and readFromParcel read them back in that order.
 */
package pl.dorlavio.ipc.printer.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class PrinterErrorIpcResponse() : Parcelable {

    var code: Int? = null
    var description: String? = null

    fun readFromParcel(dest: Parcel) {
        code = dest.readValue(Int::class.java.classLoader) as Int?
        description = dest.readValue(Int::class.java.classLoader) as String?
    }

    /**
     * Named CREATOR so the Parcelable machinery can find it and rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<PrinterErrorIpcResponse> {
        override fun createFromParcel(parcel: Parcel): PrinterErrorIpcResponse {
            return PrinterErrorIpcResponse(parcel)
        }

        override fun newArray(size: Int): Array<PrinterErrorIpcResponse?> {
            return arrayOfNulls(size)
        }

        fun build(
            code: Int? = null,
            description: String? = null,
        ): PrinterErrorIpcResponse {
            return PrinterErrorIpcResponse().apply {
                this.code = code
                this.description = description
            }
        }

    }

    /**
     * Must read fields in the same order writeToParcel writes them, or values land in the wrong
     * field.
     */
    constructor(parcel: Parcel) : this() {
        code = parcel.readValue(Int::class.java.classLoader) as Int?
        description = parcel.readValue(Int::class.java.classLoader) as String?
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(code)
        parcel.writeValue(description)
    }

    override fun describeContents(): Int {
        return 0
    }
}
