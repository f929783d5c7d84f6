/*
 * Shows SalonData entries in a dropdown and filters them by a case-insensitive prefix match on
 * getContent. The constructor snapshots the starting list into tempItems, and every filter pass
 * scans that snapshot on the filter thread. publishResults then rewrites the adapter through clear
 * and add. Those calls write through to the list passed to the constructor, so the caller's list
 * also ends up holding only the last matches. getCount and getItem read that list directly.
 */
package com.garreza.glowlist.adapter_classes;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garreza.glowlist.R;
import com.garreza.glowlist.model_classes.SalonData;

import java.util.ArrayList;
import java.util.List;

public class SaloonNamesAdapter extends ArrayAdapter<SalonData> {

    private int resourceId;
    /**
     * items is the list the superclass shows and changes, tempItems is a copy of the first list
     * used as the source for every filter, and suggestions is the latest filter result.
     */
    private List<SalonData> items, tempItems, suggestions;
    private Context context;

    public SaloonNamesAdapter(@NonNull Context context, int resourceId, ArrayList<SalonData> items) {
        super(context, resourceId, items);
        this.items = items;
        this.context = context;
        this.resourceId = resourceId;
        // The snapshot is taken before any filtering, so clear and add later do not shrink the
        // filter source.
        tempItems = new ArrayList<>(items);
        suggestions = new ArrayList<>();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        try {
            if (view == null) {
                // The context must be an Activity. A failed cast is caught below and only logged.
                LayoutInflater inflater = ((Activity)context).getLayoutInflater();
                view = inflater.inflate(resourceId, parent, false);
            }


            SalonData item = getItem(position);
            TextView textView = view.findViewById(R.id.textView);

            textView.setText(item.getContent());

            return view;
        }catch (Exception e){
            e.printStackTrace();
            return view;
        }
    }

    @Nullable
    @Override
    public SalonData getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift after every filter pass.
        return position;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return salonFilter;
    }

    private Filter salonFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // The picked salon is written into the field as its content text.
            return ((SalonData) resultValue).getContent();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                // Each pass fills a new list: the list handed out in earlier FilterResults may
                // still be read on the UI thread while this runs on the filter thread.
                suggestions = new ArrayList<>();
                for (SalonData tempItem : tempItems) {
                    // Example: the constraint "ab" matches "Abc Salon" but not "The Abc".
                    if (tempItem.getContent().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        suggestions.add(tempItem);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // A null constraint gives results with null values and count 0, so publishResults
                // empties the list.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<SalonData> filterList = (ArrayList<SalonData>) results.values;
            // Zero matches empties the list instead of keeping the previous entries.
            if (results != null && results.count > 0) {
                clear();
                for (SalonData salon : filterList) {
                    add(salon);
                }
                notifyDataSetChanged();
            } else {
                clear();
                notifyDataSetChanged();
            }
        }
    };
}
