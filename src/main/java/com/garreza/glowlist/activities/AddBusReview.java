/*
 * Lets a user rate and write a review for the business of an appointment passed in from the
 * previous screen, then posts it to the server. onCreate reads the language and user id from the
 * "Registration" preferences, builds the Retrofit client, takes the appointment from the intent
 * extras and wires the buttons. The done button checks the comment and calls postComment, which
 * sends the review as a map of form fields. A successful response shows a dialog that cannot be
 * cancelled and whose OK closes the screen.
 */
package com.garreza.glowlist.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.garreza.glowlist.R;
import com.garreza.glowlist.interfaces.Userinterface;
import com.garreza.glowlist.model_classes.Recycler.Model_Nextapnt;
import com.garreza.glowlist.retrofit.ServiceGenerator;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AddBusReview extends AppCompatActivity {


    private Model_Nextapnt modelApmnt;
    /**
     * Holds this activity for use as the context inside anonymous listener classes, where "this"
     * would refer to the listener.
     */
    private Activity activity = this;
    private Retrofit retrofit;
    private Userinterface Ui;
    private ProgressDialog progressDoalog;
    private String user_Id, language;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private EditText commentText;
    private RatingBar ratingBar;
    private Button replyButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bus_review);
        // Created once here and reused for every post; postComment shows it and both callbacks
        // dismiss it.
        progressDoalog = new ProgressDialog(activity);

        pref = getSharedPreferences("Registration", MODE_PRIVATE);
        editor = pref.edit();
        language = pref.getString("language", null);
        user_Id = pref.getString("user_id", null);

        //----------retrofit builder for  geting data from api------------

        retrofit = ServiceGenerator.builder.build();
        Ui = retrofit.create(Userinterface.class);
        ///          getting objects from previas screens

        if (getIntent().getExtras() != null) {
            // The appointment supplies the bus_id that postComment sends, so this screen expects
            // to be started with the "appointment_model" extra.
            modelApmnt = getIntent().getParcelableExtra("appointment_model");
        }


        //  binding views
        replyButton = findViewById(R.id.done_button_bus);
        commentText = findViewById(R.id.bus_comment);
        ratingBar = findViewById(R.id.ratingBar_reply);


        findViewById(R.id.back_button_bus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The rating is read as a float and sent in its string form, e.g. four stars gives
                // "4.0".
                float rating = ratingBar.getRating();
                String commentText_ = commentText.getText().toString();
                // Only a non-empty comment starts a post; an empty one just shows a toast, so a
                // rating cannot be sent without text.
                if (!TextUtils.isEmpty(commentText_)) {
                    // The button is disabled before the request so repeated taps cannot send the
                    // same review twice; both callbacks enable it again.
                    replyButton.setEnabled(false);

                    postComment(commentText_, rating + "");

                } else {
                    Toast.makeText(activity, getString(R.string.plz_wright_a_comment), Toast.LENGTH_SHORT).show();

                }


            }
        });


    }

    ///*****************************************************post comment
    private void postComment(String commentText_, String rating) {

        progressDoalog.setMessage(getString(R.string.please_wait));
        progressDoalog.show();

        // The keys in this map are the field names the add_business_review endpoint receives; lang
        // and user_id come from the preferences read in onCreate.
        final HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("lang", language);
        hashMap.put("user_id", user_Id);
        hashMap.put("bus_id", modelApmnt.getAppointment().getBus_id());
        hashMap.put("reviews", commentText_);
        hashMap.put("rating", rating);


        Ui.postComment(hashMap, "api/add_business_review").enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                Log.w("REPLY_RESPONSE", "<==" + response.code());
                // Only a 2xx status shows the success dialog; any other status just dismisses the
                // progress dialog and re-enables the button with no message.
                if (response.isSuccessful()) {

                    successAlert();

                }


                progressDoalog.dismiss();

                replyButton.setEnabled(true);


            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

                Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                Log.e("REPLY_ERROR", "<==" + t.getMessage());
                progressDoalog.dismiss();

                replyButton.setEnabled(true);

            }
        });
    }

//*****************************************************Succes alert

    private void successAlert() {


        // With setCancelable(false), OK is the only way to close the dialog, and OK finishes the
        // activity, returning to the previous screen.
        new iOSDialogBuilder(activity)
                .setTitle(getString(R.string.success))
                .setSubtitle(getString(R.string.comment_posted_success))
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
