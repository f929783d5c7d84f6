/*
 * Lets the user pick either a place, through Google Places autocomplete, or a salon, from a list
 * loaded from the server, and then opens the matching next screen. onCreate wires the views,
 * starts the salon-list request and creates the Places client and its adapter. Choosing a place
 * fetches its details, reverse-geocodes its city off the main thread and writes the place ID and
 * city into the "Registration" preferences. Choosing a salon writes its ID there instead. The
 * isSearchBySalon flag, set by whichever pick came last, decides where the search button goes, and
 * the button's visibility follows the current selection.
 */
package com.garreza.glowlist.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.glowlist.R;
import com.garreza.glowlist.adapter_classes.AutoCompleteAdapter;
import com.garreza.glowlist.adapter_classes.SaloonNamesAdapter;
import com.garreza.glowlist.interfaces.Userinterface;
import com.garreza.glowlist.model_classes.Recycler.LocationModel;
import com.garreza.glowlist.model_classes.SalonData;
import com.garreza.glowlist.model_classes.SearchSalon;
import com.garreza.glowlist.retrofit.ServiceGenerator;
import com.garreza.glowlist.utils.CommonUtils;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Search_Screen extends AppCompatActivity {
    private Activity activity = this;
    private RecyclerView recyclerView;
    private ArrayList<Integer> intArray = new ArrayList<>();
    private ArrayList<LocationModel> locationsArray = new ArrayList<>();
    private SaloonNamesAdapter saloonNamesAdapter;
    private Retrofit retrofit;
    private Userinterface Ui;
    /**
     * Set to true by a salon pick and to false by a place pick; the search button reads it to
     * choose between Home and salon details.
     */
    private boolean isSearchBySalon = false;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private String language;
    private Button bt_search;
    PlacesClient placesClient;
    private AutoCompleteTextView autoCompleteTextView;
    /**
     * Set only after a place fetch returns a non-null name; while selected_place is empty the text
     * watcher leaves the button's visibility alone.
     */
    private String selected_place, place_address;
    private AutoCompleteTextView searchBySalonAutocomplete;
    private RelativeLayout parent_layout;

    String[] location = {"Dubai City", "Abu Dhabi City", "Sharjah City", "Al Ain",
            "Ajman City", "Ras Al Khaimah", "Fujairah City", "Umm Al-Quwain"};
    private static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search__screen);

        // The same "Registration" file holds the language and the search selections.
        pref = this.getSharedPreferences("Registration", MODE_PRIVATE);
        editor = pref.edit();
        // May be null when no language was ever stored; it is sent unchanged as the "lang"
        // parameter of the salon request.
        language = pref.getString("language", null);

        retrofit = ServiceGenerator.builder.build();
        Ui = retrofit.create(Userinterface.class);

        parent_layout = findViewById(R.id.parent_layout);
        recyclerView = findViewById(R.id.recyclerView_search);
        bt_search = findViewById(R.id.bt_search);
        // Stays hidden until a place or a salon has been chosen.
        bt_search.setVisibility(View.GONE);
        autoCompleteTextView = findViewById(R.id.actv);
        searchBySalonAutocomplete = findViewById(R.id.search_salon);

        // Skip opens Home without any selection and without writing preferences.
        findViewById(R.id.skip_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Home.class);
                startActivity(i);
            }
        });

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        // Runs after parent_layout is found, because it sets that view's background.
        compressDrawableImage();
        // The request is asynchronous, so the salon field has no adapter or click listener until a
        // successful response arrives.
        getSalonNames();

        String apiKey = getString(R.string.google_maps_key);
        // An empty key only shows a toast; Places is still initialized with it below.
        if (apiKey.isEmpty()) {
            Toast.makeText(this, getString(R.string.google_api_key_error), Toast.LENGTH_SHORT).show();
        }

        // Places keeps a single process-wide initialization, so it is done only when not already
        // set up.
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), apiKey);
        }

        placesClient = Places.createClient(this);
        initAutoCompleteTextView();

        bt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The place branch checks only that the text field is non-empty. The salon branch
                // reads salon_id_search from preferences, which this screen never clears, so an ID
                // stored by an earlier pick also passes.
                if (!isSearchBySalon) {
                    if (!TextUtils.isEmpty(autoCompleteTextView.getText().toString())) {
                        Intent i = new Intent(getApplicationContext(), Home.class);
                        startActivity(i);
                    } else {
                        CommonUtils.toastMsg(activity, getString(R.string.please_select_location));
                    }
                } else {
                    if (!TextUtils.isEmpty(pref.getString("salon_id_search", ""))) {
                        Intent intent = new Intent(activity, SalonDetailsActivity.class);
                        intent.putExtra("from_home_page", false);
                        startActivity(intent);
                    } else {
                        CommonUtils.toastMsg(activity, getString(R.string.please_select_salon));
                    }
                }
            }
        });

        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Compares the field with the fetched address, not the name. Example: after
                // picking a place whose address is "A", typing "Ab" hides the button and deleting
                // back to "A" shows it again.
                String autocompleteEditTextVal = autoCompleteTextView.getText().toString();
                Log.w("VVAL", "EditText - " + autocompleteEditTextVal + " , " + charSequence.toString() + " ----- " + selected_place);
                if (!TextUtils.isEmpty(selected_place)) {
                    if (!place_address.equals(autocompleteEditTextVal)) {
                        bt_search.setVisibility(View.GONE);
                    } else {
                        bt_search.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    //placeApi
    private void initAutoCompleteTextView() {
        autoCompleteTextView.setThreshold(0);
        autoCompleteTextView.setOnItemClickListener(autocompleteClickListener);
        // Created after placesClient exists, because the adapter takes the client to fetch its
        // predictions.
        adapter = new AutoCompleteAdapter(this, placesClient);
        autoCompleteTextView.setAdapter(adapter);
    }

    /**
     * Read by the click listener to turn a list position into a prediction.
     */
    AutoCompleteAdapter adapter;

    private AdapterView.OnItemClickListener autocompleteClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // A null item or place ID leaves the request null, so the click has no effect.
                final AutocompletePrediction item = adapter.getItem(position);
                String placeID = null;
                if (item != null) {
                    placeID = item.getPlaceId();
                }
                // Only these four fields are requested, so the returned Place carries only ID,
                // name, address and coordinates.
                List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS,
                        Place.Field.LAT_LNG);
                FetchPlaceRequest request = null;
                if (placeID != null) {
                    request = FetchPlaceRequest.builder(placeID, placeFields).build();
                }
                if (request != null) {
                    placesClient.fetchPlace(request).addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
                        @Override
                        public void onSuccess(FetchPlaceResponse fetchPlaceResponse) {
                            dismissKeyboard();

                            // A place pick clears the salon field and the salon flag, so the
                            // search button then goes to Home.
                            if (fetchPlaceResponse.getPlace().getName() != null) {
                                selected_place = fetchPlaceResponse.getPlace().getName();
                                place_address = fetchPlaceResponse.getPlace().getAddress();

                                Log.w("Address", fetchPlaceResponse.getPlace().getLatLng() + " Name : " + selected_place);

                                bt_search.setVisibility(View.VISIBLE);
                                searchBySalonAutocomplete.setText("");
                                isSearchBySalon = false;
                                if (fetchPlaceResponse.getPlace().getLatLng() != null) {

                                    final LatLng selectedLatLng = fetchPlaceResponse.getPlace().getLatLng();
                                    final String placeId = fetchPlaceResponse.getPlace().getId();
                                    // Reverse geocoding may wait on the network, so it runs off the
                                    // main thread; the search button waits for the stored city.
                                    bt_search.setVisibility(View.GONE);
                                    // The task captures coordinates and ID as finals;
                                    // doInBackground runs the blocking geocoder and onPostExecute
                                    // returns to the main thread to write preferences and show the
                                    // button.
                                    new AsyncTask<Void, Void, String>() {
                                        @Override
                                        protected String doInBackground(Void... voids) {
                                            return getGeoCopdeCity(selectedLatLng);
                                        }

                                        @Override
                                        protected void onPostExecute(String geoLocationName) {
                                            if (!TextUtils.isEmpty(geoLocationName)) {
                                                geoLocationName.replaceAll(" ", "");
                                            }
                                            // Both keys are written even when geocoding found
                                            // nothing, in which case the city is stored as an
                                            // empty string.
                                            editor.putString("location_place", placeId).apply();
                                            editor.putString("location_city_name", geoLocationName).apply();
                                            Log.w("PLACE_SELECTED", geoLocationName);
                                            bt_search.setVisibility(View.VISIBLE);
                                        }
                                    }.execute();
                                }
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Returns the locality of the first reverse-geocoded address, in English. It returns "" when
     * there are no results, the locality is empty, or the lookup throws IOException. The Geocoder
     * call blocks the calling thread, so it is called off the main thread.
     */
    private String getGeoCopdeCity(LatLng latLng) {
        // Stays empty unless a non-empty locality is found.
        String addressCity = "";
        // Locale.ENGLISH asks for English place names whatever the device locale is.
        Geocoder geocoder = new Geocoder(Search_Screen.this, Locale.ENGLISH);
        try {
            List<Address> addresses = geocoder.getFromLocation(
                    latLng.latitude, latLng.longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                String city = address.getLocality();
                if (!TextUtils.isEmpty(city)) {
                    addressCity = city;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return addressCity;
    }

    private void getSalonNames() {
        final HashMap<String, String> params = new HashMap<>();

        params.put("lang", language);

        Call<SearchSalon> call = Ui.getAllSalons(params);
        call.enqueue(new Callback<SearchSalon>() {
            @Override
            public void onResponse(Call<SearchSalon> call, Response<SearchSalon> response) {

                Log.w("SALON_SEARCH_RESPONSE", "<==" + response.code());
                // Responses with non-success codes are only logged and leave the salon field
                // without suggestions.
                if (response.isSuccessful()) {
                    SearchSalon body = response.body();
                    final ArrayList<SalonData> data = body.getData();
                    saloonNamesAdapter = new SaloonNamesAdapter(activity, R.layout.custom_row, data);
                    // Suggestions start after the first typed character.
                    searchBySalonAutocomplete.setThreshold(1);
                    searchBySalonAutocomplete.setAdapter(saloonNamesAdapter);

                    searchBySalonAutocomplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The cast relies on SaloonNamesAdapter holding SalonData items.
                            SalonData selectedItem = (SalonData) parent.getItemAtPosition(position);
                            editor.putString("salon_id_search", selectedItem.getBus_id()).apply();
                            // Shown after clearing the place field, whose watcher hides the
                            // button.
                            autoCompleteTextView.setText("");
                            bt_search.setVisibility(View.VISIBLE);
                            dismissKeyboard();
                            // Set last, after the place field has been cleared, so the button now
                            // leads to salon details.
                            isSearchBySalon = true;
                        }
                    });

                }

            }

            @Override
            public void onFailure(Call<SearchSalon> call, Throwable t) {
                Log.e("SALON_SEARCH_ERROR", "" + t.getMessage());
            }
        });
    }

    private void dismissKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active, using the window's decor view
        // token.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void compressDrawableImage() {
        // The cast requires the drawable to be a bitmap; it is scaled to a fixed 1200 by 1536
        // pixels with filtering, whatever the screen size.
        Drawable drawable = getResources().getDrawable(R.drawable.srchscreen);
        Bitmap bitmapHome = ((BitmapDrawable) drawable).getBitmap();
        BitmapDrawable resized_home = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapHome,
                1200, 1536, true));
        parent_layout.setBackgroundDrawable(resized_home);
    }

}
