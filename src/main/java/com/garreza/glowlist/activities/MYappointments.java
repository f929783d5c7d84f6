/*
 * Shows the signed-in user's appointments in two lists, upcoming and completed, filled from one
 * asynchronous request. onCreate reads the language and user id from the "Registration"
 * preferences, builds the Retrofit service, sets up both lists, shows their spinners and starts
 * getMyAppaintments. The callback sorts the returned appointments by booking status, fills the
 * adapters or shows the empty labels, then hides the spinners. onResume hides the whole layout and
 * asks the user to sign in when no user id is stored. The bottom bar swaps screens by starting the
 * chosen activity and finishing this one, and a result with request code 1 and RESULT_OK reloads
 * the lists.
 */
package com.garreza.glowlist.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.glowlist.R;
import com.garreza.glowlist.adapter_classes.AdapterCompleted;
import com.garreza.glowlist.adapter_classes.AdapterNxtApmnts;
import com.garreza.glowlist.interfaces.Userinterface;
import com.garreza.glowlist.model_classes.MYAppointmentsResponse;
import com.garreza.glowlist.model_classes.Recycler.Model_Nextapnt;
import com.garreza.glowlist.retrofit.ServiceGenerator;
import com.garreza.glowlist.utils.CommonUtils;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MYappointments extends AppCompatActivity {
    private RecyclerView recyclerView_next,recyclerView_completed;
    private TextView empty_data_next, empty_completed;
    /**
     * Holds the full list from the last successful response; the callback replaces this reference
     * with the response's own list.
     */
    private ArrayList<Model_Nextapnt> allAppointmentArray = new ArrayList<>();
    /**
     * Appointments whose status is confirmed or pending. The upcoming adapter is built on this
     * same list object, so clearing it and notifying the adapter empties the visible rows.
     */
    private ArrayList<Model_Nextapnt> nextAppmntArray = new ArrayList<>();
    /**
     * Appointments whose status is completed, shared with the completed adapter in the same way as
     * the upcoming list.
     */
    private ArrayList<Model_Nextapnt> compAppmntArray = new ArrayList<>();
    private Retrofit retrofit;
    private Userinterface Ui;
    private SharedPreferences pref;
    private String language, user_Id, EMAIL, name_, pass_, mobile_, business_id;
    private SharedPreferences.Editor editor;
    private RelativeLayout parent_layout;
    private ProgressDialog progress;
    private ProgressBar progressNext, progressComplete;
    private AdapterNxtApmnts nextAdapter;
    private AdapterCompleted completeAdapter;
    private BottomNavigationView navigation;

    @Override
    protected void onResume() {
        super.onResume();
        // user_Id is read only once, in onCreate, so this check sees the value stored when the
        // activity was created. onCreate has already sent the request by then, and a missing id
        // hides all content and shows the sign-in prompt on every resume.
        if (user_Id == null) {
            parent_layout.setVisibility(View.GONE);
            notLoginDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the framework rejects
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();

        setContentView(R.layout.activity_myappointment);

        progress = new ProgressDialog(this);
        // The same "Registration" preferences file is read by other screens, such as the privacy
        // policy screen, for the language and user id.
        pref = this.getSharedPreferences("Registration", MODE_PRIVATE);
        editor = pref.edit();
        language = pref.getString("language", null);
        user_Id = pref.getString("user_id", null);

        parent_layout = findViewById(R.id.parent_layout_myappointment);
        recyclerView_next = findViewById(R.id.recyclerView_next_appointment);
        recyclerView_completed = findViewById(R.id.recyclerView_completed_appointment);
        empty_data_next = findViewById(R.id.empty_data_next_appt);
        empty_completed = findViewById(R.id.empty_data_completed_appt);
        progressNext = findViewById(R.id.progress_next);
        progressComplete = findViewById(R.id.progress_complete);

        retrofit = ServiceGenerator.builder.build();
        Ui = retrofit.create(Userinterface.class);

        // Each RecyclerView needs its own LayoutManager, because a LayoutManager can be attached
        // to only one RecyclerView at a time.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView_next.setLayoutManager(manager);
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView_completed.setLayoutManager(manager1);

        // Both spinners stay visible until the request callback calls dismissLoader.
        showLoader();
        getMyAppaintments();

        navigation = findViewById(R.id.bottomNavigationView);
        // The current tab is selected before the listener is attached, so this call does not
        // trigger any navigation.
        navigation.setSelectedItemId(R.id.nav_appointments);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Every branch starts its target without a transition animation and then finishes
                // this activity, so bottom-bar screens don't pile up on the back stack. Picking
                // appointments again restarts this activity, which loads the data afresh.
                switch (item.getItemId()) {
                    case R.id.nav_home:
                        Intent intent = new Intent(MYappointments.this, Home.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        item.setChecked(true);
                        finish();
                        break;
                    case R.id.nav_appointments:
                        Intent intentAppointments = new Intent(MYappointments.this, MYappointments.class);
                        startActivity(intentAppointments);
                        overridePendingTransition(0, 0);
                        item.setChecked(true);
                        finish();
                        break;
                    case R.id.nav_profile:
                        Intent intentProfile = new Intent(MYappointments.this, ProfileUser.class);
                        startActivity(intentProfile);
                        overridePendingTransition(0, 0);
                        item.setChecked(true);
                        finish();
                        break;
                }
                // Returning false tells the view not to mark the item as selected itself. Each
                // branch has already checked the item by hand before finishing.
                return false;
            }
        });
    }

    /**
     * Sends user_id in the parameter map and the language as a query on the path. If no language
     * is stored, string concatenation puts the text "null" into the query. Retrofit delivers the
     * callback on the main thread, so the views can be changed directly in it.
     */
    private void getMyAppaintments() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_Id);

        Call<MYAppointmentsResponse> callApt = Ui.getMYappointments(params, "api/my_appointments?lang=" + language);

        callApt.enqueue(new Callback<MYAppointmentsResponse>() {
            @Override
            public void onResponse(Call<MYAppointmentsResponse> call, Response<MYAppointmentsResponse> response) {
                Log.w("MYappointments_RESPONSE", "<==" + response.code());

                // A non-2xx response leaves both lists and both labels as they were, and only the
                // spinners are hidden.
                if (response.isSuccessful()) {
                    if (response.body().getData() != null) {
                        allAppointmentArray.clear();
                        allAppointmentArray = response.body().getData();
                        // Both subsets are emptied before sorting, so a reload from
                        // onActivityResult does not add the same entries twice.
                        nextAppmntArray.clear();
                        compAppmntArray.clear();
                        if (!CommonUtils.isArrayListEmpty(allAppointmentArray)) {
                            for (int i = 0; i < allAppointmentArray.size(); i++) {
                                // The status is lowercased and trimmed before it is compared, so "
                                // Confirmed " counts as upcoming. Statuses other than confirmed,
                                // pending and completed go into neither list. For example,
                                // confirmed, completed and cancelled give one upcoming row, one
                                // completed row, and the cancelled one is dropped.
                                String bookingStatus = allAppointmentArray.get(i).getAppointment()
                                        .getBooking_status().toLowerCase().trim();
                                if (bookingStatus.equals("confirmed") || bookingStatus.equals("pending")) {
                                    nextAppmntArray.add(allAppointmentArray.get(i));
                                } else if (bookingStatus.equals("completed")) {
                                    compAppmntArray.add(allAppointmentArray.get(i));
                                }
                            }

                            // A non-empty subset gets a new adapter. An empty one keeps any
                            // earlier adapter but notifies it, and because that adapter holds the
                            // same cleared list, its old rows disappear behind the empty label.
                            if (!CommonUtils.isArrayListEmpty(nextAppmntArray)) {
                                empty_data_next.setVisibility(View.GONE);
                                nextAdapter = new AdapterNxtApmnts(nextAppmntArray, MYappointments.this);
                                recyclerView_next.setAdapter(nextAdapter);
                            } else {
                                if (nextAdapter != null)
                                    nextAdapter.notifyDataSetChanged();
                                empty_data_next.setVisibility(View.VISIBLE);
                            }

                            // The completed list follows the same rule as the upcoming list: a new
                            // adapter when there are rows, otherwise the cleared list is refreshed
                            // and the label is shown.
                            if (!CommonUtils.isArrayListEmpty(compAppmntArray)) {
                                empty_completed.setVisibility(View.GONE);
                                completeAdapter = new AdapterCompleted(compAppmntArray, MYappointments.this);
                                recyclerView_completed.setAdapter(completeAdapter);
                            } else {
                                if (completeAdapter != null)
                                    completeAdapter.notifyDataSetChanged();
                                empty_completed.setVisibility(View.VISIBLE);
                            }
                        } else
                            showEmptyViews();

                    } else
                        showEmptyViews();
                }
                // This runs for every response, including error codes, so the spinners never stay
                // on after the server answers.
                dismissLoader();
            }

            @Override
            public void onFailure(Call<MYAppointmentsResponse> call, Throwable t) {
                // Runs on network errors and on responses that cannot be parsed. Both lists then
                // show their empty labels.
                Log.e("MYappointments", "<==" + t.getMessage());
                dismissLoader();
                showEmptyViews();
            }
        });
    }

    /**
     * Only the labels are shown. Any adapter already attached keeps its rows.
     */
    private void showEmptyViews() {
        empty_data_next.setVisibility(View.VISIBLE);
        empty_completed.setVisibility(View.VISIBLE);
    }

    private void showLoader() {
        progressNext.setVisibility(View.VISIBLE);
        progressComplete.setVisibility(View.VISIBLE);
    }

    private void dismissLoader() {
        progressComplete.setVisibility(View.GONE);
        progressNext.setVisibility(View.GONE);
    }

    /**
     * Makes the completed list visible with its spinner and label hidden. It then decides on the
     * label from how many child views the list holds at that moment.
     */
    private void getCompletedApmnt() {
        progressComplete.setVisibility(View.GONE);
        empty_completed.setVisibility(View.GONE);
        recyclerView_completed.setVisibility(View.VISIBLE);

        completeAdapter = new AdapterCompleted(allAppointmentArray, MYappointments.this);
        recyclerView_completed.setAdapter(nextAdapter);

        if (recyclerView_completed.getChildCount() == 0) {
            empty_completed.setVisibility(View.VISIBLE);
        } else {
            empty_completed.setVisibility(View.GONE);
        }
    }

    private void toastMsg(String toastMsg) {
        // The empty-string prefix turns a null message into the text "null" instead of passing
        // null to Toast.
        Toast.makeText(MYappointments.this, "" + toastMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 1 with RESULT_OK reloads the lists. The reload does not use the
        // "result" extra that is read first.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                String result = intent.getStringExtra("result");
                getMyAppaintments();
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. OK opens SignIn and tags the origin
     * so the sign-in screen can tell where it came from, and closes the dialog.
     */
    private void notLoginDialog() {
        new iOSDialogBuilder(this)
                .setTitle(getString(R.string.alert))
                .setSubtitle(getString(R.string.view_appointment_text))
                .setCancelable(false)
                .setPositiveListener(getString(R.string.ok), new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        Intent intent = new Intent(MYappointments.this, SignIn.class);
                        intent.putExtra("from_activity", "MYappointments");
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setNegativeListener(getString(R.string.cancel), new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        // Cancel opens Home but does not finish this activity. Going back
                        // therefore returns here, and onResume shows the prompt again while no
                        // user id is cached.
                        startActivity(new Intent(MYappointments.this, Home.class));
                        dialog.dismiss();
                    }
                })
                .build().show();
    }

}
