/*
 * Stand-in for the Google Places SDK (com.google.android.libraries.places), which is served only
 * in versions this build cannot use and needs Google's servers. One autocomplete suggestion: the
 * place id, the primary text (the place's name), the secondary text (the rest of its address)
 * and the full text (its whole address). A style given to a text getter is applied to the part
 * that matches the query.
 */
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import java.util.Locale;

public final class AutocompletePrediction {
    private final String placeId;
    private final String primaryText;
    private final String secondaryText;
    private final String fullText;
    private final String query;

    private AutocompletePrediction(String placeId, String primaryText, String secondaryText,
                                   String fullText, String query) {
        this.placeId = placeId;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.fullText = fullText;
        this.query = query;
    }

    public static AutocompletePrediction newInstance(String placeId, String primaryText,
                                                     String secondaryText, String fullText,
                                                     String query) {
        return new AutocompletePrediction(placeId, primaryText, secondaryText, fullText, query);
    }

    public String getPlaceId() {
        return placeId;
    }

    public SpannableString getPrimaryText(CharacterStyle matchStyle) {
        return styled(primaryText, matchStyle);
    }

    public SpannableString getSecondaryText(CharacterStyle matchStyle) {
        return styled(secondaryText, matchStyle);
    }

    public SpannableString getFullText(CharacterStyle matchStyle) {
        return styled(fullText, matchStyle);
    }

    private SpannableString styled(String text, CharacterStyle matchStyle) {
        SpannableString result = new SpannableString(text);
        if (matchStyle != null && !query.isEmpty()) {
            // Only the first occurrence of the whole query, ignoring case, is styled. The real SDK
            // styles every part of the text that the service reports as matching.
            int at = text.toLowerCase(Locale.ROOT).indexOf(query.toLowerCase(Locale.ROOT));
            if (at >= 0) {
                result.setSpan(CharacterStyle.wrap(matchStyle), at, at + query.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return result;
    }
}
