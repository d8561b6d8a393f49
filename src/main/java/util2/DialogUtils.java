/*
 * Shows modal AlertDialogs with a single OK button for failure and info messages. The int
 * overloads resolve a string resource and pass it to the String versions; failure dialogs build
 * their own dialog with the failure title, while info dialogs go through showInfoMessage, which
 * adds the info title and calls showMessageDialog. The callback, when given, runs only when OK is
 * pressed, and the overloads without one pass null for it.
 */
package util2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import cyriro.com.tr.diyalogdim.R;

public final class DialogUtils
{
    // dialog onaylandığında çağrılır
    public interface DialogCallback
    {
        public void onConfirm();
    }

    // başarısız işlemin mesajı
    public static void showFailureDialog(Context context, int messageResourceId, DialogCallback callback)
    {
        Resources res = context.getResources();
        // getString throws Resources.NotFoundException if the id names no string resource, so in
        // that case no dialog is shown.
        String message = res.getString(messageResourceId);

        showFailureMessage(context, message, callback);
    }

    public static void showFailureMessage(Context context, String message, final DialogCallback callback)
    {
        Resources res = context.getResources();
        String title  = res.getString(R.string.common_failure_title);
        String button = res.getString(R.string.common_button_ok);

        // setCancelable(false) stops the back key and outside taps from closing the dialog, so OK
        // is the only way out and the one path that reaches the callback.
        new androidx.appcompat.app.AlertDialog
                .Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        switch (id)
                        {
                            case DialogInterface.BUTTON_POSITIVE:
                                // callback may be null, as the overloads without one pass null;
                                // then OK only closes the dialog.
                                if (callback != null)
                                    callback.onConfirm();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                })
                .show();
    }

    // bilgi mesajı
    public static void showInfoDialog(Context context, int messageResourceId, DialogCallback callback)
    {
        Resources res = context.getResources();
        String message = res.getString(messageResourceId);

        showInfoMessage(context, message, callback);
    }

    /**
     * Unlike the other methods, the title comes from the caller; only the button label is read
     * from resources.
     */
    public static void showMessageDialog(Context context, String title, String message, final DialogCallback callback)
    {
        Resources res = context.getResources();
        String button = res.getString(R.string.common_button_ok);

        new androidx.appcompat.app.AlertDialog
                .Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                if (callback != null)
                                    callback.onConfirm();

                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                })
                .show();
    }

    public static void showInfoMessage(Context context, String message, final DialogCallback callback)
    {
        Resources res = context.getResources();
        // Picks the info title and leaves the rest to showMessageDialog, so info dialogs and
        // custom-titled dialogs share one builder.
        String title  = res.getString(R.string.common_info_title);

        showMessageDialog(context, title, message, callback);
    }

    // default/overload'ları
    public static void showFailureDialog(Context context, int messageResourceId)
    {
        // Delegates with a null callback, so confirming only dismisses.
        showFailureDialog(context, messageResourceId, null);
    }

    public static void showFailureMessage(Context context, String message)
    {
        showFailureMessage(context, message, null);
    }

    public static void showInfoDialog(Context context, int messageResourceId)
    {
        showInfoDialog(context, messageResourceId, null);
    }
}
