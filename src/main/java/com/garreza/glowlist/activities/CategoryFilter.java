/*
 * Shows a dialog listing the categories from Home's static tab data, lets the user tick one, and
 * on search selects the tab at that position in Home's static tab layout. A row's position is used
 * directly as the tab index, so the list order must match the tab order. The inner adapter writes
 * the tapped position into the outer check_category_value field, which the search button then
 * reads.
 */
package com.garreza.glowlist.activities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.glowlist.R;
import com.garreza.glowlist.model_classes.TabData;
import com.garreza.glowlist.utils.CommonUtils;

import java.util.ArrayList;

public class CategoryFilter {
    private Context context;
    private CheckBox chkArray[];
    /**
     * Position of the tapped row as a string; null until a row is tapped, and kept on this object
     * if the dialog is shown again.
     */
    private String check_category_value;
    /**
     * The row click inside the inner class refreshes this outer adapter field, so it must be set
     * before any row can be tapped, as showCategoryDialog does.
     */
    private AdapterCategory adapter, adapterNotify = new AdapterCategory();
    public void showCategoryDialog(Context context) {
        this.context = context;
        Dialog listDialog = new Dialog(context);
        listDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        listDialog.setContentView(R.layout.filter_category_layout);
        RecyclerView recyclerView = listDialog.findViewById(R.id.category_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new AdapterCategory(Home.tabDataArray, context);
        recyclerView.setAdapter(adapter);
        listDialog.findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(check_category_value)) {
                    // For example, tapping the third row stores "2", which selects the tab at
                    // index 2.
                    int selectedValue = Integer.parseInt(check_category_value);
                    Home.tabLayout.getTabAt(selectedValue).select();
                    listDialog.dismiss();
                } else {
                    Toast.makeText(context, context.getString(R.string.plz_select_a_category), Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Tapping outside closes the dialog without changing the tab; the transparent window
        // background lets the layout's own background show.
        listDialog.setCanceledOnTouchOutside(true);
        listDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        listDialog.show();
    }

    class AdapterCategory extends RecyclerView.Adapter<AdapterCategory.ViewHolder> {
        private ArrayList<TabData> tabDataArray;
        private Context context;
        /**
         * -1 means no row is chosen, so every checkbox starts unticked.
         */
        private int selectedPosition = -1;

        public AdapterCategory() {

        }

        public AdapterCategory(ArrayList<TabData> tabDataArray, Context context) {
            this.tabDataArray = tabDataArray;
            this.context = context;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private CheckBox checkBox;
            private TextView categoryName;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                checkBox = itemView.findViewById(R.id.checkBox_category);
                categoryName = itemView.findViewById(R.id.category_name);

            }
        }

        @NonNull
        @Override
        public AdapterCategory.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.category_item, parent, false);
            return new AdapterCategory.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull AdapterCategory.ViewHolder holder, final int position) {
            TabData appTabModel = tabDataArray.get(position);
            // The checkbox ignores taps so that a tap anywhere on the row goes through the row
            // listener, which keeps the single selection in one place.
            holder.checkBox.setClickable(false);
            holder.categoryName.setText(appTabModel.getTitle());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    // Rebinding every row unticks the previously chosen one; this row is also
                    // ticked at once.
                    adapter.notifyDataSetChanged();
                    holder.checkBox.setChecked(true);
                    check_category_value = position + "";
                }
            });
            // The checked state is set on every bind from selectedPosition, so a recycled view
            // never keeps another row's tick.
            if (selectedPosition == position) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }


        }

        @Override
        public int getItemCount() {
            // Returns 0 when the helper reports the list empty, so the dialog then shows no rows.
            if (CommonUtils.isArrayListEmpty(tabDataArray)) {
                return 0;
            } else {
                return tabDataArray.size();
            }

        }


    }


}
