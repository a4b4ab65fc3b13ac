package de.weldaro.ixvilin.state

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

sealed class ViewState: Parcelable{
    data class Loading(private val isSilent: Boolean = false) : ViewState(), Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The flag travels as an int; the creator reads any nonzero value back as true.
            dest.writeInt(if (isSilent) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Loading> = LoadingCreator()
        }

        internal class LoadingCreator : Parcelable.Creator<Loading> {
            override fun createFromParcel(parcel: Parcel): Loading {
                return Loading(parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<Loading?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Error(private val exception: Exception, private val isSilent: Boolean, private val retry: () -> Unit) : ViewState(), Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Fields must be read back in exactly this order: exception, flag, retry.
            dest.writeSerializable(exception)
            dest.writeInt(if (isSilent) 1 else 0)
            // The retry lambda must be Serializable for this cast to succeed.
            dest.writeSerializable(retry as Serializable)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Error> = ErrorCreator()
        }

        internal class ErrorCreator : Parcelable.Creator<Error> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): Error {
                return Error(
                    parcel.readSerializable() as Exception,
                    parcel.readInt() != 0,
                    (parcel.readSerializable() as () -> Unit))
            }

            override fun newArray(size: Int): Array<Error?> {
                return arrayOfNulls(size)
            }
        }
    }

    object Success: ViewState(){
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Carries no state; this int is written only so SuccessCreator has a matching value to
            // read.
            dest.writeInt(1)
        }

        internal class SuccessCreator : Parcelable.Creator<Success> {
            override fun createFromParcel(parcel: Parcel): Success {
                // Consumes the written int so the parcel position stays in step, then returns the
                // single instance.
                parcel.readInt()
                return Success
            }

            override fun newArray(size: Int): Array<Success?> {
                return arrayOfNulls(size)
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Success> = SuccessCreator()
    }
}
