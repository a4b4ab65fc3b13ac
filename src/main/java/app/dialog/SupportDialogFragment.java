/*
 * Does the same job for the androidx DialogFragment: it wraps a prebuilt Dialog, passed once to
 * newInstance with an optional cancel listener, and returns it from onCreateDialog. Without a
 * stored dialog it builds, once, an empty AlertDialog on the host activity and turns off dialog
 * showing. A null listener leaves onCancel doing nothing.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.util.Preconditions;

public class SupportDialogFragment extends DialogFragment {
   public static SupportDialogFragment newInstance(Dialog dialog, DialogInterface.OnCancelListener listener) {
      SupportDialogFragment newFragment = new SupportDialogFragment();
      // A null dialog throws NullPointerException carrying this message before the fragment is
      // returned.
      newFragment.dialog = Preconditions.checkNotNull(dialog, "Cannot display null dialog");
      newFragment.dialog.setOnCancelListener(null);
      newFragment.dialog.setOnDismissListener(null);

      if (listener != null) {
         newFragment.listener = listener;
      }

      return newFragment;
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      if (this.dialog == null) {
         // Nothing to show: hand back an empty dialog and keep it hidden
         this.setShowsDialog(false);
         if (this.defaultDialog == null) {
            // checkNotNull throws if the fragment has no activity yet; the built dialog is kept
            // and reused on later calls.
            this.defaultDialog = (new AlertDialog.Builder(Preconditions.checkNotNull(this.getActivity()))).create();
         }

         return this.defaultDialog;
      } else {
         return this.dialog;
      }
   }

   @Override
   public void onCancel(DialogInterface dialog) {
      if (this.listener != null) {
         this.listener.onCancel(dialog);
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
