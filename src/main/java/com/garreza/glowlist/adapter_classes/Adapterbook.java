/*
 * Shows each Model_appoint's name and description in a cv_book_appoint row, one row per list
 * element. Rows have no click handling.
 */
package com.garreza.glowlist.adapter_classes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.glowlist.R;
import com.garreza.glowlist.model_classes.Recycler.Model_appoint;

import java.util.List;

public class Adapterbook extends RecyclerView.Adapter<Adapterbook.ProductViewHolder> {

    private List<Model_appoint> appoints;




    public class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, descrip;

        public ProductViewHolder(View itemView) {
            super(itemView);

            tv_name = itemView.findViewById(R.id.tv_name);
            descrip = itemView.findViewById(R.id.descrip);




        }
    }

    /**
     * The raw List is stored unchecked. Each element must be a Model_appoint, or the assignment in
     * onBindViewHolder throws ClassCastException.
     */
    public Adapterbook(List appoints) {
        this.appoints = appoints;

    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_book_appoint, parent, false);
        final ProductViewHolder holder = new ProductViewHolder(itemView);

        return holder;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        // The row is fully rebound from the model, so a recycled view takes both texts from the
        // new element.
        Model_appoint model_appoint = appoints.get(position);

        holder.tv_name.setText(model_appoint.getName());
        holder.descrip.setText(model_appoint.getDesc());

    }

    @Override
    public int getItemCount() {
        // The size is read directly, so the list passed to the constructor must not be null.
        return appoints.size();
    }
}
