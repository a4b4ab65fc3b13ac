/*
 * Exposes the crowdsourcing overlay to Kotlin. A caller sets the list of meldungen, a photo
 * filter, a category and family report filter and a from/to time range, and can zoom to one
 * meldung or go back to normal mode. CppProxy implements each call by asserting its destroyed flag
 * and then passing its native reference and the arguments to a matching JNI method. The proxy
 * itself keeps only that reference and the flag. It registers with NativeObjectManager when it is
 * built.
 */
package de.weldaro.ixvilin.shared.map

import com.snapchat.djinni.NativeObjectManager
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung
import java.util.concurrent.atomic.AtomicBoolean

abstract class CrowdsourcingOverlayHandler() {
    abstract fun setMeldungen(
        meldungen: ArrayList<CrowdsourcingMeldung>,
    ): Unit
    abstract fun setPhotoFilter(
        filter: Boolean,
    ): Unit
    abstract fun setReportFilter(
        category: String,
        family: String,
    ): Unit
    abstract fun setTime(
        from: Long,
        to: Long,
    ): Unit
    abstract fun zoomToMeldung(
        meldung: CrowdsourcingMeldung,
    ): Unit
    abstract fun backToNormalMode(
    ): Unit

    // Forwards calls to the native object referenced by nativeRef.
    internal class CppProxy private constructor(
        private val nativeRef: Long,
    ) : CrowdsourcingOverlayHandler() {
        private val destroyed: AtomicBoolean = AtomicBoolean(false)

        init {
            // Construction fails before registration when the reference is zero, so a proxy never
            // registers a null native object.
            if (nativeRef == 0L) throw IllegalStateException("nativeRef is zero")
            NativeObjectManager.register(this, nativeRef)
        }

        override fun setMeldungen(meldungen: ArrayList<CrowdsourcingMeldung>) {
            // This check runs only when JVM assertions are enabled. Otherwise the call goes
            // straight to native code.
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            native_setMeldungen(nativeRef, meldungen)
        }
        private external fun native_setMeldungen(
            _nativeRef: Long,
            meldungen: ArrayList<CrowdsourcingMeldung>,
        ): Unit

        override fun setPhotoFilter(filter: Boolean) {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            native_setPhotoFilter(nativeRef, filter)
        }
        private external fun native_setPhotoFilter(
            _nativeRef: Long,
            filter: Boolean,
        ): Unit

        override fun setReportFilter(category: String, family: String) {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            native_setReportFilter(nativeRef, category, family)
        }
        private external fun native_setReportFilter(
            _nativeRef: Long,
            category: String,
            family: String,
        ): Unit

        /**
         * from and to are passed through unchanged. The proxy does not check that from comes
         * before to.
         */
        override fun setTime(from: Long, to: Long) {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            native_setTime(nativeRef, from, to)
        }
        private external fun native_setTime(
            _nativeRef: Long,
            from: Long,
            to: Long,
        ): Unit

        override fun zoomToMeldung(meldung: CrowdsourcingMeldung) {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            native_zoomToMeldung(nativeRef, meldung)
        }
        private external fun native_zoomToMeldung(
            _nativeRef: Long,
            meldung: CrowdsourcingMeldung,
        ): Unit

        override fun backToNormalMode() {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            native_backToNormalMode(nativeRef)
        }
        private external fun native_backToNormalMode(
            _nativeRef: Long,
        ): Unit

        /**
         * nativeDestroy is static, so it can be called with just the reference and no live proxy
         * instance.
         */
        companion object {
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long): Unit
        }
    }
}
