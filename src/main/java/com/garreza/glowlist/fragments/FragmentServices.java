/*
 * Fetches one business's services grouped by category and shows them as a vertical list of header
 * and card views inside parentLayout. onCreateView reads the language preference and builds the
 * API interface before it starts the request, because getServicesDetails needs both. The response
 * callback sorts the category keys numerically, adds a header for each category followed by one
 * card per service, then greys out the book buttons of services already listed in the static
 * BookAppointment.selectedArray. Pressing book either returns the chosen service to the calling
 * activity or opens BookAppointment, depending on addMoreService.
 */
package com.garreza.glowlist.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.glowlist.R;
import com.garreza.glowlist.activities.BookAppointment;
import com.garreza.glowlist.activities.SalonDetailsActivity;
import com.garreza.glowlist.interfaces.Userinterface;
import com.garreza.glowlist.model_classes.Recycler.InfoModel;
import com.garreza.glowlist.model_classes.Recycler.Model_Services;
import com.garreza.glowlist.model_classes.Recycler.SaloonDetail;
import com.garreza.glowlist.model_classes.ResponseServices;
import com.garreza.glowlist.retrofit.ServiceGenerator;
import com.garreza.glowlist.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class FragmentServices extends Fragment {
    private static final String ARG_PARAM2 = "param2";
    private static final String BUSINESS_ID = "business_id";
    /**
     * Set by newInstance; onCreate replaces it only when an argument Bundle with "business_id" is
     * present.
     */
    private String business_id;
    private String business_name;
    private String bus_id;
    private Retrofit retrofit;
    private Userinterface Ui;
    private ProgressBar progressBar;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private String language;
    /**
     * Numeric category keys from the latest response, cleared at the start of each callback so a
     * repeated request does not mix in old keys.
     */
    private ArrayList<Integer> arrayKey = new ArrayList<>();
    private LinearLayout parentLayout;
    private ViewGroup container;
    private Activity activity;
    private LinearLayout main_layout;
    private TextView noData;
    private AdapterService adapterService;
    private ArrayList<Model_Services> modelServicesArray = new ArrayList<>();
    private static final int ACTIVITY_REQUEST_CODE = 1;
    private boolean addMoreService;
    private InfoModel infoModel;
    private SaloonDetail salonDetails;

    /**
     * Casts the host activity, so any caller must run inside a SalonDetailsActivity or the cast
     * throws ClassCastException.
     */
    private SalonDetailsActivity getActivityParent() {
        return (SalonDetailsActivity) getActivity();
    }

    /**
     * Values are stored straight into fields rather than into the argument Bundle; activity is
     * later used as the inflater context for category headers.
     */
    public static FragmentServices newInstance(Activity activity,String business_id, String business_name, InfoModel infoModel, SaloonDetail salonDetails,boolean addMoreService) {
        FragmentServices fragment = new FragmentServices();
        fragment.activity = activity;
        fragment.business_id = business_id;
        fragment.business_name = business_name;
        fragment.addMoreService = addMoreService;
        fragment.infoModel = infoModel;
        fragment.salonDetails = salonDetails;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets a business_id passed through arguments take priority over the one given to
        // newInstance.
        if (getArguments() != null) {
            business_id = getArguments().getString(BUSINESS_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_fragment_services, container, false);
        // The "language" entry defaults to null, in which case the request URL carries the literal
        // text "null" as the lang parameter.
        pref = getActivity().getSharedPreferences("Registration", Context.MODE_PRIVATE);
        editor = pref.edit();
        language = pref.getString("language", null);
        retrofit = ServiceGenerator.builder.build();
        Ui = retrofit.create(Userinterface.class);

        progressBar = view.findViewById(R.id.progress_services);
        parentLayout = view.findViewById(R.id.parent_services);
        noData = view.findViewById(R.id.services_noData);
        // The request is started on every view creation, so each new view triggers a fresh
        // download into the new parentLayout.
        getServicesDetails(business_id);


        return view;
    }

    /**
     * The parameter shadows the bus_id field; only the argument value goes into the URL.
     */
    private void getServicesDetails(String bus_id) {
        progressBar.setVisibility(View.VISIBLE);
        // Path is relative to the base URL configured in ServiceGenerator.builder; both query
        // values are concatenated without URL encoding.
        String url = "api/services_by_category?lang=" + language + "&bus_id=" + bus_id;
        Call<ResponseServices> call = Ui.getServiesDetails(url);
        call.enqueue(new Callback<ResponseServices>() {
            @Override
            public void onResponse(Call<ResponseServices> call, Response<ResponseServices> response) {
                // The callback can arrive after the fragment is detached, when getString,
                // getResources and getActivity would fail, so it stops early.
                if (!isAdded()) {
                    return;
                }
                Log.w("SERVICES_RESP", "<==" + response.code());
                arrayKey.clear();
                if (response.isSuccessful()) {
                    // Each data key must be a decimal integer string so it can be sorted as a
                    // number.
                    for (Map.Entry<String, Object> entry : response.body().getData().entrySet()) {
                        arrayKey.add(Integer.parseInt(entry.getKey()));
                    }
                    //sort ArrayList
                    Collections.sort(arrayKey, new Comparator<Integer>() {
                        @Override
                        public int compare(Integer o1, Integer o2) {
                            // Numeric order differs from string order: keys "10", "3", "1" become
                            // 1, 3, 10, whereas a string sort would give 1, 10, 3.
                            return o1.compareTo(o2);
                        }
                    });
                    Log.w("SORTED", "<== " + arrayKey.toString());
                    // An empty data map shows the no-data text; an unsuccessful response leaves
                    // both the list and noData untouched and only hides the progress bar.
                    if (!CommonUtils.isArrayListEmpty(arrayKey)) {
                        noData.setVisibility(View.GONE);
                        for (int i = 0; i < arrayKey.size(); i++) {
                            // The key is rebuilt with Integer.toString, so the lookup finds the
                            // entry only when the original key was already in that form, for
                            // example "3" and not "03".
                            JSONObject jsonObject = new JSONObject((Map) response.body().getData().get(arrayKey.get(i).toString()));
                            if (jsonObject.has("category")) {
                                try {
                                    // The nested category map is read back through getString and
                                    // parsed again as its own JSON object.
                                    JSONObject categoryObject = new JSONObject(jsonObject.getString("category"));
                                    String category_id = categoryObject.getString("id");
                                    String bus_id = categoryObject.getString("bus_id");
                                    String slug = categoryObject.getString("slug");
                                    String photo = categoryObject.getString("photo");
                                    String created_at = categoryObject.getString("created_at");
                                    String updated_at = categoryObject.getString("updated_at");
                                    String status = categoryObject.getString("status");
                                    String title = categoryObject.getString("title");
                                    String description = categoryObject.getString("description");
                                    Log.w("VALUES", title + " Id : " + category_id);
                                    // The header is added before the services are parsed, so a
                                    // JSONException later in this block leaves a header with no
                                    // cards; later categories are still processed.
                                    addHeaderView(title);
                                    JSONArray jsonArray = new JSONArray(jsonObject.getString("services"));
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject serviceObject = jsonArray.getJSONObject(j);
                                        // Entries without an "id" are skipped, since bindServices
                                        // uses the id as the card's view id.
                                        if (serviceObject.has("id")) {
                                            bindServices(serviceObject);
                                        }
                                    }
                                    // Runs after every category, each time scanning all children
                                    // added so far, so cards from earlier categories are checked
                                    // again.
                                    disableSelectedServices();
                                } catch (JSONException e) {
                                    // A failure here skips only the rest of the current category.
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        noData.setVisibility(View.VISIBLE);
                    }
                }
                // Reached on both successful and unsuccessful responses, but not when the fragment
                // is detached.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseServices> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                Log.e("SERVICES_ERROR", "<==" + t.getMessage());
                progressBar.setVisibility(View.GONE);
                // Every failure, whatever its cause, is shown as the time-out alert.
                CommonUtils.commonAlert(getActivity(), getString(R.string.time_out), getString(R.string.time_out_try_again));
            }
        });
    }

    /**
     * Matches each child's view id, as a string, against the ids in BookAppointment.selectedArray
     * and disables the book button of matching cards. It only disables buttons and never enables
     * them again, so a service removed from the selection stays disabled until the list is
     * rebuilt.
     */
    private void disableSelectedServices() {
        if (parentLayout != null && parentLayout.getChildCount() != 0) {
            for (int i = 0; i < parentLayout.getChildCount(); i++) {
                // Headers carry id 0 and cards carry their numeric service id, for example a card
                // with id 42 is compared as "42".
                String servId = parentLayout.getChildAt(i).getId() + "";
                if (!TextUtils.isEmpty(servId)) {
                    Button btBook = parentLayout.getChildAt(i).findViewById(R.id.bt_book);
                    CardView cardview = parentLayout.getChildAt(i).findViewById(R.id.cardview);
                    ConstraintLayout constraintLayout = parentLayout.getChildAt(i).findViewById(R.id.main_layout_service);
                    // selectedArray holds service ids as strings, so contains needs the string
                    // form built above.
                    if (!CommonUtils.isArrayListEmpty(BookAppointment.selectedArray) && BookAppointment.selectedArray.contains(servId)) {
                        Log.e("HASNNNN", servId);
                        btBook.setBackgroundColor(getResources().getColor(R.color.button_disable));
                        btBook.setEnabled(false);
                    }
                }
            }
        }
    }


    /**
     * Inflates a category title row and appends it to parentLayout, which keeps headers and cards
     * in the same order as the response.
     */
    private void addHeaderView(String category) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View addView = inflater.inflate(R.layout.category_item_head, container, false);
        TextView tv_header = addView.findViewById(R.id.service_header_text);
        tv_header.setText(category);
        // Headers get id 0, while service cards get their service id. disableSelectedServices
        // matches children by the string form of this id.
        addView.setId(0);
        parentLayout.addView(addView);

    }

    /**
     * Builds one service card from a service JSON object, appends it to parentLayout and attaches
     * the booking action. Each field starts as an empty string so the card can still be drawn when
     * fields are missing.
     */
    private void bindServices(JSONObject jsonObject) {
        //set fields
        String id = "", bus_id = "", category_id = "", business_approxtime = "", service_slug = "", service_price = "", service_discount = "", title = "", description = "";
        // Reading stops at the first missing key: if "service_price" is absent, price, discount,
        // approximate time, title and description all stay "", while id, bus_id, category_id and
        // slug keep their values.
        try {
            id = jsonObject.getString("id");
            bus_id = jsonObject.getString("bus_id");
            category_id = jsonObject.getString("category_id");
            service_slug = jsonObject.getString("service_slug");
            service_price = jsonObject.getString("service_price");
            service_discount = jsonObject.getString("service_discount");
            business_approxtime = jsonObject.getString("business_approxtime");
            // the title is only kept when the description can be read too
            String titleValue = jsonObject.getString("title");
            description = jsonObject.getString("description");
            title = titleValue;
        } catch (Exception e) {
            e.printStackTrace();
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View addView = inflater.inflate(R.layout.cv_service, container, false);
        CardView cardView = addView.findViewById(R.id.cardview);
        ConstraintLayout main_layout = addView.findViewById(R.id.main_layout_service);
        TextView tv_amount = addView.findViewById(R.id.tv_amount);
        TextView tv_head = addView.findViewById(R.id.tv_head);
        TextView tv_time = addView.findViewById(R.id.tv_time);
        TextView tv_dwnhead = addView.findViewById(R.id.tv_dwnhead);
        Button bt_book = addView.findViewById(R.id.bt_book);
        tv_amount.setText(service_price);
        tv_dwnhead.setText(description);
        tv_head.setText(title);
        // The minutes suffix comes from a string resource, so a value of "30" appears as 30
        // followed by that text.
        tv_time.setText(business_approxtime + getString(R.string.min));

        // The model is captured by the click listener below, so each card books exactly the
        // service it shows.
        Model_Services model_services = new Model_Services(id, bus_id, category_id, service_slug, service_price, service_discount, business_approxtime, title, description);

        bt_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In add-more mode the host was started for a result: the chosen service and
                // business are handed back with RESULT_OK and the host closes instead of opening a
                // new booking screen.
                if (addMoreService) {
                    Intent intent = new Intent();
                    intent.putExtra("model_Services", model_services);
                    intent.putExtra("business_id", business_id);
                    intent.putExtra("business_name", business_name);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    Intent intent = new Intent(getActivity(), BookAppointment.class);
                    intent.putExtra("model_Services", model_services);
                    intent.putExtra("business_id", business_id);
                    intent.putExtra("business_name", business_name);
                    intent.putExtra("info_model", infoModel);
                    intent.putExtra("saloon_info", salonDetails);
                    // Only this branch needs the parent's schedule, which is why it goes through
                    // getActivityParent.
                    intent.putExtra("schedule", getActivityParent().getModelSchedule());
                    getActivity().startActivity(intent);
                }
            }
        });
        // The card's view id is the numeric service id, which is how disableSelectedServices finds
        // it later. bindServices is only called when "id" exists, but a non-integer id still makes
        // parseInt throw here.
        addView.setId(Integer.parseInt(id));
        parentLayout.addView(addView);
    }


    /**
     * RecyclerView adapter that binds a list of Model_Services to cv_service cards with the same
     * two booking paths as bindServices, except that no schedule is sent when BookAppointment is
     * opened.
     */
    class AdapterService extends RecyclerView.Adapter<AdapterService.ProductViewHolder> {
        private ArrayList<Model_Services> services;
        private Context context;
        private String business_id, business_name;

        public AdapterService(Context context, ArrayList<Model_Services> services, String business_id, String business_name) {
            this.services = services;
            this.context = context;
            this.business_id = business_id;
            this.business_name = business_name;
        }

        @Override
        public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cv_service, parent, false);
            return new ProductViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ProductViewHolder holder, int position) {
            Model_Services data = services.get(position);
            holder.tv_amount.setText(data.getService_price());
            holder.tv_dwnhead.setText(data.getDescription());
            holder.tv_head.setText(data.getTitle());
            holder.tv_time.setText(data.getBusiness_approxtime() + getString(R.string.min));

            // When any service is selected, cards whose id is in selectedArray get a light gray
            // background and a disabled button, and the others are reset to white and enabled,
            // because recycled holders may still carry the state of an earlier row; with an empty
            // selection the holder's previous state is kept.
            if (!CommonUtils.isArrayListEmpty(BookAppointment.selectedArray)) {

                for (int j = 0; j < services.size(); j++) {
                    String servId = "" + services.get(position).getId();
                    if (BookAppointment.selectedArray.contains(servId)) {
                        holder.cardView.setBackgroundColor(getResources().getColor(R.color.light_gray));
                        holder.bt_book.setEnabled(false);
                    } else {
                        holder.cardView.setBackgroundColor(getResources().getColor(R.color.white));
                        holder.bt_book.setEnabled(true);
                    }
                }
            }

            // The listener is set on every bind, replacing the one left by the row this holder
            // showed before.
            holder.bt_book.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (addMoreService) {
                        Intent intent = new Intent();
                        intent.putExtra("model_Services", data);
                        intent.putExtra("business_id", business_id);
                        intent.putExtra("business_name", business_name);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    } else {
                        Intent intent = new Intent(context, BookAppointment.class);
                        intent.putExtra("model_Services", data);
                        intent.putExtra("business_id", business_id);
                        intent.putExtra("business_name", business_name);
                        intent.putExtra("info_model", infoModel);
                        intent.putExtra("saloon_info", salonDetails);
                        context.startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return services.size();
        }

        /**
         * Looks up the card's views once per holder so that binding only sets text and state.
         */
        public class ProductViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_amount, tv_head, tv_time, tv_dwnhead;
            private Button bt_book;
            private CardView cardView;

            public ProductViewHolder(View itemView) {
                super(itemView);
                cardView = itemView.findViewById(R.id.cardview);
                tv_amount = itemView.findViewById(R.id.tv_amount);
                tv_head = itemView.findViewById(R.id.tv_head);
                tv_time = itemView.findViewById(R.id.tv_time);
                tv_dwnhead = itemView.findViewById(R.id.tv_dwnhead);
                bt_book = itemView.findViewById(R.id.bt_book);
            }
        }
    }

}
