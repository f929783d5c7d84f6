/*
 * Binds upcoming appointments to cv_nxtappointmnent rows. Each row shows the date, time, service,
 * salon, stylist photo and name, and a payment-mode icon. The date, payment-icon and stylist rules
 * are the same as in AdapterCompleted, but there is no payment-status tick and no review button.
 * Tapping a row starts AppointmentDetails for a result, with apmnt_completed set to false and
 * request code 1, so the hosting Activity gets the outcome in onActivityResult.
 */
package com.garreza.glowlist.adapter_classes;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.glowlist.R;
import com.garreza.glowlist.activities.AppointmentDetails;
import com.garreza.glowlist.model_classes.Recycler.Model_Nextapnt;
import com.garreza.glowlist.utils.CommonUtils;
import com.garreza.glowlist.utils.DateTimeUtils;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterNxtApmnts extends RecyclerView.Adapter<AdapterNxtApmnts.ProductViewHolder> {

    /**
     * This is an Activity, not a plain Context, because row clicks call startActivityForResult,
     * which only Activity provides.
     */
    private Activity context;
    private ArrayList<Model_Nextapnt>nextAppointmentArray;


    public class ProductViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_month, tv_day, tv_time, tv_service_name, tv_slname, tv_stylist;
        private CircleImageView circleImageView;
        private ImageView payment_type;
        private LinearLayout payment_layout;
        private Button button;

        public ProductViewHolder(View itemView) {
            super(itemView);

            tv_month = itemView.findViewById(R.id.tv_month);
            tv_day = itemView.findViewById(R.id.tv_day);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_service_name = itemView.findViewById(R.id.tv_service_name);
            tv_slname = itemView.findViewById(R.id.tv_slname);
            tv_stylist = itemView.findViewById(R.id.tv_stylist);
            payment_type = itemView.findViewById(R.id.payment_type);
            button = itemView.findViewById(R.id.button);
            circleImageView=itemView.findViewById(R.id.user_photo);
            payment_layout = itemView.findViewById(R.id.payment_layout);

        }

    }

    /**
     * The list is kept as given. getItemCount reads its size each time it is called.
     */
    public AdapterNxtApmnts(ArrayList<Model_Nextapnt>nextAppointmentArray, Activity context) {
        this.nextAppointmentArray = nextAppointmentArray;
        this.context=context;

    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, because RecyclerView attaches the inflated row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_nxtappointmnent, parent, false);

        final ProductViewHolder holder = new ProductViewHolder(itemView);

        return holder;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        final Model_Nextapnt infos = nextAppointmentArray.get(position);
        // The date is split on "-": part 0 goes to the month view and part 1 to the day view.
        // Empty or "0" clears both views, which matters for recycled rows.
        final String date=DateTimeUtils.getDateIn_MMM_DD_YYYY(infos.getAppointment().getAppointment_date());
        Log.w("date_nxt",date);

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
        // "PayU" shows the wallet icon and "Visit" the card icon. Any other value, or null, shows
        // the note icon, so a recycled row never keeps the previous icon.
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

        // Only the first business's title is used; rows without one show no salon name.
        if (!CommonUtils.isArrayListEmpty(infos.getBusiness()) ) {
            holder.tv_slname.setText(infos.getBusiness().get(0).getInfo().getBus_title());
        } else {
            holder.tv_slname.setText("");
        }
        // An empty English employee name shows the anyone_capse string instead.
        holder.tv_stylist.setText(!TextUtils.isEmpty(infos.getEmployee().getName_en())? infos.getEmployee().getName_en(): context.getString(R.string.anyone_capse));

        if(infos.getEmployee()!=null){
            // Glide shows the avatar as the placeholder and also when the photo fails to load.
            Glide.with(context).load(infos.getEmployee().getPhoto()).centerCrop().placeholder(R.drawable.useravatar).error(R.drawable.useravatar).into(holder.circleImageView);
        }else{
            Glide.with(context).load(R.drawable.useravatar).centerCrop().placeholder(R.drawable.useravatar).error(R.drawable.useravatar).into(holder.circleImageView);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AppointmentDetails.class);
                intent.putExtra("appointment_model", infos);
                // false marks the appointment as upcoming for AppointmentDetails. Request code 1
                // lets the host tell this result apart from others.
                intent.putExtra("apmnt_completed", false);
                context.startActivityForResult(intent, 1);

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows.
        if (CommonUtils.isArrayListEmpty(nextAppointmentArray)) {
            return 0;
        } else {
            return nextAppointmentArray.size();
        }
    }
    private void toastMsg(String msg) {
        Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
    }


}
