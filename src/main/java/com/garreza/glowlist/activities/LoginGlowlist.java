/*
 * Signs a salon admin in. The screen checks that email and password are filled, posts them
 * together with the saved language through Retrofit, and shows a progress dialog that cannot be
 * dismissed while the call runs. When the reply carries both a success flag and data, the user's
 * fields are written into the shared "Registration" preferences with permission_type "admin". The
 * screen then hands over to AdminHome and closes. Every other outcome ends in a toast and leaves
 * the form open for another try.
 */
package com.garreza.glowlist.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.garreza.glowlist.ADMIN_MODULE.AdminHome;
import com.garreza.glowlist.R;
import com.garreza.glowlist.interfaces.Userinterface;
import com.garreza.glowlist.model_classes.Data;
import com.garreza.glowlist.model_classes.Example;
import com.garreza.glowlist.retrofit.ServiceGenerator;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Salon admin login, opened from the drawer. On success the admin and the salon's business id are
 * stored in preferences and AdminHome opens.
 */
public class LoginGlowlist extends AppCompatActivity {
    /**
     * This is the same "Registration" preferences file that SignIn, ProfileUser and
     * ReturnsAndRefound read and write, so the keys written here are what those screens see.
     */
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private String language;
    private Retrofit retrofit;
    private Userinterface Ui;
    private ProgressDialog progress;
    private EditText edtEmail, edtPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_glowlist);
        progress = new ProgressDialog(this);
        pref = getSharedPreferences("Registration", MODE_PRIVATE);
        editor = pref.edit();
        // Retrofit rejects a null field, so a missing language is sent as "en".
        language = pref.getString("language", "en");

        retrofit = ServiceGenerator.builder.build();
        // The service proxy is created once per screen and reused each time the login button is
        // pressed.
        Ui = retrofit.create(Userinterface.class);

        edtEmail = findViewById(R.id.admin_login_email);
        edtPassword = findViewById(R.id.admin_login_password);

        findViewById(R.id.back_button_admin_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.admin_login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        String email = edtEmail.getText().toString();
        String password = edtPassword.getText().toString();
        // Both fields are checked before any network call. TextUtils.isEmpty looks only at length,
        // so a field holding only spaces passes this check.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            toastMsg(getString(R.string.fields_cannot_empty));
            return;
        }
        progress.setMessage(getString(R.string.please_wait));
        // Because the dialog is not cancelable, Back cannot hide it while the request runs. Each
        // of the two callbacks dismisses it.
        progress.setCancelable(false);
        progress.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("user_email", email);
        map.put("password", password);
        map.put("lang", language);
        Call<Example> call = Ui.adminLogin(map);
        // On Android, Retrofit runs enqueue off the main thread and delivers both callbacks on the
        // main thread, so views and toasts can be touched inside them.
        call.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                Log.w("ADMIN_LOGIN_RESPONSE", "<==" + response.code());
                progress.dismiss();
                // The checks run in this order so that body() is only read for a 2xx reply.
                // isResponse is the server's own success flag, which can be false even when the
                // HTTP status is 200.
                if (response.isSuccessful() && response.body().isResponse() && response.body().getData() != null) {
                    Data data = response.body().getData();
                    // Strings only, because every reader uses getString.
                    editor.putString("user_id", String.valueOf(data.getUserId()));
                    editor.putString("business_id", data.getBusiness_id());
                    // "admin" is the value that ProfileUser and ReturnsAndRefound compare against
                    // when they choose between admin screens and user screens.
                    editor.putString("permission_type", "admin");
                    editor.putString("user_fullname", data.getUserFullname());
                    editor.putString("user_email", data.getUserEmail());
                    editor.putString("user_phone", data.getUserPhone());
                    // apply writes to disk in the background but updates the in-memory preferences
                    // at once, so AdminHome already reads the new values.
                    editor.apply();
                    startActivity(new Intent(LoginGlowlist.this, AdminHome.class));
                    // The screen finishes so that Back from AdminHome does not return to the login
                    // form.
                    finish();
                } else if (response.isSuccessful()) {
                    // The reply was a 2xx but the server refused the login, so its message is
                    // appended to the generic failure text.
                    toastMsg(getString(R.string.failed) + "! " + response.body().getMessage());
                } else {
                    // For a non-2xx reply, only the generic failure text is shown.
                    toastMsg(getString(R.string.failed));
                }
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                // onFailure covers cases where no usable reply arrived, such as a lost connection,
                // a timeout, or a body Gson could not parse.
                Log.e("ADMIN_LOGIN_ERROR", "<==" + t.getMessage());
                progress.dismiss();
                toastMsg(getString(R.string.failed) + "! " + t.getMessage());
            }
        });
    }

    private void toastMsg(String message) {
        // Joining with an empty string means a null message reaches makeText as the text "null"
        // instead of as null.
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }
}
