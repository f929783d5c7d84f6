/*
 * Stand-in for the Telr mobile payment SDK (com.telr.mobile.sdk), which is not served by any
 * registry this build can use. The SDK's application base class: a plain android.app.Application
 * that the app's own Application extends.
 */
package com.telr.mobile.sdk;

import android.app.Application;

public class TelrApplication extends Application {
}
