/*
 * newInstance stores the business data both in fields and in the arguments Bundle, and onCreate
 * reloads it from the Bundle. onCreateView then fills the info and policy texts, wires the map and
 * call buttons, and starts two loads. getStylers fetches stylers over Retrofit, orders them by
 * numeric key and shows them in a two-row horizontal grid. getWorkingHrs parses the schedule's
 * JSON working hours into one inflated row per day. The call button asks for confirmation in a
 * dialog, then either requests CALL_PHONE or dials directly.
 */
package com.garreza.glowlist.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.glowlist.R;
import com.garreza.glowlist.adapter_classes.AdapterStyler;
import com.garreza.glowlist.interfaces.Userinterface;
import com.garreza.glowlist.model_classes.Recycler.InfoModel;
import com.garreza.glowlist.model_classes.Recycler.ModelStylers;
import com.garreza.glowlist.model_classes.Recycler.Schedule;
import com.garreza.glowlist.model_classes.ResponseStylers;
import com.garreza.glowlist.retrofit.ServiceGenerator;
import com.garreza.glowlist.utils.CommonUtils;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Shows a business's info, cancellation policy, stylers and working hours. Its state is set
 * through fields in newInstance and kept in its arguments.
 */
public class FragmentInfo extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private InfoModel infoModel;

    private Schedule modelSchedule;

    private Userinterface Ui;

    private SharedPreferences pref;

    private String language;

    private SharedPreferences.Editor editor;

    private RecyclerView recyclerView;

    private Retrofit retrofit;

    private TextView cancel_policy_text, bus_info_text, empty_staff, empty_working_hours;

    private Button call_button, map_button;

    private String mParam1;

    private String bus_google_street;

    private ViewGroup container;

    private String mParam2;

    private LinearLayout hrLayoutParent;

    /**
     * Refilled by getStylers in ascending key order and cleared on each successful response.
     */
    private ArrayList<ModelStylers> modelStylersArray = new ArrayList<>();

    /**
     * Holds the numeric keys of the stylers map, which getStylers sorts to fix the display order.
     */
    private ArrayList<Integer> intArray = new ArrayList<>();

    private String business_id, phone_number, latitude_str, longitude_str;

    public FragmentInfo() {
        // Required empty public constructor
    }

    /**
     * The values are kept in fields and in the arguments Bundle, which onCreate reads back when
     * the system re-creates the fragment.
     */
    public static FragmentInfo newInstance(InfoModel info_model, String business_id, String phone_number,
                                           String latitude_str, String longitude_str, String bus_google_street, Schedule modelSchedule) {
        // The fields make the instance usable at once. After the system re-creates the fragment,
        // only the Bundle values survive.
        FragmentInfo fragment = new FragmentInfo();
        fragment.infoModel = info_model;
        fragment.business_id = business_id;
        fragment.phone_number = phone_number;
        fragment.latitude_str = latitude_str;
        fragment.longitude_str = longitude_str;
        fragment.modelSchedule = modelSchedule;
        fragment.bus_google_street = bus_google_street;
        Bundle args = new Bundle();
        args.putParcelable("info_model", info_model);
        args.putString("business_id", business_id);
        args.putString("phone_number", phone_number);
        args.putString("latitude_str", latitude_str);
        args.putString("longitude_str", longitude_str);
        args.putString("bus_google_street", bus_google_street);
        args.putParcelable("schedule", modelSchedule);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrites the fields set in newInstance with the same values. After re-creation, this
        // Bundle is the only source.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            infoModel = getArguments().getParcelable("info_model");
            business_id = getArguments().getString("business_id");
            phone_number = getArguments().getString("phone_number");
            latitude_str = getArguments().getString("latitude_str");
            longitude_str = getArguments().getString("longitude_str");
            bus_google_street = getArguments().getString("bus_google_street");
            modelSchedule = getArguments().getParcelable("schedule");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fragment_info, container, false);

        pref = getActivity().getSharedPreferences("Registration", Context.MODE_PRIVATE);
        editor = pref.edit();
        // The language can be null when unset. It is later concatenated into the stylers URL as
        // the text "null".
        language = pref.getString("language", null);

        // Create an instance of the retrofit
        retrofit = ServiceGenerator.builder.build();

        // Create an instance of the user interface
        Ui = retrofit.create(Userinterface.class);

        // Initialize views
        recyclerView = view.findViewById(R.id.recyclerView_info);
        call_button = view.findViewById(R.id.call_button);
        cancel_policy_text = view.findViewById(R.id.cancel_policy_text);
        bus_info_text = view.findViewById(R.id.bus_info_text);
        empty_staff = view.findViewById(R.id.empty_staff);
        empty_working_hours = view.findViewById(R.id.empty_working_hours);
        hrLayoutParent = view.findViewById(R.id.working_hr_layout);
        map_button = view.findViewById(R.id.launch_map);
        map_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty street and the value "0" both count as no location. Otherwise Maps
                // opens a geo query; for example, the street "Main St 5" becomes
                // "geo:0,0?q=Main%20St%205".
                if (!TextUtils.isEmpty(bus_google_street)) {
                    if (!bus_google_street.equals("0")) {
                        if (CommonUtils.isGoogleMapsInstalled(getActivity())) {
                            Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(bus_google_street));
                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                            mapIntent.setPackage("com.google.android.apps.maps");
                            // setPackage limits the intent to the Maps app. The resolve check
                            // skips startActivity, and so avoids a crash, when nothing can handle
                            // it.
                            if (mapIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                                startActivity(mapIntent);
                            }
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.google_map_not_found), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.location_is_empty), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.location_is_empty), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // infoModel must be non-null here; it comes from newInstance or the arguments.
        bus_info_text.setText(infoModel.getBus_info());
        cancel_policy_text.setText(infoModel.getBus_cancel_policy());
        // A span count of 2 with horizontal orientation lays the stylers out in two rows that
        // scroll sideways.
        RecyclerView.LayoutManager recyclManager = new GridLayoutManager(getActivity(), 2);
        ((GridLayoutManager) recyclManager).setOrientation(GridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(recyclManager);
        // getStylers is asynchronous, and its adapter is set later in the callback. getWorkingHrs
        // runs synchronously and adds its rows now.
        getStylers();
        getWorkingHrs();
        call_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with the street, "0" is treated as no phone number.
                if (!TextUtils.isEmpty(phone_number) && !phone_number.equals("0")) {
                    callPhoneMethode(phone_number, getActivity());
                } else {
                    Toast.makeText(getActivity(), getString(R.string.no_phone_number), Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    /**
     * Shows the empty label when the schedule or its working-hours string is missing. A parse
     * failure is only logged, so rows added before the failure stay and the empty label is not
     * shown.
     */
    private void getWorkingHrs() {
        if (modelSchedule != null) {
            String workingHours = modelSchedule.getWorking_hours();
            Log.w("WorkingHrs", workingHours + "");
            if (!TextUtils.isEmpty(workingHours)) {
                // Parse the JSON string
                try {
                    JSONObject jsonObject = new JSONObject(workingHours);

                    Iterator<String> dayNames = jsonObject.keys();
                    while (dayNames.hasNext()) {
                        String dayName = dayNames.next();
                        Log.w("DAY_NAMES", dayName + "");
                        // Each day must map to an object with "from" and "to". A bad entry throws,
                        // which ends the loop. Example: {"monday":{"from":"09:00","to":"18:00"}}
                        // adds a row "Monday" with "09:00 - 18:00".
                        JSONObject timeObject = jsonObject.getJSONObject(dayName);
                        String fromTime = timeObject.getString("from");
                        String toTime = timeObject.getString("to");

                        String formattedTimeRange = fromTime + " - " + toTime;
                        // Spaces are removed only in this log line; the displayed text keeps them.
                        Log.e("TIME_RANGE", "" + formattedTimeRange.replace(" ", ""));

                        // Add a row for each day
                        addTimeView(dayName, formattedTimeRange);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                empty_working_hours.setVisibility(View.VISIBLE);
            }
        }else {
            empty_working_hours.setVisibility(View.VISIBLE);
        }


    }

    private void addTimeView(String dayName, String time) {
        // Skipped when the fragment is detached, because the inflater needs the activity.
        if (getActivity() != null) {
            // Inflate the time layout
            View timeLayout = LayoutInflater.from(getActivity()).inflate(R.layout.hr_layout, container, false);

            // Find TextViews in the time layout
            TextView dayTextView = timeLayout.findViewById(R.id.day_name);
            TextView timeTextView = timeLayout.findViewById(R.id.day_hrs);

            // Set the day and time text to the TextViews
            String capitalizedDay = "";
            if (!TextUtils.isEmpty(dayName)) {
                // Example: "MONDAY" becomes "Monday". A one-letter name also works, because
                // substring(1) is then empty.
                capitalizedDay = dayName.substring(0, 1).toUpperCase() + dayName.substring(1).toLowerCase();
            }
            dayTextView.setText(capitalizedDay);
            timeTextView.setText(time);

            // Add the time layout to the parent layout
            hrLayoutParent.addView(timeLayout);
        }


    }

    private void getStylers() {
        // Example: language "en" and business_id "12" give "api/get_stylers?lang=en&bus_id=12".
        Ui.getStylersDetails("api/get_stylers?lang=" + language + "&bus_id=" + business_id).enqueue(new Callback<ResponseStylers>() {
            @Override
            public void onResponse(Call<ResponseStylers> call, Response<ResponseStylers> response) {
                Log.w("STYLERS_RESPONSE", "<==" + response.code());
                if (response.isSuccessful()) {
                    // Clearing first keeps a repeated call from duplicating stylers.
                    intArray.clear();
                    modelStylersArray.clear();
                    for (Map.Entry<String, Object> entry : response.body().getData().getStylers().entrySet()) {
                        // entry.getKey() gives you the key
                        int data_key = Integer.parseInt(entry.getKey());
                        intArray.add(data_key);
                    }
                    // Numeric sorting puts key 10 after 9, where string order would place "10"
                    // before "9".
                    Collections.sort(intArray, new Comparator<Integer>() {

                        public int compare(Integer a, Integer b) {
                            return a.compareTo(b);
                        }
                    });
                    Log.w("SORTED_STYLERS", "<== " + intArray.toString());
                    for (int i = 0; i < intArray.size(); i++) {
                        // Each entry is fetched again by its key string, and its value must be a
                        // Map for this cast.
                        JSONObject jsonObject = new JSONObject((Map) response.body().getData().getStylers().get(intArray.get(i).toString()));
                        // Entries without an id are skipped. If any other listed field is missing,
                        // the JSONException is caught and only that styler is dropped.
                        if (jsonObject.has("id")) {
                            try {
                                String id = jsonObject.getString("id");
                                String bus_id = jsonObject.getString("bus_id");
                                String user_id = jsonObject.getString("user_id");
                                String mobile_no = jsonObject.getString("mobile_no");
                                String photo = jsonObject.getString("photo");
                                String working_hours = jsonObject.getString("working_hours");
                                String date_created = jsonObject.getString("date_created");
                                String date_updated = jsonObject.getString("date_updated");
                                String date_deleted = jsonObject.getString("date_deleted");
                                String user_name = jsonObject.getString("name");
                                String designation = jsonObject.getString("designation");
                                String photo_url = jsonObject.getString("photo_url");

                                Log.w("VALUES", photo_url + " " + "Id : " + id);

                                //Now we need to assign this values in our data modelClass
                                modelStylersArray.add(new ModelStylers(id, bus_id, user_id, mobile_no, photo, working_hours, user_name, designation, photo_url));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The grid gets an adapter only when at least one styler was parsed. Otherwise
                    // the empty label is shown.
                    if (!CommonUtils.isArrayListEmpty(modelStylersArray)) {
                        empty_staff.setVisibility(View.GONE);
                        AdapterStyler adapterStyler = new AdapterStyler(modelStylersArray, getActivity(), false);
                        recyclerView.setAdapter(adapterStyler);
                    } else {
                        empty_staff.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseStylers> call, Throwable t) {
                // A failure is only logged, and empty_staff keeps its current visibility.
                Log.e("STYLERS_ERROR", "<==" + t.getMessage());
            }
        });

    }

    /**
     * The dialog cannot be cancelled from outside, so only its OK and Cancel buttons close it.
     */
    private void callPhoneMethode(final String phonenNumber, final FragmentActivity activity) {
        new iOSDialogBuilder(getActivity())
                .setTitle(getString(R.string.call))
                .setSubtitle(phonenNumber)
                .setCancelable(false)
                .setPositiveListener(getString(R.string.ok), new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        // Without CALL_PHONE, OK requests the permission with request code 1 and
                        // leaves the dialog open, so the user can tap OK again after granting.
                        if ((ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)) {
                            // Once denied, a rationale is due and the permission is asked for again.
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE)) {
                                ActivityCompat.requestPermissions(activity, new String[]{(Manifest.permission.CALL_PHONE)}, 1);
                            } else {
                                ActivityCompat.requestPermissions(activity, new String[]{(Manifest.permission.CALL_PHONE)}, 1);
                            }
                        } else {
                            // ACTION_CALL dials at once, without the dialer screen, and needs
                            // CALL_PHONE to have been granted.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phonenNumber));
                            activity.startActivity(intent);
                            dialog.dismiss();
                        }
                    }
                })
                .setNegativeListener(getString(R.string.cancel), new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build().show();
    }
}
