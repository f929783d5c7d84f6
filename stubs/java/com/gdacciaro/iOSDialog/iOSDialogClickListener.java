/*
 * Stand-in for the iOSDialog library (com.gdacciaro.iOSDialog), which is not served by any
 * registry this build can use. The callback of an iOSDialog button: it gets the dialog, and the
 * dialog stays up unless the listener dismisses it.
 */
package com.gdacciaro.iOSDialog;

public interface iOSDialogClickListener {
    void onClick(iOSDialog dialog);
}
