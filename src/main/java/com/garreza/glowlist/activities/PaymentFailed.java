/*
 * Shows why a payment failed, taking the details from the "paymentResponse" extra of the starting
 * intent, which may be a Telr StatusResponse or a plain error string. onCreate only inflates the
 * layout, and onStart picks the text to show by the extra's type. closeWindow takes a View, so it
 * can serve as a click handler that closes the screen.
 */
package com.garreza.glowlist.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garreza.glowlist.R;
import com.telr.mobile.sdk.entity.response.status.StatusResponse;

public class PaymentFailed extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_failed);
    }

    /**
     * The result is read in onStart, and the label is rebuilt from its layout text every time the
     * activity becomes visible again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = getIntent();
        // With no extras at all the result is null, which matches neither type check, so the label
        // keeps whatever text the layout gives it.
        Object result = intent.getExtras() != null ? intent.getExtras().get("paymentResponse") : null;

        TextView tv1 = findViewById(R.id.text_payment_result2);
        if (result instanceof StatusResponse) {

            StatusResponse s = (StatusResponse) result;

            // Builds text such as "<failed label> : <trace> \n<auth message>". When auth is null,
            // an empty string stands in for the message, so the line still ends after the trace.
            tv1.setText(getString(R.string.labelb_payment_failed) + " : " + s.getTrace()+" \n"+  (s.getAuth() != null ? s.getAuth().getMessage() : ""));

            if (s.getAuth() != null) {
                String status = s.getAuth().getStatus();
                String avs = s.getAuth().getAvs();
                String code = s.getAuth().getCode();
                String message = s.getAuth().getMessage();
                String cavv = s.getAuth().getCa_valid();
                String cardcode = s.getAuth().getCardcode();
                String cvv = s.getAuth().getCvv();
                String tranRef = s.getAuth().getTranref();
                String trace = s.getAuth().getAvs();
            }
        } else if (result instanceof String) {
            // A plain string extra is shown directly after the failed label and a colon.
            String errorMessage = (String) result;

            tv1.setText(getString(R.string.labelb_payment_failed) + " : " + errorMessage);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    public void closeWindow(View view) {
        finish();
    }
}
