/*
 * Shows an already built Dialog through a framework DialogFragment. newInstance stores the dialog
 * and an optional cancel listener; onCreateDialog later hands the stored dialog to the fragment,
 * and onCancel forwards cancellation to the listener. Both live only in fields, so an instance
 * made without newInstance has no dialog and falls back to a hidden empty one.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import app.util.Preconditions;

public class SimpleDialogFragment extends DialogFragment {
   public static SimpleDialogFragment newInstance(Dialog dialog, DialogInterface.OnCancelListener listener) {
      SimpleDialogFragment newFragment = new SimpleDialogFragment();
      newFragment.dialog = Preconditions.checkNotNull(dialog, "Cannot display null dialog");
      // Any listeners already on the dialog are removed, so cancellation reaches callers only
      // through onCancel and the stored listener.
      newFragment.dialog.setOnCancelListener(null);
      newFragment.dialog.setOnDismissListener(null);

      if (listener != null) {
         newFragment.listener = listener;
      }

      return newFragment;
   }

   @Override
   public void onCancel(DialogInterface dialog) {
      if (this.listener != null) {
         this.listener.onCancel(dialog);
      }

   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      if (this.dialog == null) {
         // Nothing to show: hand back an empty dialog and keep it hidden
         this.setShowsDialog(false);
         if (this.defaultDialog == null) {
            this.defaultDialog = (new AlertDialog.Builder(Preconditions.checkNotNull(this.getActivity()))).create();
         }

         return this.defaultDialog;
      } else {
         return this.dialog;
      }
   }

   @Override
   public void show(FragmentManager manager, String tag) {
      super.show(manager, tag);
   }

   private Dialog dialog;
   private DialogInterface.OnCancelListener listener;
   private Dialog defaultDialog;
}
