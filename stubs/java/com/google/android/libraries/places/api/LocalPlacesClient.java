/*
 * Stand-in for the Google Places SDK (com.google.android.libraries.places), which is served only
 * in versions this build cannot use and needs Google's servers. A PlacesClient that answers from
 * places.json (a list of {id, name, address, lat, lng, country}) loaded from the class path.
 * Autocomplete returns the places whose name or address contains the query, ignoring case, in
 * the requested country; fetch returns the place with the given id. Both give finished Tasks.
 */
package com.google.android.libraries.places.api;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

final class LocalPlacesClient implements PlacesClient {
    private static List<Entry> entries;

    /** One place as written in places.json. */
    private static final class Entry {
        String id;
        String name;
        String address;
        double lat;
        double lng;
        String country;
    }

    @Override
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(
            FindAutocompletePredictionsRequest request) {
        List<Entry> places;
        try {
            places = entries();
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        String query = request.getQuery() == null ? "" : request.getQuery().trim();
        String needle = query.toLowerCase(Locale.ROOT);
        List<AutocompletePrediction> predictions = new ArrayList<>();
        for (Entry place : places) {
            boolean inCountry = request.getCountry() == null
                    || request.getCountry().equalsIgnoreCase(place.country);
            boolean matches = !needle.isEmpty()
                    && (place.name.toLowerCase(Locale.ROOT).contains(needle)
                    || place.address.toLowerCase(Locale.ROOT).contains(needle));
            if (inCountry && matches) {
                predictions.add(AutocompletePrediction.newInstance(place.id, place.name,
                        secondaryText(place), place.address, query));
            }
        }
        return Tasks.forResult(FindAutocompletePredictionsResponse.newInstance(predictions));
    }

    @Override
    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        try {
            for (Entry place : entries()) {
                if (place.id.equals(request.getPlaceId())) {
                    Place result = Place.newInstance(place.id, place.name, place.address,
                            new LatLng(place.lat, place.lng));
                    return Tasks.forResult(FetchPlaceResponse.newInstance(result));
                }
            }
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        // An unknown id fails the Task with IllegalArgumentException here, while the real SDK
        // fails it with an ApiException.
        return Tasks.forException(
                new IllegalArgumentException("No place with id " + request.getPlaceId()));
    }

    /** The address without its leading name, as the real service splits it. */
    private static String secondaryText(Entry place) {
        String prefix = place.name + ", ";
        return place.address.startsWith(prefix)
                ? place.address.substring(prefix.length()) : place.address;
    }

    private static synchronized List<Entry> entries() throws IOException {
        if (entries == null) {
            InputStream in = LocalPlacesClient.class.getClassLoader()
                    .getResourceAsStream("places.json");
            if (in == null) {
                throw new IOException("places.json is not on the class path");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                entries = Arrays.asList(new Gson().fromJson(reader, Entry[].class));
            }
        }
        return entries;
    }
}
