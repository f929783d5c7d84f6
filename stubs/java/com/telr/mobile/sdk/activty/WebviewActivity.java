/*
 * Stand-in for the Telr mobile payment SDK (com.telr.mobile.sdk), which is not served by any
 * registry this build can use. The SDK's payment page. This stand-in takes no payments: it reads
 * the request (extra "com.telr.mobile.sdk.MESSAGE") and the class names of the app's screens
 * (extras "successClass" and "failedClass"), opens the failed screen with a declined
 * StatusResponse under "paymentResponse", and finishes.
 *
 * Test hook: only a test's own call to approveNextPayment(tranref) makes the next payment open
 * the success screen instead, with an approved StatusResponse (status "A", that tranref).
 */
package com.telr.mobile.sdk.activty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.telr.mobile.sdk.entity.request.payment.MobileRequest;
import com.telr.mobile.sdk.entity.response.status.StatusResponse;

import java.io.Serializable;
import java.util.UUID;

public class WebviewActivity extends Activity {
    private static final String TAG = "TelrStandIn";

    /** Set only by approveNextPayment; consumed by the next payment. */
    private static String approvedTranref;

    /** For tests only: the next payment is approved with this transaction reference. */
    public static synchronized void approveNextPayment(String tranref) {
        approvedTranref = tranref;
    }

    private static synchronized String takeApproval() {
        String tranref = approvedTranref;
        approvedTranref = null;
        return tranref;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Serializable extra = intent.getSerializableExtra("com.telr.mobile.sdk.MESSAGE");
        String successClass = intent.getStringExtra("successClass");
        String failedClass = intent.getStringExtra("failedClass");
        String trace = UUID.randomUUID().toString();

        MobileRequest request = extra instanceof MobileRequest ? (MobileRequest) extra : null;
        String tranref = request != null ? takeApproval() : null;
        StatusResponse result;
        String target;
        if (tranref != null) {
            result = StatusResponse.approved(trace, tranref);
            target = successClass;
        } else {
            result = StatusResponse.declined(trace, request == null ? "No payment request"
                    : "Declined: card payments are not available");
            target = failedClass;
        }
        Log.i(TAG, "payment: " + result.getAuth().getStatus()
                + ", opening " + target);

        if (target != null) {
            Intent next = new Intent().setClassName(this, target);
            next.putExtra("paymentResponse", result);
            startActivity(next);
        }
        finish();
    }
}
