/*
 * Lists stylists in cv_info cards. When built with fromService true, the user can pick one of
 * them. The selected row is kept in selectedPosition, and a click copies the stylist's name and id
 * into BookAppointment's static text views and into the static common_stylerName and
 * common_stylerId. On bind, if BookAppointment.isStyler_Preselected is set, the row whose id
 * matches BookAppointment.tv_id is marked. The flag is then cleared, so the preselection happens
 * only once.
 */
package com.garreza.glowlist.adapter_classes;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.glowlist.R;
import com.garreza.glowlist.activities.BookAppointment;
import com.garreza.glowlist.model_classes.Recycler.ModelStylers;
import com.garreza.glowlist.utils.CommonUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterStyler extends RecyclerView.Adapter<AdapterStyler.ProductViewHolder> {

    private Context context;
    private boolean fromService;
    /**
     * These statics hold "ANYONE" and "0" until a card click replaces them. Every adapter instance
     * shares them.
     */
    public static String common_stylerName = "ANYONE";
    public static String common_stylerId = "0";
    private ArrayList<ModelStylers> modelStylersArray;
    /**
     * -1 means no card is selected, since no row position can equal it.
     */
    private int selectedPosition = -1;


    public class ProductViewHolder extends RecyclerView.ViewHolder {
        private TextView descrip, tv_name;
        private CircleImageView imageView;
        private CardView cardView;
        private ImageView imageView_selected;


        public ProductViewHolder(View itemView) {
            super(itemView);

            tv_name = itemView.findViewById(R.id.tv_name);
            descrip = itemView.findViewById(R.id.descrip);
            imageView = itemView.findViewById(R.id.imageView23);
            cardView = itemView.findViewById(R.id.cv_appoint_cardview);
            imageView_selected = itemView.findViewById(R.id.selected_image_view);


        }
    }

    public AdapterStyler(ArrayList<ModelStylers> modelStylersArray, Context context, boolean fromService) {
        this.modelStylersArray = modelStylersArray;
        this.context = context;
        this.fromService = fromService;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_info, parent, false);
        final ProductViewHolder holder = new ProductViewHolder(itemView);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, final int position) {
        final ModelStylers model = modelStylersArray.get(position);

        // Raises the check mark above its sibling views so it is drawn over the card.
        holder.imageView_selected.bringToFront();
        holder.imageView_selected.setVisibility(View.GONE);


        // Only the row at selectedPosition shows the mark. A recycled row that was marked before
        // is hidden again here.
        if (selectedPosition == position) {
            holder.imageView_selected.setVisibility(View.VISIBLE);

        } else {

            holder.imageView_selected.setVisibility(View.GONE);

        }


        // The match happens once. The first row bound with tv_id's text equal to its id becomes
        // selectedPosition, and clearing isStyler_Preselected stops later binds from matching
        // again.
        if (BookAppointment.tv_id != null) {
            if (BookAppointment.isStyler_Preselected) {
                if (BookAppointment.tv_id.getText().toString().equals(model.getId())) {
                    holder.imageView_selected.setVisibility(View.VISIBLE);
                    selectedPosition = position;
                    BookAppointment.isStyler_Preselected = false;
                }
            }


        }


        holder.tv_name.setText(model.getName());
        holder.descrip.setText(model.getDesignation());

        Log.w("PhotoURL", "" + model.getPhoto_url());
        // Picasso shows the avatar while the photo loads and when the load fails.
        Picasso.get().load(model.getPhoto_url()).placeholder(R.drawable.useravatar).error(R.drawable.useravatar).into(holder.imageView);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When fromService is false, a card click does nothing.
                if (fromService) {
                    selectedPosition = position;
                    // Rebinding every row clears the mark on the old selection and shows it on the
                    // new one.
                    notifyDataSetChanged();

                    // When BookAppointment.tv_name is null, the choice is written to person_name
                    // and personId. Otherwise it goes to tv_name and tv_id.
                    if (BookAppointment.tv_name == null) {
                        BookAppointment.person_name.setText(model.getName());
                        BookAppointment.personId.setText(model.getId());

                    } else {
                        BookAppointment.tv_name.setText(model.getName());
                        BookAppointment.tv_id.setText(model.getId());

                    }
                    common_stylerName = model.getName();
                    common_stylerId = model.getId();


                }


            }
        });


    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows.
        if (CommonUtils.isArrayListEmpty(modelStylersArray)) {
            return 0;
        } else {
            return modelStylersArray.size();
        }


    }

}
