/*
 * Lets the signed-in user view and edit their name, email and phone, starting from the values
 * cached in the "Registration" preferences. The edit button has two roles guarded by isEditable:
 * its first tap swaps the read-only layout for the edit form, and later taps validate the form and
 * call updateData. updateData posts the fields to the server. Only when the response reports
 * success does it write them back to the preferences and show a dialog whose OK closes the screen.
 * The bottom navigation picks admin or customer screens from the stored permission type.
 */
package com.garreza.glowlist.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.garreza.glowlist.ADMIN_MODULE.AdminAppointments;
import com.garreza.glowlist.ADMIN_MODULE.AdminHome;
import com.garreza.glowlist.R;
import com.garreza.glowlist.interfaces.Userinterface;
import com.garreza.glowlist.model_classes.ProfileResponse;
import com.garreza.glowlist.retrofit.ServiceGenerator;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class EditProfile extends AppCompatActivity {
    private Activity activity =this;
    private Button backButton;
    private BottomNavigationView navigation ;
    private String language ;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private Button editButton ;
    /**
     * False while the read-only layout is showing. Every tap of the edit button sets it true, and
     * only the cancel button sets it back to false.
     */
    private boolean isEditable = false;
    private ProgressDialog progressDoalog;
    private EditText edtUserName,edtUserEmail,edtUserPhone;
    private TextView custID,customer_id,customer_phone,customer_name,customer_email;
    private Retrofit retrofit;
    private Userinterface Ui;
    private String user_id;
    private String user_email;
    private String user_phone;
    private String user_FullName;
    private LinearLayout viewLayout,editLayout;
    private Button cancel_button;
    private ProgressDialog progress;
    /**
     * Defaults to "0" when nothing is stored; only the exact string "admin" routes navigation to
     * the admin screens.
     */
    private String permission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        progressDoalog=new ProgressDialog(EditProfile.this);

        // Any key never stored yields null, and the matching text view then shows empty text.
        pref =getSharedPreferences("Registration",MODE_PRIVATE);
        editor=pref.edit();
        language=pref.getString("language",null);
        user_id=pref.getString("user_id",null);
        user_email=pref.getString("user_email",null);
        user_phone=pref.getString("user_phone",null);
        user_FullName=pref.getString("user_fullname",null);
        permission = pref.getString("permission_type", "0");
        retrofit = ServiceGenerator.builder.build();
        Ui = retrofit.create(Userinterface.class);

        backButton=findViewById(R.id.back_button_profile);
        editButton=findViewById(R.id.edit_profile_button);
        cancel_button=findViewById(R.id.cancel_button);

        viewLayout=findViewById(R.id.profile_view_page) ;
        editLayout = findViewById(R.id.profile_edit_page);
        edtUserName=findViewById(R.id.edit_user_name);
        edtUserEmail=findViewById(R.id.edit_user_email);
        edtUserPhone=findViewById(R.id.phone_user_phone) ;

        custID=findViewById(R.id.customer_edit_id);
        customer_id=findViewById(R.id.customer_id);
        customer_phone=findViewById(R.id.customer_phone);
        customer_name=findViewById(R.id.customer_name);
        customer_email=findViewById(R.id.customer_email);
        customer_phone=findViewById(R.id.customer_phone);

        navigation = findViewById(R.id.bottomNavigationView);

        bottomNavControlls();


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap only switches layouts and relabels the button to submit; nothing
                // is sent until a later tap.
                if(!isEditable){
                    viewLayout.setVisibility(View.GONE);
                    editButton.setText(getString(R.string.submit));
                    cancel_button.setVisibility(View.VISIBLE);
                    viewLayout.setVisibility(View.GONE);
                    editLayout.setVisibility(View.VISIBLE);

                }else{
                    // Each check below runs on its own, so several bad fields give several toasts
                    // in one tap. The request is sent only when no check failed.
                    boolean isError=false;
                    String name = edtUserName.getText().toString();
                    final String email = edtUserEmail.getText().toString();
                    final String phone = edtUserPhone.getText().toString();

                    if(TextUtils.isEmpty(name)) {
                        toastMsg(getString(R.string.plz_enter_a_name));
                        isError=true;
                    }
                    // Patterns.EMAIL_ADDRESS matches the whole string, so a blank email also fails
                    // here.
                    if(isEmailValid(email)==false) {
                        toastMsg(getString(R.string.plz_enter_a_valid_email));
                        isError=true;
                    }
                    if(TextUtils.isEmpty(phone)) {
                        toastMsg(getString(R.string.plz_enter_a_phone));
                        isError=true;
                    } else if(phone.length()<10) {
                        toastMsg(getString(R.string.enter_valid_phone));
                        isError=true;
                    }

                    if (isError == false) {
                        updateData(name,email,phone);
                    }
                }
                // This runs after both branches, so after the first tap every later tap takes the
                // submit path until cancel resets it.
                isEditable = true;

            }
        });

        // Returns to the read-only layout without restoring the form, so text typed before
        // cancelling stays in the fields.
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isEditable = false;
                editButton.setText(getString(R.string.edit));
                cancel_button.setVisibility(View.GONE);
                viewLayout.setVisibility(View.VISIBLE);
                editLayout.setVisibility(View.GONE);
            }
        });


        // The read-only labels and the edit fields both start from the cached preference values,
        // not from a server request.
        customer_id.setText(user_id);
        customer_phone.setText(user_phone);
        customer_name.setText(user_FullName);
        customer_email.setText(user_email);

        custID.setText(user_id);
        edtUserPhone.setText(user_phone);
        edtUserName.setText(user_FullName);
        edtUserEmail.setText(user_email);
    }
    /**
     * The profile tab is selected before the listener is attached, so that selection does not fire
     * navigation. The home and appointments cases branch on permission to pick admin or customer
     * screens. Every case finishes this screen after starting the next one.
     */
    private void bottomNavControlls() {
        navigation.setSelectedItemId(R.id.nav_profile);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_home:
                        Intent intent;
                        if(permission.equals("admin")){
                            intent = new Intent(activity, AdminHome.class);
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                        }else{
                            intent = new Intent(activity, Home.class);
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                        }

                        item.setChecked(true);
                        finish();
                        break;

                    case R.id.nav_appointments:
                        Intent intent2;
                        if(permission.equals("admin")) {
                            intent2 = new Intent(activity, AdminAppointments.class);
                            startActivity(intent2);
                            overridePendingTransition(0, 0);
                        }else{
                            intent2 = new Intent(activity, MYappointments.class);
                            startActivity(intent2);
                            overridePendingTransition(0, 0);

                        }
                        item.setChecked(true);
                        finish();
                        break;

                    case R.id.nav_profile:
                        Intent intent3 = new Intent(activity, ProfileUser.class);
                        startActivity(intent3);
                        overridePendingTransition(0, 0);
                        item.setChecked(true);
                        finish();
                        break;
                }
                // Returning false leaves the selected state to the explicit setChecked calls
                // above.
                return false;
            }
        });
    }

    /**
     * The map keys are the field names the endpoint receives, and lang is null when no language
     * was stored. The progress dialog shown here is dismissed in both callbacks.
     */
    private void updateData(String name, String email, String phone) {
        progressDoalog.setMessage(getString(R.string.please_wait));
        progressDoalog.show();
        HashMap<String,String> data=new HashMap<>();
        data.put("user_fullname",name);
        data.put("user_phone",phone);
        data.put("user_email",email);
        data.put("user_id",user_id);
        data.put("lang",language);
        Call<ProfileResponse> call=Ui.updateProfile(data,"api/update_profile");
        call.enqueue(new Callback<ProfileResponse>() {
            @Override
            public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                Log.w("UPDATE_RESPONSE", "<==" + response.code());
                // A non-2xx status only dismisses the dialog, with no message. A 2xx body whose
                // response flag is false shows the failure toast instead.
                if (response.isSuccessful()) {
                    boolean res = response.body().isResponse();
                    if(res==true) {
                        // The cached profile changes only after the server confirms, so
                        // EditProfile and other readers of these keys then see the new values.
                        // apply writes to disk in the background.
                        editor.putString("user_email", email);
                        editor.putString("user_phone", phone);
                        editor.putString("user_fullname", name);
                        editor.apply();
                        successAlert(getString(R.string.success), getString(R.string.profile_updated_successfully));
                    }else{
                        toastMsg(getString(R.string.failed));
                    }
                }
                progressDoalog.dismiss();
            }
            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable t) {
                toastMsg(getString(R.string.failed));
                Log.e("UPDATE_ERROR", "<==" + t.getMessage());
                progressDoalog.dismiss();
            }
        });
    }

    private void toastMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

    }
    private void refreshData() {

    }

    /**
     * Static, so it needs no activity instance. It returns true only when the entire string
     * matches Android's built-in email pattern.
     */
    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
    /**
     * Back presses and outside taps cannot dismiss the dialog. OK both dismisses it and finishes
     * the activity, returning to the previous screen.
     */
    private void successAlert(String title, String msg) {
        new iOSDialogBuilder(this)
                .setTitle(title)
                .setSubtitle(msg)
                .setCancelable(false)
                .setPositiveListener(getString(R.string.ok), new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .build().show();
    }
}
