package util2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.b_2;

import cyriro.com.tr.diyalogdim.R;

public abstract class PermissionUtils
{
    public static class LocationDeniedDialog extends androidx.fragment.app.d_2
    {

        /**
         * This is set from the "finish" argument in S1 and stays false until S1 runs.
         */
        private boolean finishAfterDismiss = false;

        public static LocationDeniedDialog newInstance(boolean finishAfterDismiss)
        {
            Bundle arguments = new Bundle();
            arguments.putBoolean("finish", finishAfterDismiss);
            LocationDeniedDialog dialog = new LocationDeniedDialog();
            dialog.w1(arguments);

            return dialog;
        }

        @Override
        public Dialog S1(Bundle savedInstanceState)
        {
            Bundle    arguments  = o();
            // The flag is read back from the arguments bundle written in newInstance.
            finishAfterDismiss = arguments.getBoolean("finish");

            return new AlertDialog.Builder(i())
                    .setMessage(R.string.location_permission_denied)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }

        @Override
        public void onDismiss(DialogInterface dialog)
        {
            super.onDismiss(dialog);
            // When the flag is set, dismissing shows a toast and opens this app's details settings
            // screen through G1.
            if (finishAfterDismiss)
            {
                Toast.makeText(i(), R.string.permission_required_toast, Toast.LENGTH_SHORT).show();
                Intent  req = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The URI is package:<this app's package name>, which selects this app's details
                // page.
                req.setData(Uri.fromParts("package", i().getPackageName(), null));
                G1(req);
            }
        }
    }

    public static class LocationRationaleDialog extends androidx.fragment.app.d_2
    {
        private boolean finishAfterDismiss = false;

        public static LocationRationaleDialog newInstance(int requestCode, boolean finishAfterDismiss)
        {
            Bundle arguments = new Bundle();
            arguments.putInt("requestCode", requestCode);
            arguments.putBoolean("finish", finishAfterDismiss);
            LocationRationaleDialog dialog = new LocationRationaleDialog();
            dialog.w1(arguments);
            return dialog;
        }

        @Override
        public Dialog S1(Bundle savedInstanceState)
        {
            Bundle arguments    = o();
            // requestCode is effectively final, so the listener below can capture it.
            int    requestCode  = arguments.getInt("requestCode");
            finishAfterDismiss = arguments.getBoolean("finish");

            return new AlertDialog.Builder(i()).setMessage(R.string.permission_rationale_location).setPositiveButton(android.R.string.ok, new Dialog.OnClickListener() {

                // The int parameter i does not hide the method i(). Java resolves i() below as a
                // method call.
                public void onClick(DialogInterface dialogintf, int i)
                {
                    b_2.n(i(), new String[] {"android.permission.ACCESS_FINE_LOCATION"}, requestCode);
                    // Pressing OK clears the flag, so the following dismiss does not finish the
                    // activity. Cancel leaves the flag set.
                    finishAfterDismiss = false;
                }

            }).setNegativeButton(android.R.string.cancel, null).create();
        }

        public void onDismiss(DialogInterface dialog)
        {
            super.onDismiss(dialog);
            if (finishAfterDismiss)
            {
                Toast.makeText(i(), R.string.permission_required_toast, Toast.LENGTH_SHORT).show();
                // Reached only when the dialog closes without OK and finishing was requested.
                i().finish();
            }
        }
    }

    public PermissionUtils()
    {
    }

    /**
     * Matches the permission by name and checks the result at the same index. 0 means granted.
     * Only the first match counts, and an absent permission returns false.
     */
    public static boolean isPermissionGranted(String[] permissions, int[] grantResults, String permission)
    {
        for (int i = 0; i < permissions.length; i++)
        {
            if (permission.equals(permissions[i]))
            {
                return grantResults[i] == 0;
            }
        }

        return false;
    }

    public static void requestPermissionWithRationale(androidx.appcompat.app.d_2 activity, int requestCode, String permission, boolean finishActivity)
    {
        // When b_2.o holds, a rationale dialog is shown and the request is made from its OK
        // button. Otherwise the permission is requested at once.
        if (b_2.o(activity, permission))
        {
            LocationRationaleDialog dialog = LocationRationaleDialog.newInstance(requestCode, finishActivity);
            dialog.Z1(activity.C(), "dialog");
        }
        else
        {
            b_2.n(activity, new String[] {
                permission
            }, requestCode);
        }
    }
}
