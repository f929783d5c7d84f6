/*
 * Shows one booked appointment passed in through the launching intent and lets the user call the
 * business, open its location in Google Maps, change the booking or cancel it. onCreate reads the
 * stored language and user id, unpacks the appointment and builds the Retrofit service, then
 * initViews fills every view and wires the buttons. Change and cancel both end by returning
 * RESULT_OK with a "result" extra of "success" and finishing, so the screen that opened this one
 * gets the same answer for either outcome. Request code 1 is used both for the change screen and
 * for the CALL_PHONE permission request, and the two results arrive through different callbacks.
 */
package com.garreza.glowlist.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garreza.glowlist.R;
import com.garreza.glowlist.interfaces.Userinterface;
import com.garreza.glowlist.model_classes.Recycler.Business;
import com.garreza.glowlist.model_classes.Recycler.Model_Nextapnt;
import com.garreza.glowlist.retrofit.ServiceGenerator;
import com.garreza.glowlist.utils.CommonUtils;
import com.garreza.glowlist.utils.DateTimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AppointmentDetails extends AppCompatActivity {
    private LinearLayout call_button, go_to_map_button, button_layout, confirm_layout;
    private CircleImageView circleImageView;
    private BottomNavigationView navigation;
    /**
     * Holds this instance in a static field so other screens can reach it. It is set in onCreate
     * and cleared in onDestroy.
     */
    public static Activity fa;
    /**
     * Kept so the anonymous listeners below can pass this screen as a Context or Activity without
     * writing AppointmentDetails.this each time.
     */
    Activity activity = AppointmentDetails.this;
    private ImageView saloon_image;
    private TextView app_mounth, app_day, app_year, styler_name, price_tag, time_you_selected, service_name_txt, saloon_name, apmntTypeTxt, saloon_address;
    private Button app_change_button, app_cancel_button;

    //Pref
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private String language, user_Id;
    /**
     * Unpacked from the "appointment_model" extra; initViews and the call, map and cancel handlers
     * all read from it, using the first entry of its business list.
     */
    private Model_Nextapnt model_nextapnt;
    private Userinterface Ui;
    private ProgressDialog progress;

    private Retrofit retrofit;
    private String mobile_, name_, pass_, EMAIL;
    /**
     * True when the opener marks the appointment as completed, which hides the confirmation banner
     * and the change and cancel buttons.
     */
    private boolean from_completed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_details);
        // Set before anything else so other screens can reach this instance as soon as it is
        // created.
        fa = this;
        progress = new ProgressDialog(this);
        // The "Registration" preferences hold the language code sent in the cancel request's path
        // and the user id sent in its body.
        pref = getSharedPreferences("Registration", Context.MODE_PRIVATE);
        editor = pref.edit();
        language = pref.getString("language", null);
        user_Id = pref.getString("user_id", null);
        if (getIntent().getExtras() != null) {
            model_nextapnt = getIntent().getParcelableExtra("appointment_model");
            // getBoolean returns false when the opener did not add the flag, so the screen then
            // shows the change and cancel buttons.
            from_completed = getIntent().getExtras().getBoolean("apmnt_completed");

        }
        // Each screen builds its own Retrofit instance from the static builder in
        // ServiceGenerator.
        retrofit = ServiceGenerator.builder.build();
        Ui = retrofit.create(Userinterface.class);

        initViews();

    }

    private void initViews() {
        saloon_image = findViewById(R.id.saloon_image);
        saloon_name = findViewById(R.id.main_name);
        saloon_address = findViewById(R.id.saloon_address);
        go_to_map_button = findViewById(R.id.go_to_map);
        call_button = findViewById(R.id.call_button);
        service_name_txt = findViewById(R.id.service_name_txt);
        circleImageView = findViewById(R.id.person_image);
        price_tag = findViewById(R.id.price_tag);
        time_you_selected = findViewById(R.id.time_you_selected);
        app_mounth = findViewById(R.id.app_mounth);
        app_day = findViewById(R.id.app_day);
        app_year = findViewById(R.id.app_year);
        styler_name = findViewById(R.id.person_name);
        app_change_button = findViewById(R.id.app_change_button);
        app_cancel_button = findViewById(R.id.app_cancel_button);
        confirm_layout = findViewById(R.id.apmnt_confirmed_layout);
        button_layout = findViewById(R.id.detail_button_layout);
        apmntTypeTxt = findViewById(R.id.appointment_type);

        // INVISIBLE keeps the banner's space in the layout, while GONE removes the button row's
        // space as well.
        if (from_completed) {
            confirm_layout.setVisibility(View.INVISIBLE);
            button_layout.setVisibility(View.GONE);
            apmntTypeTxt.setText(getString(R.string.completed_appointment));
        } else {
            confirm_layout.setVisibility(View.VISIBLE);
            button_layout.setVisibility(View.VISIBLE);

        }


        findViewById(R.id.app_detail_backbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.call_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String number = model_nextapnt.getBusiness().get(0).getBus_contact();
                if (!TextUtils.isEmpty(number)) {
                    // A contact of "0" counts as no number, the same as an empty one, so both show
                    // the same no-phone toast instead of the call dialog.
                    if (!number.equals("0")) {
                        callPhoneMethode(number);
                    } else {
                        Toast.makeText(activity, getString(R.string.no_phone_number), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, getString(R.string.no_phone_number), Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.go_to_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String latitude = model_nextapnt.getBusiness().get(0).getBus_latitude();
                String longitude = model_nextapnt.getBusiness().get(0).getBus_longitude();
                if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                    double lat = Double.parseDouble(latitude);
                    double lon = Double.parseDouble(longitude);
                    // A coordinate of exactly zero is treated as unset, so a stored latitude of
                    // "0" with any longitude shows the empty-location toast rather than opening
                    // the map.
                    if (lat != 0.0 && lon != 0.0) {
                        // The geo URI centres on 0,0 but searches for the given latitude and
                        // longitude with the label "Location", which places the pin at the
                        // business.
                        Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + latitude + "," + longitude + "(Location)");
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        // setPackage limits the intent to the Google Maps app, so resolveActivity
                        // returns null when it is not installed and the toast is shown instead of
                        // calling startActivity with nothing to handle it.
                        mapIntent.setPackage("com.google.android.apps.maps");
                        if (mapIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(mapIntent);
                        } else {
                            Toast.makeText(activity, getString(R.string.google_map_not_found), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, getString(R.string.location_is_empty), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, getString(R.string.location_is_empty), Toast.LENGTH_SHORT).show();
                }

            }
        });

        //BottomNavigationView
        navigation = findViewById(R.id.bottomNavigationView);
        // The appointments tab is selected before the listener is attached, so this call does not
        // trigger the listener and open a new screen.
        navigation.setSelectedItemId(R.id.nav_appointments);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Every branch opens its screen with no transition animation and finishes this
                // one, so this details screen is not left behind the new tab.
                int itemId = item.getItemId();
                if (itemId == R.id.nav_home) {
                    Intent i = new Intent(activity, Home.class);
                    startActivity(i);
                    overridePendingTransition(0, 0);
                    item.setChecked(true);
                    finish();
                } else if (itemId == R.id.nav_appointments) {
                    Intent p = new Intent(activity, MYappointments.class);
                    startActivity(p);
                    overridePendingTransition(0, 0);
                    item.setChecked(true);
                    finish();
                } else if (itemId == R.id.nav_profile) {
                    Intent j = new Intent(activity, ProfileUser.class);
                    startActivity(j);
                    overridePendingTransition(0, 0);
                    item.setChecked(true);
                    finish();
                }
                // Returning false leaves the view's own selection handling unused; the branch
                // above has already marked the item and finished the screen.
                return false;
            }

        });
        // Without an assigned employee the default avatar is loaded, and the stylist name below
        // stays as the layout sets it.
        if (model_nextapnt.getEmployee() != null) {
            Glide.with(activity)
                    .load(model_nextapnt.getEmployee().getPhoto())
                    .centerCrop()
                    .placeholder(R.drawable.useravatar)
                    .error(R.drawable.useravatar)
                    .into(circleImageView);
        } else {
            Glide.with(activity)
                    .load(R.drawable.useravatar)
                    .centerCrop()
                    .placeholder(R.drawable.useravatar)
                    .error(R.drawable.useravatar)
                    .into(circleImageView);
        }
        // Glide shows the empty background both while the business photo loads and when the load
        // fails.
        Glide.with(this)
                .load(model_nextapnt.getBusiness().get(0).getSalo_photo())
                .centerCrop()
                .placeholder(R.drawable.empty_background)
                .error(R.drawable.empty_background)
                .into(saloon_image);
        saloon_name.setText(model_nextapnt.getBusiness().get(0).getInfo().getBus_title());
        saloon_address.setText(model_nextapnt.getBusiness().get(0).getBus_google_street());
        service_name_txt.setText(model_nextapnt.getAppointment().getTitle_en());
        price_tag.setText(model_nextapnt.getAppointment().getPayment_amount());
        time_you_selected.setText(DateTimeUtils.get12HrTime(model_nextapnt.getAppointment().getStart_time()));
        if (model_nextapnt.getEmployee() != null) {
            styler_name.setText(model_nextapnt.getEmployee().getName_en());
        }
        // The formatted date is split on dashes into month, day and year, so the helper's result
        // must hold those three parts in that order; an empty result leaves the three date fields
        // as the layout sets them.
        String app_date_month_day_year = DateTimeUtils.getDateIn_MMM_DD_YYYY(model_nextapnt.getAppointment().getAppointment_date());
        if (!TextUtils.isEmpty(app_date_month_day_year)) {
            String[] date_array = app_date_month_day_year.split("-");
            app_mounth.setText(date_array[0]);
            app_day.setText(date_array[1]);
            app_year.setText(date_array[2]);
        }

        app_change_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ChangeAppointments.class);
                intent.putExtra("appointment_model", model_nextapnt);
                // Request code 1 brings the change screen's result back to onActivityResult, which
                // passes success on to this screen's opener and closes it.
                startActivityForResult(intent, 1);
            }
        });

        app_cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfermationAlert();
            }
        });

    }

    /**
     * Non-cancelable confirmation; only the Yes button starts the cancel request, and No just
     * closes the dialog.
     */
    private void showConfermationAlert() {
        new iOSDialogBuilder(AppointmentDetails.this)
                .setTitle(getString(R.string.alert))
                .setSubtitle(getString(R.string.cancel_appointment))
                .setCancelable(false)
                .setPositiveListener(getString(R.string.yes), new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        cancelAppointment();
                    }
                })
                .setNegativeListener(getString(R.string.no), new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build().show();
    }

    /**
     * Sends the appointment id and user id as a map to the cancel endpoint, whose path carries the
     * stored language as the lang query. A new non-cancelable progress dialog replaces the one
     * made in onCreate and stays until the call returns. A successful HTTP status shows the
     * deleted alert; any other status only closes the progress dialog with no message, and a
     * network failure shows a connection alert.
     */
    private void cancelAppointment() {
        progress = new ProgressDialog(this);
        progress.setMessage(getString(R.string.please_wait));
        progress.setCancelable(false);
        progress.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("app_id", model_nextapnt.getAppointment().getId());
        map.put("user_id", user_Id);
        Call<Void> call = Ui.cancelAppointment(map, "api/cancel_appointment?lang=" + language);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Log.w("CANCEL_RESPONSE", "<==" + response.code());
                if (response.isSuccessful()) {

                    showAlert();
                }
                // Dismissed after both a success and an error status; on success the deleted alert
                // has already been shown and stays on screen.
                progress.dismiss();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("Error_cancel", "<==" + t.getMessage());
                progress.dismiss();
                CommonUtils.commonAlert(activity, getString(R.string.failed), getString(R.string.check_your_network_connection));
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 also reaches this screen from the CALL_PHONE permission request, but that
        // result goes to onRequestPermissionsResult below and not here.
        if (requestCode == 1) {
            // Only RESULT_OK from the change screen acts; any other result leaves this screen open
            // with its current details.
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("result");
                Intent resultIntent = new Intent();
                resultIntent.putExtra("result", "success");
                // Same "result" extra and value as showAlert, so the opener receives a changed
                // appointment and a cancelled one in the same form.
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once granted, the call asked for in the call dialog is placed.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The number is read again from the appointment's first business, the same source the
            // call button used, because the number passed to the call dialog is local to that
            // listener.
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + model_nextapnt.getBusiness().get(0).getBus_contact())));
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared only when the static field still points at this instance, so a newer instance
        // that has already set it is not wiped.
        if (fa == this) {
            fa = null;
        }
        super.onDestroy();
    }

    /**
     * Shown after a successful cancel; the dialog is non-cancelable and its only button, OK,
     * returns RESULT_OK with the success extra and closes the screen.
     */
    private void showAlert() {
        new iOSDialogBuilder(this)
                .setTitle(getString(R.string.deleted))
                .setSubtitle(getString(R.string.appointment_deleted))
                .setBoldPositiveLabel(true)
                .setCancelable(false)
                .setPositiveListener(getString(R.string.ok), new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("result", "success");
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }
                })
                .build().show();
    }


    /**
     * Asks the user to confirm the number before dialing. With CALL_PHONE already granted, OK
     * places the call straight away; otherwise it requests the permission with request code 1 and
     * closes, and onRequestPermissionsResult dials once it is granted. Cancel just closes the
     * dialog.
     */
    private void callPhoneMethode(String number) {
        new iOSDialogBuilder(activity)
                .setTitle(getString(R.string.call))
                .setSubtitle(number)
                .setCancelable(false)
                .setPositiveListener(getString(R.string.ok), new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            //here, Permission is not granted
                            //ask for permission
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE)) {
                                //ask for permission
                                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 1);
                            } else {
                                //denied before: ask again
                                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 1);
                            }
                            // onRequestPermissionsResult places the call once granted.
                            dialog.dismiss();
                        } else {
                            //already permitted
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                            // ACTION_CALL dials at once without showing the dialer, which is why
                            // the CALL_PHONE permission is checked first.
                            activity.startActivity(intent);
                            dialog.dismiss();
                        }
                    }
                }).setNegativeListener(getString(R.string.cancel), new iOSDialogClickListener() {
            @Override
            public void onClick(iOSDialog dialog) {
                dialog.dismiss();
            }
        }).build().show();
    }


    /**
     * Prepending an empty string turns a null message into the text "null" instead of passing null
     * to makeText.
     */
    private void toastMsg(String msg) {
        Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
    }
}
