package de.weldaro.ixvilin.state

import android.os.Parcel
import android.os.Parcelable
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * What a screen shows of data it loads: still loading, the data, or the failure with the action
 * that tries again. [data] is the loaded value, null while loading or after a failure, so a view
 * can keep its last results on screen until new ones arrive.
 */
sealed class ViewState<out T>: Parcelable{

    open val data: T? get() = null

    /** The same state with its data mapped; Loading and Error stay as they are. */
    fun <R> map(transform: (T) -> R): ViewState<R> = when (this) {
        is Success -> Success(transform(data))
        is Loading -> this
        is Error -> this
    }

    data class Loading(private val isSilent: Boolean = false) : ViewState<Nothing>(), Parcelable {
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

    data class Error(val exception: Exception, private val isSilent: Boolean = false, val retry: () -> Unit) : ViewState<Nothing>(), Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Fields must be read back in exactly this order: exception, flag, retry.
            dest.writeSerializable(exception)
            dest.writeInt(if (isSilent) 1 else 0)
            // A retry that cannot be serialized is written as null and restored as a no-op.
            dest.writeSerializable(serializableOrNull(retry))
        }

        private fun serializableOrNull(value: Any): Serializable? = try {
            ObjectOutputStream(ByteArrayOutputStream()).use { it.writeObject(value) }
            value as Serializable
        } catch (e: Exception) {
            null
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
                    (parcel.readSerializable() as? () -> Unit) ?: {})
            }

            override fun newArray(size: Int): Array<Error?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Success<out T>(override val data: T): ViewState<T>(){
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The data must be a type Parcel.writeValue takes (Parcelable, Serializable, lists …).
            dest.writeValue(data)
        }

        internal class SuccessCreator : Parcelable.Creator<Success<*>> {
            override fun createFromParcel(parcel: Parcel): Success<*> {
                return Success(parcel.readValue(Success::class.java.classLoader))
            }

            override fun newArray(size: Int): Array<Success<*>?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Success<*>> = SuccessCreator()
        }
    }
}
