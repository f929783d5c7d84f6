/*
 * One form serves both sign-in and sign-up, switched by isSignUp. send collects the visible fields
 * into a map, refuses to go on if any value is empty, and posts the map to either the sign-up or
 * the sign-in call. On a successful reply, saveUser writes the user into the shared "Registration"
 * preferences. goOn then reads the "from_activity" extra to decide which screen comes next, and
 * this one closes. Because saveUser runs before goOn, the next screen already finds the signed-in
 * user in preferences.
 */
package com.garreza.glowlist.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.garreza.glowlist.R;
import com.garreza.glowlist.interfaces.Userinterface;
import com.garreza.glowlist.methods.GetDeviceToken;
import com.garreza.glowlist.model_classes.Data;
import com.garreza.glowlist.model_classes.Example;
import com.garreza.glowlist.model_classes.Recycler.PayDatas;
import com.garreza.glowlist.retrofit.ServiceGenerator;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Customer sign-in and sign-up on one screen. On success the user is stored in preferences and
 * the screen carries on with what asked for it: the booking's payment, MYappointments, or Home.
 */
public class SignIn extends AppCompatActivity {
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private String language;
    private Retrofit retrofit;
    private Userinterface Ui;
    private ProgressDialog progress;
    /**
     * Name and phone are visible, and sent, only while isSignUp is true.
     */
    private EditText edtName, edtPhone, edtEmail, edtPassword;
    private TextView title, switchMode;
    private Button signInButton;
    /**
     * False shows the sign-in form; true adds name and phone and sends a sign-up instead.
     */
    private boolean isSignUp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        progress = new ProgressDialog(this);
        pref = getSharedPreferences("Registration", MODE_PRIVATE);
        editor = pref.edit();
        // Retrofit rejects a null field, so a missing language is sent as "en".
        language = pref.getString("language", "en");

        retrofit = ServiceGenerator.builder.build();
        Ui = retrofit.create(Userinterface.class);

        title = findViewById(R.id.sign_in_title);
        edtName = findViewById(R.id.sign_in_name);
        edtPhone = findViewById(R.id.sign_in_phone);
        edtEmail = findViewById(R.id.sign_in_email);
        edtPassword = findViewById(R.id.sign_in_password);
        signInButton = findViewById(R.id.sign_in_button);
        switchMode = findViewById(R.id.sign_in_switch);

        findViewById(R.id.back_button_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        switchMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching modes changes only visibility and labels. Text already typed into name
                // and phone is kept, but it is left out of the request while the form is in
                // sign-in mode.
                isSignUp = !isSignUp;
                int visibility = isSignUp ? View.VISIBLE : View.GONE;
                edtName.setVisibility(visibility);
                edtPhone.setVisibility(visibility);
                title.setText(isSignUp ? R.string.scr_sign_up : R.string.scr_sign_in);
                signInButton.setText(isSignUp ? R.string.scr_sign_up : R.string.scr_sign_in);
                switchMode.setText(isSignUp ? R.string.scr_to_sign_in : R.string.scr_to_sign_up);
            }
        });
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_email", edtEmail.getText().toString());
        map.put("password", edtPassword.getText().toString());
        // The language is part of the map, so the emptiness check below covers it too. Its default
        // of "en" means it never fails that check.
        map.put("lang", language);
        // In sign-in mode these two keys are not added at all, so the hidden fields are neither
        // checked nor sent.
        if (isSignUp) {
            map.put("user_fullname", edtName.getText().toString());
            map.put("user_phone", edtPhone.getText().toString());
        }
        // A single empty value stops the request. For example, sign-up with an empty phone shows
        // the toast and sends nothing. A value of only spaces counts as filled.
        for (String value : map.values()) {
            if (TextUtils.isEmpty(value)) {
                toastMsg(getString(R.string.fields_cannot_empty));
                return;
            }
        }
        progress.setMessage(getString(R.string.please_wait));
        progress.setCancelable(false);
        progress.show();
        // Both endpoints reply with Example, so one callback handles either mode.
        Call<Example> call = isSignUp ? Ui.Signup(map) : Ui.loginMethode(map);
        call.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                Log.w("SIGN_IN_RESPONSE", "<==" + response.code());
                progress.dismiss();
                // The checks run in this order so that body() is read only for a 2xx reply. The
                // server's own flag and non-null data must both hold before the user is saved.
                if (response.isSuccessful() && response.body().isResponse() && response.body().getData() != null) {
                    saveUser(response.body().getData());
                    goOn();
                } else if (response.isSuccessful()) {
                    // A 2xx reply in which the server refused the request shows the server's
                    // message after the generic failure text.
                    toastMsg(getString(R.string.failed) + "! " + response.body().getMessage());
                } else {
                    toastMsg(getString(R.string.failed));
                }
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                Log.e("SIGN_IN_ERROR", "<==" + t.getMessage());
                progress.dismiss();
                toastMsg(getString(R.string.failed) + "! " + t.getMessage());
            }
        });
    }

    /**
     * Everything is stored as a String, because every reader uses getString. Any non-empty value
     * other than "admin" marks a signed-in customer.
     */
    private void saveUser(Data data) {
        // String.valueOf stores the id as text. For example, 42 becomes "42", which is the form
        // other screens expect when they call getString.
        editor.putString("user_id", String.valueOf(data.getUserId()));
        editor.putString("user_email", data.getUserEmail());
        editor.putString("user_fullname", data.getUserFullname());
        editor.putString("user_phone", data.getUserPhone());
        // "customer" is anything but "admin", so ProfileUser and ReturnsAndRefound route this user
        // to the user screens.
        editor.putString("permission_type", "customer");
        editor.apply();
        // Sends the device again, now with the user id.
        new GetDeviceToken(getApplicationContext());
    }

    private void goOn() {
        // The calling screen sets this extra. When it is missing, from is null, and calling equals
        // on the literals keeps that case safe and sends the user to Home.
        String from = getIntent().getStringExtra("from_activity");
        Intent intent;
        if ("BookAppointment".equals(from)) {
            intent = new Intent(this, SelectPaymentMD.class);
            // The booking's payment data is passed on unchanged to SelectPaymentMD. The cast fixes
            // the generic return type of getParcelableExtra so that the Parcelable overload of
            // putExtra is chosen.
            intent.putExtra("payment_datas", (PayDatas) getIntent().getParcelableExtra("payment_datas"));
        } else if ("MYappointments".equals(from)) {
            // MYappointments reads the user id only when created, so the waiting one is replaced
            // by a new one.
            intent = new Intent(this, MYappointments.class);
            // Without FLAG_ACTIVITY_SINGLE_TOP, CLEAR_TOP removes every screen above
            // MYappointments in the task and also finishes that instance itself instead of
            // delivering onNewIntent to it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent = new Intent(this, Home.class);
        }
        startActivity(intent);
        // The screen finishes so that Back from the next screen does not return to this form.
        finish();
    }

    private void toastMsg(String message) {
        // Joining with an empty string means a null message is shown as the text "null" instead of
        // being passed to makeText as null.
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }
}
