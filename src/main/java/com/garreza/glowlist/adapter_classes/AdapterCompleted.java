/*
 * Binds completed appointments to cv_completed rows. Each row shows the date, time, service,
 * salon, stylist photo and name, a payment-mode icon and a payment-status tick. Tapping a row
 * opens AppointmentDetails with the row's model and apmnt_completed set to true. Rows with status
 * "SUCCESS" also show a review button that opens AddBusReview with the same model. Every view is
 * set on each bind, so a recycled row takes no stale text or icon from its last use.
 */
package com.garreza.glowlist.adapter_classes;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.glowlist.R;
import com.garreza.glowlist.activities.AddBusReview;
import com.garreza.glowlist.activities.AppointmentDetails;
import com.garreza.glowlist.model_classes.Recycler.Model_Nextapnt;
import com.garreza.glowlist.utils.CommonUtils;
import com.garreza.glowlist.utils.DateTimeUtils;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterCompleted extends RecyclerView.Adapter<AdapterCompleted.ProductViewHolder>  {

    private Context context;
    private ArrayList<Model_Nextapnt> arrayList;
    /**
     * Looks up the row's views once per inflated layout, so binding a recycled row needs no
     * further findViewById calls.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_month, tv_day, tv_time, tv_service_name, tv_slname, tv_stylist;
        private Button bt_rvw;
        private ImageView tick;
        private ImageView payment_type;
        private Button button;
        private CircleImageView circleImageView;



        public ProductViewHolder(View itemView) {
            super(itemView);

            tv_month = itemView.findViewById(R.id.tv_month);
            tv_day = itemView.findViewById(R.id.tv_day);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_service_name = itemView.findViewById(R.id.tv_service_name);
            tv_slname = itemView.findViewById(R.id.tv_slname);
            tv_stylist = itemView.findViewById(R.id.tv_stylist);
            bt_rvw = itemView.findViewById(R.id.bt_rvw);
            tick=itemView.findViewById(R.id.iv_tick);
            payment_type=itemView.findViewById(R.id.payment_type);
            button=itemView.findViewById(R.id.button);
            circleImageView=itemView.findViewById(R.id.user_photo);

        }
        
    }

    /**
     * The list is kept as given. context is used for Glide, for the fallback stylist string and
     * for starting activities from row clicks.
     */
    public AdapterCompleted(ArrayList<Model_Nextapnt>arrayList,Context context)
    {
        this.arrayList=arrayList;
        this.context=context;

    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the layout params come from the RecyclerView parent, while
        // RecyclerView itself attaches the row.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_completed, parent, false);
        final ProductViewHolder holder = new ProductViewHolder(itemView);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, final int position) {
        final Model_Nextapnt infos = arrayList.get(position);
        // The formatted date is split on "-". Part 0 fills the month view and part 1 the day view,
        // so a value "A-B-C" shows A and B.
        final String date=DateTimeUtils.getDateIn_MMM_DD_YYYY(infos.getAppointment().getAppointment_date());
        Log.w("date_nxt",date);

        // An empty result or the string "0" counts as no date. Both views are cleared so a
        // recycled row drops its old month and day.
        if(!TextUtils.isEmpty(date)&&!date.equals("0")){
            String date_split[]=date.split("-");
            holder.tv_month.setText(date_split[0]);
            holder.tv_day.setText(date_split[1]);
        }else{
            holder.tv_month.setText("");
            holder.tv_day.setText("");
        }
        Log.w("time",  DateTimeUtils.get12HrTime(infos.getAppointment().getStart_time()));
        holder.tv_time.setText(DateTimeUtils.get12HrTime(infos.getAppointment().getStart_time()));

        holder.tv_service_name.setText(infos.getAppointment().getTitle_en());
        // "PayU" shows the wallet icon and "Visit" the card icon. Any other mode, or none, shows
        // the note icon. The match is exact and case-sensitive.
        if(infos.getAppointment().getPayment_mode()!=null){
            if(infos.getAppointment().getPayment_mode().equals("PayU")){
                holder.payment_type.setImageResource(R.drawable.walleticon);
            }else  if(infos.getAppointment().getPayment_mode().equals("Visit")){
                holder.payment_type.setImageResource(R.drawable.cardicon);
            }else{
                holder.payment_type.setImageResource(R.drawable.note);
            }
        }else{
            holder.payment_type.setImageResource(R.drawable.note);
        }




        // Only the first business is shown; with none, the salon name is cleared so a recycled
        // row does not keep its old text.
        if (!CommonUtils.isArrayListEmpty(infos.getBusiness()) ) {
            holder.tv_slname.setText(infos.getBusiness().get(0).getInfo().getBus_title());
        } else {
            holder.tv_slname.setText("");
        }
        // The stylist name falls back to the anyone_capse string when the employee's English name
        // is empty.
        holder.tv_stylist.setText(!TextUtils.isEmpty(infos.getEmployee().getName_en())? infos.getEmployee().getName_en(): context.getString(R.string.anyone_capse));

        if(infos.getEmployee()!=null){
            // Glide shows the avatar while the photo loads and again if loading fails.
            Glide.with(context).load(infos.getEmployee().getPhoto()).centerCrop().placeholder(R.drawable.useravatar).error(R.drawable.useravatar).into(holder.circleImageView);
        }else{
            Glide.with(context).load(R.drawable.useravatar).centerCrop().placeholder(R.drawable.useravatar).error(R.drawable.useravatar).into(holder.circleImageView);
        }



        String payment_status=infos.getAppointment().getPayment_status();

        // Any status other than "SUCCESS" marks the row unpaid and hides the review button, so
        // only paid appointments can be reviewed. A recycled row gets the tick and, when paid, the
        // button shown again.
        if(!TextUtils.isEmpty(payment_status)){
            holder.tick.setVisibility(View.VISIBLE);
            if(!payment_status.equals("SUCCESS")){
                holder.tick.setImageResource(R.drawable.not_paid);
                holder.bt_rvw.setVisibility(View.GONE);
            }else{
                holder.tick.setImageResource(R.drawable.tick_ic);
                holder.bt_rvw.setVisibility(View.VISIBLE);
            }
        }else{
            holder.tick.setVisibility(View.GONE);
        }

        // The listeners are set again on each bind and capture this row's infos, so a click always
        // acts on the model now shown in the row.
        holder.bt_rvw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddBusReview.class);
                intent.putExtra("appointment_model", infos);

                context.startActivity(intent);

            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, AppointmentDetails.class);
                intent.putExtra("appointment_model", infos);
                // true marks the appointment as completed for AppointmentDetails. AdapterNxtApmnts
                // passes false for the same key.
                intent.putExtra("apmnt_completed", true);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives a count of zero, so the RecyclerView shows no rows instead of
        // failing.
        if (CommonUtils.isArrayListEmpty(arrayList)) {
            return 0;
        } else {
            return arrayList.size();
        }
    }


}
