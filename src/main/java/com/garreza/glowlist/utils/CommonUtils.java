/*
 * Static helpers used across the app: they hide the soft keyboard, test a list for emptiness,
 * check whether Google Maps is installed, show a one-button alert or a short toast, and pull a
 * phone-number-like digit run out of text. The methods share no state, and none of them depends on
 * another, so they can be called in any order.
 */
package com.garreza.glowlist.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.garreza.glowlist.R;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class CommonUtils {

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // Flag 0 asks for no special hide behaviour; the token may come from the throwaway view
        // when nothing has focus.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Returns true for both null and a list of size 0, so callers need no separate null check.
     */
    public static boolean isArrayListEmpty(ArrayList<?> objArrayList) {
        boolean isEmpty = true;
        try {
            if (objArrayList != null && objArrayList.size() != 0) {
                isEmpty = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEmpty;
    }

    public static boolean isGoogleMapsInstalled(Context context) {
        try {
            // Looks the app up by package name; a missing package throws NameNotFoundException,
            // which becomes false.
            context.getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void commonAlert(final Context context, String title, String message) {
        // The dialog is not cancelable, so back-press and outside touches are ignored and only the
        // OK button closes it.
        new iOSDialogBuilder(context).setTitle(title).setSubtitle(message).setCancelable(false).setPositiveListener(context.getString(R.string.ok), new iOSDialogClickListener() {
            @Override
            public void onClick(iOSDialog dialog) {
                dialog.dismiss();
            }
        }).build().show();
    }

    public static String extractMobile(String str) {
        String data = null;
        if (!TextUtils.isEmpty(str)) {
            Matcher m;
            try {
                // Greedy 10 to 12 digits: "Call 09171234567 now" gives "09171234567", and a
                // 13-digit run yields its first 12 digits.
                Pattern p = Pattern.compile("\\d{10,12}");
                m = p.matcher(str);

                if (m.find()) {
                    Log.w("PH_DATA", "" + m.group(0));
                    data = m.group(0);
                }
            } catch (PatternSyntaxException ex) {
                ex.getMessage();
            }
        }
        // Null when the input is empty or no run of at least 10 digits is present.
        return data;
    }


    public static void toastMsg(Context context, String msg) {
        // Concatenating with "" makes a null msg display as "null" rather than failing.
        Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
    }
}
