/*
 * Shows an admin list of a business's services, grouped under category headings, using data from a
 * salon API. When the view is created, the fragment reads the business id from the "Registration"
 * preferences, builds a Retrofit client and sends one asynchronous request. The response handler
 * sorts the category keys as numbers. For each category it appends a heading view to a
 * LinearLayout, followed by one card per service. The pull-to-refresh spinner runs from the start
 * of a request until it ends, and a network failure opens a blocking dialog whose OK sends the
 * request again.
 */
package com.garreza.glowlist.ADMIN_MODULE.fragments_admin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garreza.glowlist.ADMIN_MODULE.admin_model.ServicesDataStaff;
import com.garreza.glowlist.ADMIN_MODULE.admin_response.ServiceStaffResponse;
import com.garreza.glowlist.R;
import com.garreza.glowlist.interfaces.Userinterface;
import com.garreza.glowlist.model_classes.Recycler.Model_Services;
import com.garreza.glowlist.retrofit.ServiceGenerator;
import com.garreza.glowlist.utils.CommonUtils;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class FragmentServicesAdmin extends Fragment {
    private RecyclerView recyclerView;
    private Retrofit retrofit;
    private Userinterface Ui;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private ProgressDialog progress;
    private String language, bus_id;
    private AdapterServicesAdmin adaptor;
    /**
     * Numeric keys of the response's data map, sorted ascending so categories appear in key order;
     * cleared at the start of every response.
     */
    private ArrayList<Integer> arrayKey = new ArrayList<>();
    private ArrayList<ServicesDataStaff> modelServicesArray = new ArrayList<>();
    private ArrayList<Model_Services> servicesArray = new ArrayList<>();
    private LinearLayout parentLayout;
    private TextView noData;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ViewGroup container;
    public FragmentServicesAdmin() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fragment_services_staff, container, false);

        progress = new ProgressDialog(getActivity());
        // Both values are read once per view creation, so a business id stored later is not seen
        // until the view is rebuilt; if the key is absent, bus_id is null and the request is sent
        // with that value.
        pref = getActivity().getSharedPreferences("Registration", Context.MODE_PRIVATE);
        editor = pref.edit();
        language = pref.getString("language", null);
        bus_id = pref.getString("business_id", null);

        retrofit = ServiceGenerator.builder.build();
        Ui = retrofit.create(Userinterface.class);


        parentLayout = view.findViewById(R.id.parent_layout_service_admin);
        swipeRefreshLayout = view.findViewById(R.id.swiprefresh_services);
        noData = view.findViewById(R.id.services_admin_noData);



        // The spinner is turned on before the request and turned off only by the response or
        // failure callbacks.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setColorSchemeResources(R.color.light_gold, R.color.light_gold, R.color.light_gold);
        getServices();
        // A pull gesture only hides the spinner; it does not call getServices, so nothing is
        // reloaded.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        return view;
    }

    /**
     * Sends the request asynchronously and fills parentLayout when the answer arrives; views are
     * appended in the order categories and services are read.
     */
    private void getServices() {
        HashMap<String, String> map = new HashMap<>();
        map.put("bus_id", bus_id);
        // The business id goes both into the map argument and into the query string of the
        // relative URL passed to the interface.
        Call<ServiceStaffResponse> call = Ui.getServicesStaff(map, "salonapi/services?bus_id="+bus_id);
        call.enqueue(new Callback<ServiceStaffResponse>() {
            @Override
            public void onResponse(Call<ServiceStaffResponse> call, Response<ServiceStaffResponse> response) {

                Log.w("SERVICES_RESP","<=="+response.code());
                // An answer that arrives after the screen has closed has no views to fill.
                if (getActivity() == null) {
                    return;
                }
                // Clearing here, before the success check, means an unsuccessful reply still
                // resets the key list; an unsuccessful reply changes no views and only stops the
                // spinner.
                arrayKey.clear();
                modelServicesArray.clear();
                if(response.isSuccessful())
                {

                    // Integer.parseInt throws NumberFormatException for any key that is not a
                    // plain integer, which would end this callback before the spinner is stopped.
                    for (Map.Entry<String, Object> entry : response.body().getData().entrySet()) {
                        String key = entry.getKey();
                        arrayKey.add(Integer.parseInt(key));
                    }

                    // Sorting as integers keeps numeric order: keys "10", "2" and "1" become 1, 2,
                    // 10, where string order would give "1", "10", "2".
                    Collections.sort(arrayKey, new Comparator<Integer>() {
                        @Override
                        public int compare(Integer o1, Integer o2) {
                            return o1.compareTo(o2);
                        }
                    });

                    Log.w("SORTED", "<== "+arrayKey.toString());

                    // The empty-state text is hidden only when there is at least one key; with an
                    // empty data map it keeps whatever visibility the layout gave it.
                    if (!CommonUtils.isArrayListEmpty(arrayKey))
                    {
                        noData.setVisibility(View.GONE);
                        for (int i = 0; i < arrayKey.size(); i++)
                        {
                            // Each value is looked up again by the key's decimal text, so a key
                            // written as "07" in the response would be looked up as "7".
                            Map<String, Object> innerMap = (Map<String, Object>) response.body().getData().get(arrayKey.get(i).toString());
                            JSONObject jsonObject = new JSONObject(innerMap);
                            // Entries without a "category" field add nothing, not even a heading.
                            if(jsonObject.has("category"))
                            {

                                try
                                {
                                    // getString on a nested object returns its JSON text, which is
                                    // parsed again here; any missing category field throws
                                    // JSONException, which skips the whole category, heading
                                    // included.
                                    JSONObject category = new JSONObject(jsonObject.getString("category"));
                                    String category_id = category.getString("id");
                                    String category_bus_id = category.getString("bus_id");
                                    String category_slug = category.getString("slug");
                                    String category_photo = category.getString("photo");
                                    String category_created_at = category.getString("created_at");
                                    String category_updated_at = category.getString("updated_at");
                                    String category_deleted_at = category.getString("deleted_at");
                                    String category_status = category.getString("status");
                                    String category_title = category.getString("title");
                                    String category_description = category.getString("description");

                                    // The heading is added before "services" is read, so a
                                    // category with a missing or malformed services array still
                                    // shows its heading with no cards under it.
                                    addHeaderView(category_title);
                                    JSONArray services = new JSONArray(jsonObject.getString("services"));
                                    servicesArray.clear();
                                    for (int j = 0; j < services.length(); j++)
                                    {
                                        JSONObject data = services.getJSONObject(j);
                                        // Service entries without an "id" are skipped; the rest
                                        // become cards in array order.
                                        if(data.has("id"))
                                        {
                                            bindServices(data);
                                        }

                                    }



                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }


                        }

                    }
                }
                // Reached on every non-exception path, successful or not, so the spinner stops
                // once the reply is handled.
                swipeRefreshLayout.setRefreshing(false);
            }

            // Runs on network or conversion errors; the check for a missing activity comes before
            // any view or string resource is touched.
            @Override
            public void onFailure(Call<ServiceStaffResponse> call, Throwable t) {
                Log.e("SERVICES_ERROR", "<=="+t.getMessage());
                if (getActivity() == null) {
                    return;
                }
                noData.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
                // Each failure opens one dialog, and its OK button sends the request again.
                refreshAlert(getString(R.string.time_out), getString(R.string.time_out_try_again));

            }
        });
    }

    /**
     * Inflates one heading row without attaching it, sets its text and appends it to the end of
     * parentLayout.
     */
    private void addHeaderView(String title) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.header_service, container, false);
        TextView serviceHeading = view.findViewById(R.id.service_header_text);
        serviceHeading.setText(title);
        parentLayout.addView(view);
    }

    /**
     * Builds one service card from a service object and appends it after the most recent heading.
     */
    private void bindServices(JSONObject data) {

        String id = "", business_id = "", category_id = "", service_slug = "", service_price = "", service_discount = "", business_approxtime = "", description = "", title = "";

        // All reads share one try block, so the first missing key stops the rest: a service
        // lacking "business_approxtime" shows an empty title and description as well, because
        // those are read after it.
        try {
            id = data.getString("id");
            business_id = data.getString("bus_id");
            category_id = data.getString("category_id");
            service_slug = data.getString("service_slug");
            service_price = data.getString("service_price");
            service_discount = data.getString("service_discount");
            business_approxtime = data.getString("business_approxtime");
            title = data.getString("title");
            description = data.getString("description");

        } catch (Exception e) {
            e.printStackTrace();

        }

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.services_admin, container, false);


        CardView cardView = view.findViewById(R.id.cardview_service_card);

        TextView service_heading = view.findViewById(R.id.service_name_adimn);
        TextView service_desc = view.findViewById(R.id.servive_desc_admin);
        TextView amount = view.findViewById(R.id.price_amount_admin);
        TextView time = view.findViewById(R.id.tv_time_admin);

        service_heading.setText(title);
        service_desc.setText(description);
        amount.setText(service_price);
        // The minutes label is appended directly, for example "30" followed by the R.string.min
        // text; with a missing time, only that label shows.
        time.setText(business_approxtime + getActivity().getString(R.string.min));

        // The card has a click listener whose body is empty, so a tap does nothing.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        parentLayout.addView(view);
    }

    /**
     * RecyclerView adapter that shows Model_Services items in the cv_service layout.
     */
    class AdapterServicesAdmin extends RecyclerView.Adapter<AdapterServicesAdmin.ViewHolder> {

        private ArrayList<Model_Services> services;
        private Context context;

        //constructor
        public AdapterServicesAdmin(ArrayList<Model_Services> services, Context context) {

            this.services = services;
            this.context = context;
        }

        @NonNull
        @Override
        public AdapterServicesAdmin.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View itemLayoutView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.cv_service, viewGroup, false);
            return new ViewHolder(itemLayoutView);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
            Model_Services service = services.get(position);

            viewHolder.tv_amount.setText(service.getService_price());
            viewHolder.tv_dwnhead.setText(service.getDescription());
            viewHolder.tv_head.setText(service.getTitle());
            // The time is shown with an "hr" suffix, unlike the minutes label used on the cards
            // built by bindServices.
            viewHolder.tv_time.setText(service.getBusiness_approxtime() + "hr");

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

        /**
         * Returns zero when CommonUtils reports the list empty, otherwise the list size.
         */
        @Override
        public int getItemCount() {
            if (CommonUtils.isArrayListEmpty(services)) {
                return 0;
            } else {
                return services.size();
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView tv_amount,tv_head,tv_time,tv_dwnhead;


            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                tv_amount = itemLayoutView.findViewById(R.id.tv_amount);
                tv_head = itemLayoutView.findViewById(R.id.tv_head);
                tv_time = itemLayoutView.findViewById(R.id.tv_time);
                tv_dwnhead=itemLayoutView.findViewById(R.id.tv_dwnhead);
            }
        }
    }
    /**
     * Shows a non-cancelable iOS-style dialog, so it can be closed only through its OK button.
     */
    private void refreshAlert(String title, String msg) {
        iOSDialogBuilder builder = new iOSDialogBuilder(getActivity())
                .setTitle(title)
                .setSubtitle(msg)
                .setCancelable(false)
                .setPositiveListener(getActivity().getString(R.string.ok), new iOSDialogClickListener() {
                    // getServices is called before dismissing, but the spinner is not turned back
                    // on for the retry.
                    @Override
                    public void onClick(iOSDialog dialog) {
                        getServices();
                        dialog.dismiss();

                    }
                });
        iOSDialog dialog = builder.build();
        dialog.show();
    }
}
