/*
 * Abstract API for a map overlay of place forecasts. initLabels supplies a MetadataDatabase,
 * setSelectedCategory and setSelectedTimeOffset choose what is shown, and setData hands over
 * StationForecasts. The nested CppProxy forwards each call to a native method with its long
 * handle. It releases that handle at most once, either on an explicit destroy or at finalization.
 */
package de.weldaro.ixvilin.shared.map;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class OrteAussichtenOverlayHandler {
   /**
    * Setting the metadata database from which labels are derived
    */
   public abstract void initLabels(MetadataDatabase metadb);

   /**
    * selected overlay category
    */
   public abstract void setSelectedCategory(OrteAussichtenCat cat);

   /**
    * selected time offset
    */
   public abstract void setSelectedTimeOffset(int dayoffset);

   /**
    * The Java side keeps no reference to the forecasts; CppProxy passes the object straight to
    * native code.
    */
   public abstract void setData(StationForecasts stationforecasts);

   private static final class CppProxy extends OrteAussichtenOverlayHandler {
      private final AtomicBoolean destroyed = new AtomicBoolean(false);

      private final long nativeRef;

      /**
       * Private, so only code inside this class or native code can create a proxy.
       */
      private CppProxy(long nativeRef) {
         // A zero handle throws at construction, so every forwarded call carries a non-zero
         // reference.
         if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
         this.nativeRef = nativeRef;
      }

      private native void nativeDestroy(long nativeRef);

      public void _djinni_private_destroy() {
         // The first call gets false from getAndSet and frees the native object; every later call
         // gets true and does nothing.
         boolean _djinni_private_do_destroy = !destroyed.getAndSet(true);
         if (_djinni_private_do_destroy) {
            nativeDestroy(nativeRef);
         }
      }

      @Override
      protected void finalize() {
         try {
            // Goes through the guarded destroy, so an earlier explicit destroy makes this a no-op;
            // any Throwable is rethrown unchecked.
            this._djinni_private_destroy();
            super.finalize();
         } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
         }
      }

      @Override
      public void initLabels(MetadataDatabase metadb) {
         native_initLabels(this.nativeRef, metadb);
      }

      private native void native_initLabels(long _nativeRef, MetadataDatabase metadb);

      @Override
      public void setSelectedCategory(OrteAussichtenCat cat) {
         native_setSelectedCategory(this.nativeRef, cat);
      }

      private native void native_setSelectedCategory(long _nativeRef, OrteAussichtenCat cat);

      @Override
      public void setSelectedTimeOffset(int dayoffset) {
         // dayoffset is forwarded unchanged, with no range check on the Java side, so a negative
         // or large value reaches native code as is.
         native_setSelectedTimeOffset(this.nativeRef, dayoffset);
      }

      private native void native_setSelectedTimeOffset(long _nativeRef, int dayoffset);

      @Override
      public void setData(StationForecasts stationforecasts) {
         native_setData(this.nativeRef, stationforecasts);
      }

      private native void native_setData(long _nativeRef, StationForecasts stationforecasts);

      // Rethrows any throwable without declaring it
      @SuppressWarnings("unchecked")
      private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
         // The erased cast lets a checked Throwable escape without a throws clause; the return
         // type only allows the throw rethrow$(...) form at call sites.
         throw (T) thrown;
      }
   }
}
