/*
 * Lists the customers of the business whose id is saved in the "Registration" preferences.
 * onCreateView shows the refresh spinner, builds the Retrofit interface and starts getCustomers. A
 * response that carries a data list gives the customer list a new value and sets a new
 * CustomerAdapter on the list. A failure opens a dialog that cannot be dismissed, and its OK
 * button calls getCustomers again. Each row shows the name, email and appointment count, and a
 * join date formatted from the part of created_at before the first space.
 */
package com.garreza.glowlist.ADMIN_MODULE.fragments_admin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garreza.glowlist.ADMIN_MODULE.admin_model.CustomerData;
import com.garreza.glowlist.ADMIN_MODULE.admin_response.CustomersResponse;
import com.garreza.glowlist.R;
import com.garreza.glowlist.interfaces.Userinterface;
import com.garreza.glowlist.retrofit.ServiceGenerator;
import com.garreza.glowlist.utils.CommonUtils;
import com.garreza.glowlist.utils.DateTimeUtils;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class FragmentCustomers extends Fragment {

    private ArrayList<CustomerData> customerDataList;

    private CustomerAdapter adapter;
    private RecyclerView recyclerView;
    private SharedPreferences.Editor editor;
    private SharedPreferences pref;
    private String language, bus_id;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressDialog progress;


    private Userinterface Ui;
    ////New Retrofit////
    private Retrofit retrofit;

    /**
     * Starting with an empty list keeps the field non-null before the first response, which the
     * clear() in getCustomers needs.
     */
    public FragmentCustomers() {
        customerDataList = new ArrayList<>();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fragment_customers, container, false);

        progress = new ProgressDialog(getActivity());

        pref = getActivity().getSharedPreferences("Registration", Context.MODE_PRIVATE);
        editor = pref.edit();

        language = pref.getString("language", null);
        bus_id = pref.getString("business_id", null);

        retrofit = ServiceGenerator.builder.build();
        //Api connecting Interface//
        Ui = retrofit.create(Userinterface.class);


        swipeRefreshLayout = view.findViewById(R.id.swiprefresh_customers);

        // The spinner runs until one of the getCustomers callbacks stops it.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setColorSchemeResources(R.color.light_gold,
                R.color.light_gold, R.color.light_gold);

        recyclerView = view.findViewById(R.id.customers_recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);

        getCustomers();


        // A pull gesture only stops the spinner; it does not call getCustomers.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        return view;
    }


    private void getCustomers() {

        HashMap<String, String> params = new HashMap<>();
        params.put("bus_id", bus_id);

        // The business id goes both in the params map and in the query string of the relative URL.
        Call<CustomersResponse> call = Ui.getCustomers(params, "salonapi/customers?bus_id=" + bus_id);

        call.enqueue(new Callback<CustomersResponse>() {
            @Override
            public void onResponse(Call<CustomersResponse> call, Response<CustomersResponse> response) {

                Log.w("CUSTOMERS_RESPONSE", "<==" + response.code());
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {

                    // clear() empties the old list object, then the field is pointed at the new
                    // list from the body. A missing body or data list skips this, so the field is
                    // never left null.
                    customerDataList.clear();
                    customerDataList = response.body().getData();

                    // An empty list sets no adapter, so the list keeps whatever it showed before,
                    // or nothing on first load.
                    if (!CommonUtils.isArrayListEmpty(customerDataList)) {

                        adapter = new CustomerAdapter(customerDataList, getActivity());
                        recyclerView.setAdapter(adapter);

                    }
                }
                swipeRefreshLayout.setRefreshing(false);

            }

            @Override
            public void onFailure(Call<CustomersResponse> call, Throwable t) {

                Log.e("CUSTOMERS_ERROR", "<==" + t.getMessage());

                // A failure that shows up after the screen has closed is dropped. Pressing OK
                // retries the request, so a repeated failure can chain dialogs.
                if (getActivity() == null) {
                    return;
                }
                refreshAlert(getString(R.string.time_out), getString(R.string.time_out_try_again));

                // Runs only when the fragment still has an activity, since the early return above
                // skips it.
                swipeRefreshLayout.setRefreshing(false);
            }
        });


    }


    /**
     * The dialog cannot be cancelled, so OK is the only way out; it starts getCustomers before
     * dismissing, and that call does not turn the spinner back on.
     */
    private void refreshAlert(String title, String message) {

        new iOSDialogBuilder(getActivity())
                .setTitle(title)
                .setSubtitle(message)
                .setCancelable(false)
                .setPositiveListener(getActivity().getString(R.string.ok), new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {

                        getCustomers();
                        dialog.dismiss();
                    }
                }).build().show();
    }

    class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.ViewHolder> {

        private ArrayList<CustomerData> dataArray;
        private Context context;

        public CustomerAdapter(ArrayList<CustomerData> dataArray, Context context) {
            this.dataArray = dataArray;
            this.context = context;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.customer_detail_view, parent, false);


            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            CustomerData customerData = dataArray.get(position);


            holder.name.setText(customerData.getUser_fullname());
            holder.email.setText(customerData.getUser_email());
            holder.total_appmnt.setText(customerData.getAppointments());


            // Guards the split below: a null or empty created_at gets an empty date instead of
            // being parsed.
            if (!TextUtils.isEmpty(customerData.getCreated_at())) {
                // For a value holding a date, a space and a time, date[0] is only the date part; a
                // value with no space gives the whole string as date[0].
                String date[] = customerData.getCreated_at().split(" ");

                holder.joinDate.setText(DateTimeUtils.dateIn_DD_MMM_YYYY(date[0]));

            } else {
                // Sets empty text so a recycled row does not keep the date from the customer it
                // showed before.
                holder.joinDate.setText("");
            }


        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so binding is never asked for a position.
            if (dataArray == null) {
                return 0;
            } else {
                return dataArray.size();
            }

        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView name, email, total_appmnt, joinDate;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                name = itemView.findViewById(R.id.cust_name);
                email = itemView.findViewById(R.id.cust_email);
                total_appmnt = itemView.findViewById(R.id.cust_appointments);
                joinDate = itemView.findViewById(R.id.cust_join_date);
            }
        }
    }


}
