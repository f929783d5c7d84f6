/*
 * Lets a signed-in user change their password. onCreate reads the user id and language saved under
 * the "Registration" preferences and builds the Retrofit service, and the change button runs
 * validateTheFields. Only when every check passes does changePassword post the three fields with
 * the id and language. A progress dialog blocks input while the request runs and is dismissed in
 * both callbacks. An accepted change shows a dialog whose OK closes the screen, while a refused
 * change shows the server's error text in a toast.
 */
package com.garreza.glowlist.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.garreza.glowlist.R;
import com.garreza.glowlist.interfaces.Userinterface;
import com.garreza.glowlist.model_classes.ChngPasswordResponse;
import com.garreza.glowlist.retrofit.ServiceGenerator;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ChangePassword extends AppCompatActivity {

    private Activity activity = this;
    private ProgressDialog progress;
    private SharedPreferences pref;     // shared prefrence referense
    private SharedPreferences.Editor editor;    // shared prefrence editor referense
    private String language;
    private String user_id;
    private String user_email;

    private Retrofit retrofit;
    private Userinterface Ui;

    private EditText currentPassword;
    private EditText newPassword;
    private EditText reenterPassword;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // The dialog is created once here and reused by changePassword for each attempt.
        progress = new ProgressDialog(activity);
        pref = getSharedPreferences("Registration", MODE_PRIVATE);
        editor = pref.edit();
        language = pref.getString("language", null);
        user_id = pref.getString("user_id", null);
        user_email = pref.getString("user_email", null);

        // Each build() on the shared ServiceGenerator builder gives a Retrofit instance, and
        // Userinterface calls are made through the proxy it creates.
        retrofit = ServiceGenerator.builder.build();
        Ui = retrofit.create(Userinterface.class);

        currentPassword=findViewById(R.id.current_pass_text);
        newPassword=findViewById(R.id.new_pass_text);
        reenterPassword=findViewById(R.id.reenter_new_pass_text);

        findViewById(R.id.backbutton_change_pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        findViewById(R.id.change_password_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateTheFields();

            }
        });
    }
    /**
     * Reads the three fields once and runs every check before deciding, so one tap can queue
     * several toasts. For example, current "abc" with new and re-entered both "secret1" passes and
     * calls changePassword, while a re-entered "secret2" fails only the equality test.
     */
    private void validateTheFields(){
        String tempCurrentPass=currentPassword.getText().toString();
        String tempNewPass=newPassword.getText().toString();
        String tempRenterPass=reenterPassword.getText().toString();
        // Only the current and new fields are tested for emptiness here; an empty re-entered field
        // is caught by the length test further down.
        if (TextUtils.isEmpty(tempCurrentPass)||TextUtils.isEmpty(tempNewPass)){
            toastMsg(getString(R.string.fields_cannot_empty));
        }else {
            //validate
            boolean isInvalidCurrentPass=false;
            boolean isInvalidNewPass=false;

            // The current password needs at least 3 characters, so "ab" fails and "abc" passes;
            // the flag set here means invalid.
            if (TextUtils.isEmpty(tempCurrentPass)
                    ||tempCurrentPass.length()<3){
                toastMsg(getString(R.string.enter_current_password));
                isInvalidCurrentPass=true;
            }
            if (TextUtils.isEmpty(tempNewPass)||tempNewPass.length()<6){
                toastMsg(getString(R.string.password_validation));
                isInvalidNewPass=true;
            }
            //reenter
            if (tempNewPass.length()<6||tempRenterPass.length()<6){
                toastMsg(getString(R.string.password_not_matching));
                isInvalidNewPass=true;
            }else if (!tempNewPass.equals(tempRenterPass)){
                toastMsg(getString(R.string.password_not_matching));
                isInvalidNewPass=true;
            }
           // Either flag blocks the request; the toasts above have already told the user why.
           if (isInvalidCurrentPass==true||isInvalidNewPass==true){

           }else {
               changePassword();
           }

        }
    }

    /**
     * Reads the EditTexts again instead of taking values from validateTheFields, so it sends
     * whatever the fields hold at this moment.
     */
    private void changePassword() {

        progress.setMessage(getString(R.string.please_wait));
        // Not cancelable, so the user cannot dismiss it and tap the button again while a request
        // is pending.
        progress.setCancelable(false);
        progress.show();

        HashMap<String, String> map = new HashMap<>();
        map.put("c_password", currentPassword.getText().toString());
        map.put("n_password", newPassword.getText().toString());
        map.put("r_password",reenterPassword.getText().toString());
        map.put("user_id", user_id);
        // user_id and language come from preferences with a null default, and they go into the map
        // as they are.
        map.put("lang", language);
        Call<ChngPasswordResponse> call = Ui.changePassword(map);
        call.enqueue(new Callback<ChngPasswordResponse>() {
            @Override
            public void onResponse(Call<ChngPasswordResponse> call, Response<ChngPasswordResponse> response) {
                Log.w("Change_Pass_RESPONSE", "<==" + response.code());

                // An HTTP error code shows nothing to the user; only the progress dialog is
                // closed.
                if (response.isSuccessful()) {
                    if (response.body().isResponse()) {
                        alertDialog(getString(R.string.password_changed_success));
                    } else {
                        // Response false
                        toastMsg(getString(R.string.failed) + "! " + response.body().getError());
                    }
                }
                // Dismissing here and in onFailure closes the dialog for each completed call.
                progress.dismiss();
            }

            @Override
            public void onFailure(Call<ChngPasswordResponse> call, Throwable t) {
                Log.e("Change_Pass_ERROR", "<==" + t.getMessage());
                toastMsg(getString(R.string.failed) + "! " + t.getMessage());
                progress.dismiss();
            }
        });
    }
    private void toastMsg(String message) {
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }
    /**
     * The dialog cannot be cancelled, so OK is the only way out, and it finishes this activity
     * back to the previous screen.
     */
    private void alertDialog(String message) {
        new iOSDialogBuilder(activity)
                .setTitle(getString(R.string.success))
                .setSubtitle(message)
                .setCancelable(false)

                .setPositiveListener(getString(R.string.ok), new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        finish();

                    }
                })
                .build().show();
    }


}
