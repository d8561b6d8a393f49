/*
 * Builds a fresh AlertDialog on every show call, with one EditText as its view; nothing is kept
 * between calls, so one DenyDialog can show several dialogs. The positive button reports the typed
 * text, and the negative button, a back press or a touch outside report onCancel, so each dialog
 * reports at most one of the two.
 */
package dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import cyriro.com.tr.diyalogdim.R;

/**
 * Asks why a task is denied. The description typed in goes to {@link DenyListener#onDeny}; closing
 * the dialog any other way calls {@link DenyListener#onCancel}.
 */
public class DenyDialog {

    public interface DenyListener {
        void onDeny(String description);

        void onCancel();
    }

    /** The dialog itself is built by {@link #show}, on the activity given there. */
    public DenyDialog(Activity activity) {
    }

    public void show(Activity activity, final DenyListener listener) {
        // Created anew for each dialog, so text from an earlier dialog never carries over.
        final EditText descriptionText = new EditText(activity);

        new AlertDialog.Builder(activity)
                .setTitle(R.string.deny_dialog_title)
                .setMessage(R.string.deny_dialog_message)
                .setView(descriptionText)
                .setPositiveButton(R.string.deny_dialog_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text goes out untrimmed and may be empty; a button click dismisses
                        // the dialog, which does not fire the cancel listener below.
                        listener.onDeny(descriptionText.getText().toString());
                    }
                })
                .setNegativeButton(R.string.deny_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // Fires on a back press or a touch outside, not when a button closes the
                    // dialog, so onCancel is not reported twice after the negative button.
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel();
                    }
                })
                .show();
    }
}
