/*
 * Location permission helpers built on ActivityCompat. requestPermissionWithRationale either
 * requests a permission at once or first shows LocationRationaleDialog, whose OK button makes the
 * request; LocationDeniedDialog tells the user the permission was refused. Both dialogs keep their
 * settings in fragment arguments and, when their finish flag is set, show a toast on dismissal
 * before leaving the screen.
 */
package util2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import cyriro.com.tr.diyalogdim.R;

public abstract class PermissionUtils
{
    public static class LocationDeniedDialog extends androidx.fragment.app.DialogFragment
    {

        /**
         * This is set from the "finish" argument in onCreateDialog and stays false until it runs.
         */
        private boolean finishAfterDismiss = false;

        public static LocationDeniedDialog newInstance(boolean finishAfterDismiss)
        {
            Bundle arguments = new Bundle();
            arguments.putBoolean("finish", finishAfterDismiss);
            LocationDeniedDialog dialog = new LocationDeniedDialog();
            dialog.setArguments(arguments);

            return dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            Bundle    arguments  = getArguments();
            // Read here rather than in newInstance, so the flag is right again after the fragment
            // is recreated from its arguments.
            finishAfterDismiss = arguments.getBoolean("finish");

            // The OK button has no listener, so it only dismisses, which then runs onDismiss.
            return new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.location_permission_denied)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }

        @Override
        public void onDismiss(DialogInterface dialog)
        {
            super.onDismiss(dialog);
            // When the flag is set, dismissing shows a toast and opens this app's details settings
            // screen through startActivity.
            if (finishAfterDismiss)
            {
                Toast.makeText(getActivity(), R.string.permission_required_toast, Toast.LENGTH_SHORT).show();
                Intent  req = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // Uri.fromParts with the package scheme names this app, so the settings screen
                // opens on this app's own details page.
                req.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                startActivity(req);
            }
        }
    }

    public static class LocationRationaleDialog extends androidx.fragment.app.DialogFragment
    {
        private boolean finishAfterDismiss = false;

        public static LocationRationaleDialog newInstance(int requestCode, boolean finishAfterDismiss)
        {
            Bundle arguments = new Bundle();
            arguments.putInt("requestCode", requestCode);
            arguments.putBoolean("finish", finishAfterDismiss);
            LocationRationaleDialog dialog = new LocationRationaleDialog();
            dialog.setArguments(arguments);
            return dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            Bundle arguments    = getArguments();
            int    requestCode  = arguments.getInt("requestCode");
            // Only pressing OK clears this flag, so Cancel, back or an outside tap leaves it set
            // and onDismiss finishes the activity.
            finishAfterDismiss = arguments.getBoolean("finish");

            return new AlertDialog.Builder(getActivity()).setMessage(R.string.permission_rationale_location).setPositiveButton(android.R.string.ok, new Dialog.OnClickListener() {

                public void onClick(DialogInterface dialogintf, int i)
                {
                    ActivityCompat.requestPermissions(getActivity(), new String[] {"android.permission.ACCESS_FINE_LOCATION"}, requestCode);
                    // AlertDialog runs this listener before it dismisses, so clearing the flag
                    // here keeps onDismiss from finishing the activity once the request has been
                    // made.
                    finishAfterDismiss = false;
                }

            }).setNegativeButton(android.R.string.cancel, null).create();
        }

        public void onDismiss(DialogInterface dialog)
        {
            super.onDismiss(dialog);
            // The flag is still set only when the dialog closed without OK.
            if (finishAfterDismiss)
            {
                Toast.makeText(getActivity(), R.string.permission_required_toast, Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        }
    }

    public PermissionUtils()
    {
    }

    /**
     * Matches the permission by name and checks the result at the same index.
     * Only the first match counts, and an absent permission returns false.
     */
    public static boolean isPermissionGranted(String[] permissions, int[] grantResults, String permission)
    {
        // The arrays are parallel: permissions {A, B} with results {GRANTED, DENIED} gives true
        // for A and false for B; grantResults must reach the matching index.
        for (int i = 0; i < permissions.length; i++)
        {
            if (permission.equals(permissions[i]))
            {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }

        return false;
    }

    public static void requestPermissionWithRationale(androidx.appcompat.app.AppCompatActivity activity, int requestCode, String permission, boolean finishActivity)
    {
        // When a rationale should be shown, a dialog is shown and the request is made from its OK
        // button. Otherwise the permission is requested at once.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
        {
            // The finish flag goes to the dialog, so declining the rationale finishes the activity
            // when finishActivity is true.
            LocationRationaleDialog dialog = LocationRationaleDialog.newInstance(requestCode, finishActivity);
            dialog.show(activity.getSupportFragmentManager(), "dialog");
        }
        else
        {
            // No dialog appears on this path, so finishActivity has no effect here.
            ActivityCompat.requestPermissions(activity, new String[] {
                permission
            }, requestCode);
        }
    }
}
