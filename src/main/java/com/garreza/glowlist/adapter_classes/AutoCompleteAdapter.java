/*
 * Supplies address suggestions from the Places autocomplete service to a text field that completes
 * as the user types. The filter built by getFilter runs performFiltering on a worker thread. That
 * method calls getAutocomplete, which blocks on a Places request and returns the predictions.
 * publishResults then stores the list in mResultList on the UI thread and notifies observers.
 * getCount, getItem and getView all read mResultList, so nothing shows until a filter pass returns
 * at least one prediction.
 */
package com.garreza.glowlist.adapter_classes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garreza.glowlist.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class AutoCompleteAdapter extends ArrayAdapter<AutocompletePrediction> implements Filterable {

    /**
     * Null until the first non-empty result is published. After that, each non-empty result
     * replaces it with a new list.
     */
    private ArrayList<AutocompletePrediction> mResultList;
    private Context context;
    private PlacesClient placesClient;

    public AutoCompleteAdapter(Context context, PlacesClient placesClient) {
        // The superclass's own list stays empty, because count and items come from mResultList
        // through the overrides below.
        super(context, android.R.layout.simple_expandable_list_item_2, android.R.id.text1);
        this.placesClient = placesClient;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Gives zero rows before any filter pass has published predictions.
        return mResultList == null ? 0 : mResultList.size();
    }

    @Override
    public AutocompletePrediction getItem(int position) {
        // Reads mResultList directly, so positions must stay below getCount.
        return mResultList.get(position);
    }

    @Override
    public @NonNull
    View getView(int position, View convertView, @NonNull ViewGroup parent) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        // convertView is not reused; each call inflates a fresh search_view row.
        convertView = mInflater.inflate(R.layout.search_view, parent, false);

        AutocompletePrediction autocompletePrediction = getItem(position);
        TextView textView1 = convertView.findViewById(R.id.text1);
        TextView textView2 = convertView.findViewById(R.id.text2);

        // Set the TextViews with the place details
        if (autocompletePrediction != null) {
            // Passing null as the style argument returns the text without highlight spans.
            textView1.setText(autocompletePrediction.getPrimaryText(null));
            textView2.setText(autocompletePrediction.getSecondaryText(null));
        }


        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();

                ArrayList<AutocompletePrediction> autocompletePredictions = new ArrayList<>();
                // A null constraint skips the network call and publishes an empty list.
                if (charSequence != null) {
                    // Query the autocomplete API for the entered constraint
                    autocompletePredictions = getAutocomplete(charSequence);
                }

                // Assign the data to the FilterResults
                filterResults.values = autocompletePredictions;
                // getAutocomplete returns null when the request fails or times out, so the count
                // becomes 0 in that case.
                if (autocompletePredictions != null) {
                    filterResults.count = autocompletePredictions.size();
                } else {
                    filterResults.count = 0;
                }


                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Only a non-empty result replaces mResultList. An empty or failed result keeps
                // the old list but marks the data set invalid.
                if (filterResults != null && filterResults.count > 0) {
                    mResultList = (ArrayList<AutocompletePrediction>) filterResults.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                if (resultValue instanceof AutocompletePrediction) {
                    // When the user picks a suggestion, the field receives the prediction's full
                    // text.
                    return ((AutocompletePrediction) resultValue).getFullText(null);
                } else {
                    return super.convertResultToString(resultValue);
                }
            }
        };
    }

    /**
     * Blocks for up to 60 seconds waiting on the Places task, so it must run on the filter's
     * worker thread; Tasks.await is not allowed on the main thread. It returns a copy of the
     * predictions, or null on failure.
     */
    private ArrayList<AutocompletePrediction> getAutocomplete(CharSequence constraint) {
        // Bounding box used as location bias
        LatLng southwest = new LatLng(-33.880490, 151.184363);
        LatLng northeast = new LatLng(-33.858754, 151.229596);
        // The rectangle is passed as a location bias, so it favours results inside it without
        // excluding others.
        RectangularBounds bounds = RectangularBounds.newInstance(southwest, northeast);

        // A new session token is created on every query, so each keystroke's request is its own
        // session. Results are limited to addresses in the set country.
        FindAutocompletePredictionsRequest.Builder builder = FindAutocompletePredictionsRequest.builder()
                .setQuery(constraint.toString())
                .setCountry("AE")
                .setLocationBias(bounds)
                .setSessionToken(AutocompleteSessionToken.newInstance())
                .setTypeFilter(TypeFilter.ADDRESS);

        Task<FindAutocompletePredictionsResponse> autocompletePredictionsTask = placesClient.findAutocompletePredictions(builder.build());

        try {
            // Errors are only logged. If the await times out or fails, the task is not successful
            // and the check below returns null.
            Tasks.await(autocompletePredictionsTask, 60, TimeUnit.SECONDS);
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            e.printStackTrace();
        }

        if (autocompletePredictionsTask.isSuccessful()) {
            FindAutocompletePredictionsResponse findAutocompletePredictionsResponse = autocompletePredictionsTask.getResult();
            if (findAutocompletePredictionsResponse != null) {
                List<AutocompletePrediction> autocompletePredictions = findAutocompletePredictionsResponse.getAutocompletePredictions();
                // Copied into an ArrayList because publishResults casts the filter values to
                // ArrayList.
                return new ArrayList<>(autocompletePredictions);
            }
        }

        return null;
    }
}
