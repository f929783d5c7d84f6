/*
 * Shows one tab of businesses for a category as a list that loads itself page by page from the
 * get_businesses endpoint, with an optional rating filter. onCreate reads the language and
 * location from the Registration preferences and builds the Retrofit service, then onCreateView
 * calls initViews, which asks getBusiness for page one. Each successful page chains the next
 * request through loadNextPage or loadNextPageFilter until a page comes back empty or currentPage
 * passes TOTAL_PAGES; after that, scrolling to the bottom raises the limit by ten. The filter
 * dialogs set check_rating_value and isFilterEnabled, which decide which loader runs and which one
 * refershAlert retries. The inner adapter appends pages to a list it shares with responseArray and
 * treats a trailing placeholder row as a loading footer.
 */
package com.garreza.glowlist.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garreza.glowlist.R;
import com.garreza.glowlist.activities.CategoryFilter;
import com.garreza.glowlist.activities.SalonDetailsActivity;
import com.garreza.glowlist.interfaces.Userinterface;
import com.garreza.glowlist.model_classes.Recycler.SaloonDetail;
import com.garreza.glowlist.model_classes.Recycler.Salooninfo;
import com.garreza.glowlist.model_classes.ResponseTabData;
import com.garreza.glowlist.retrofit.ServiceGenerator;
import com.garreza.glowlist.utils.CommonUtils;
import com.bumptech.glide.Glide;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HomeDynamicFragment extends Fragment {

    private static final int PAGE_START = 1;
    private String language, user_Id;

    private CheckBox[] chkArray;
    private Retrofit retrofit;
    private Userinterface Ui;
    /**
     * Tag text of the chosen rating row, set by mListener or layListener; showRatingDialog parses
     * it as an index into chkArray, and the filter requests send it under the "rating" key.
     */
    private String check_rating_value;
    private LinearLayout filter_button;
    private TextView total_results;
    /**
     * True after getBusinessFilter starts and false after getBusiness starts; the scroll listener,
     * setProgress and the retry dialog read it to pick the filtered or plain path.
     */
    private boolean isFilterEnabled;
    private RelativeLayout layout_top, layout_top_for_other_tab;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private String location_place_name;

    private String tabPosition;
    private Activity activity;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * Holds the first page's list, and the adapter built from it keeps the same list object, so
     * later pages and footer rows appended by the adapter land here too; setProgress checks this
     * list.
     */
    private ArrayList<Salooninfo> responseArray = new ArrayList<>();
    /**
     * Empty placeholder adapter with no list; getBusiness and getBusinessFilter replace it with
     * one backed by real data on their first successful page.
     */
    private AdaptorTabData adaptorTabData = new AdaptorTabData();
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Upper bound on the page number that requests chain to on their own; it starts at 10, and the
     * scroll listener raises it by 10 each time loading has passed it.
     */
    private int TOTAL_PAGES = 10;
    /**
     * Number of the next page to request; the first-page calls reset it to PAGE_START, and each
     * non-empty page moves it up by one.
     */
    private int currentPage = PAGE_START;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Category sent with every request; "0" also adds location_id to the query and switches which
     * header layout is shown.
     */
    private String catagory_id;
    /**
     * Relative request path rebuilt before each plain or paged call; getBusinessFilter builds its
     * own local copy instead.
     */
    private String url;
    private NestedScrollView nestedScrollView;
    private TextView forTesting, empty_data;

    /**
     * This instance has no category set, and initViews needs it.
     */
    public static HomeDynamicFragment newInstance() {

        return new HomeDynamicFragment();
    }

    /**
     * The arguments are stored in fields and, for the category and position, in the fragment's
     * arguments too, which Android keeps when it recreates the fragment; onCreate reads them back.
     * initViews needs catagory_id, so it must be non-null when this factory is used.
     */
    public static HomeDynamicFragment newInstance(String categoryId, String position, Activity activity) {
        HomeDynamicFragment fragment = new HomeDynamicFragment();
        fragment.activity = activity;
        fragment.catagory_id = categoryId;
        fragment.tabPosition = position;
        Bundle args = new Bundle();
        args.putString("catagory_id", categoryId);
        args.putString("tabPosition", position);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        if (getArguments() != null) {
            catagory_id = getArguments().getString("catagory_id");
            tabPosition = getArguments().getString("tabPosition");
        }
        // activity comes from getActivity() here, so the fragment must be attached; the city name
        // defaults to "0" when the key is absent and is sent as location_id for category "0".
        pref = activity.getSharedPreferences("Registration", Context.MODE_PRIVATE);
        editor = pref.edit();
        language = pref.getString("language", null);
        user_Id = pref.getString("user_id", null);
        location_place_name = pref.getString("location_city_name", "0");
        // A new Retrofit instance is built from the shared ServiceGenerator builder each time the
        // fragment is created, and Ui is the service that all requests go through.
        retrofit = ServiceGenerator.builder.build();
        Ui = retrofit.create(Userinterface.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dynamic_fragment_layout, container, false);
        initViews(view);
        return view;
    }

    /**
     * Binds the views, wires refresh, filter and scroll handling, picks the header for the
     * category, resets the paging counters and starts the first load; catagory_id must be non-null
     * here, since it is compared with "0".
     */
    private void initViews(View view) {
        forTesting = view.findViewById(R.id.for_testing);
        nestedScrollView = view.findViewById(R.id.nested_scrollview);
        progressBar = view.findViewById(R.id.business_progress);
        swipeRefreshLayout = view.findViewById(R.id.business_swipeRefresh);
        recyclerView = view.findViewById(R.id.recyclerView_tabView);
        layout_top_for_other_tab = view.findViewById(R.id.layout_top_for_other_tab);
        layout_top = view.findViewById(R.id.layout_top);
        filter_button = view.findViewById(R.id.filter_button);
        total_results = view.findViewById(R.id.total_results);
        empty_data = view.findViewById(R.id.empty_data);

        swipeRefreshLayout.setColorSchemeResources(R.color.light_gold, R.color.light_gold, R.color.light_gold);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Pull-to-refresh only stops the spinner; it does not reload any data.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );

        filter_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFilterOption();
            }
        });
        // once the bottom is reached and the loaded pages passed the limit, raise the limit and load more
        if (nestedScrollView != null) nestedScrollView.setOnScrollChangeListener(
                new NestedScrollView.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        try {
                            if (v.getChildAt(v.getChildCount() - 1) != null) {
                                // Bottom detection: the last child's measured height minus the
                                // scroll view's height is the largest scroll offset; for example,
                                // a 3000 px child in a 1200 px view counts as the bottom at
                                // scrollY 1800 or more, and only while scrolling down.
                                if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) && scrollY > oldScrollY) {
                                    // Only when chaining has stopped because of the limit: after
                                    // page 10 loads currentPage is 11, so TOTAL_PAGES becomes 20
                                    // and page 11 is requested after the one-second delay. If
                                    // chaining stopped on an empty page, currentPage stays at or
                                    // below the limit and nothing more is fetched.
                                    if (currentPage > TOTAL_PAGES) {
                                        TOTAL_PAGES = TOTAL_PAGES + 10;
                                        adaptorTabData.addLoadingFooter();
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!isFilterEnabled) {
                                                    loadNextPage(catagory_id);
                                                } else {
                                                    loadNextPageFilter(catagory_id);
                                                }
                                            }
                                        }, 1000);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // With nested scrolling off, the outer NestedScrollView scrolls the whole list, which is
        // why paging listens to that view and not to the RecyclerView.
        recyclerView.setNestedScrollingEnabled(false);

        // Category "0" shows layout_top and hides the other header; every other category does the
        // reverse.
        if (catagory_id.equals("0")) {
            layout_top_for_other_tab.setVisibility(View.GONE);
            layout_top.setVisibility(View.VISIBLE);
        } else {
            layout_top_for_other_tab.setVisibility(View.VISIBLE);
            layout_top.setVisibility(View.GONE);
        }

        forTesting.setText(catagory_id);
        TOTAL_PAGES = 10;
        currentPage = PAGE_START;
        getBusiness(catagory_id);
    }

    /**
     * This loads the first page without a filter. The adapter is rebuilt from the response, and
     * on success the remaining pages are chained through loadNextPage.
     */
    private void getBusiness(String c_id) {
        // Starts the plain, unfiltered path from page one; setProgress shows the spinner only
        // while no results are held yet.
        isFilterEnabled = false;
        currentPage = PAGE_START;
        setProgress();
        if (!TextUtils.isEmpty(c_id)) {
            if (c_id.equals("0")) {
                url = "api/get_businesses?lang=" + language + "&page=" + currentPage +
                        "&category_id=" + c_id + "&location_id=" + location_place_name;
            } else {
                url = "api/get_businesses?lang=" + language + "&page=" + currentPage +
                        "&category_id=" + c_id;
            }
        } else {
            toastMsg("Category cannot be empty!");
        }
        // The whole relative path, query included, is passed to getBusinessDetails.
        Call<ResponseTabData> call = Ui.getBusinessDetails(url);
        Log.w("Trimmed_data", "" + location_place_name);
        call.enqueue(new Callback<ResponseTabData>() {
            @Override
            public void onResponse(Call<ResponseTabData> call, Response<ResponseTabData> response) {
                // Responses that arrive after the fragment is detached are dropped, so the view
                // and activity calls below run only while it is added; the same guard opens every
                // callback in this class.
                if (!isAdded()) return;
                Log.w("GET_BUSINESS", "<== " + catagory_id + " = " + String.valueOf(response.body()));
                // Clearing also empties the list the current adapter holds, since the two share
                // one object, before the field is pointed at the new response list.
                responseArray.clear();
                if (response.isSuccessful() && response.body() != null) {
                    responseArray = response.body().getData().getSalooninfoArrayList();
                }
                if (response.isSuccessful() && !CommonUtils.isArrayListEmpty(responseArray)) {
                    total_results.setText(getActivity().getString(R.string.results) + " " + responseArray.size());
                    empty_data.setVisibility(View.GONE);
                    adaptorTabData = new AdaptorTabData(getActivity(), responseArray);
                    recyclerView.setAdapter(adaptorTabData);
                    recyclerView.setVisibility(View.VISIBLE);
                    // After page one, currentPage becomes 2, which is within the default limit of
                    // 10, so a footer is added and page 2 is requested at once.
                    currentPage++;
                    if (currentPage <= TOTAL_PAGES) {
                        adaptorTabData.addLoadingFooter();
                        loadNextPage(c_id);
                    }
                } else {
                    empty_data.setVisibility(View.VISIBLE);
                }
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseTabData> call, Throwable t) {
                if (!isAdded()) return;
                Log.e("GET_BUSINESS_ERROR", "<==" + t.getMessage());
                swipeRefreshLayout.setRefreshing(false);
                empty_data.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Requests page currentPage in the plain mode and, on success, swaps the footer for the new
     * rows and calls itself for the next page; a failed or empty-body response opens the retry
     * dialog and leaves the footer in place.
     */
    private void loadNextPage(String c_id) {
        if (!TextUtils.isEmpty(c_id)) {
            if (c_id.equals("0")) {
                url = "api/get_businesses?lang=" + language + "&page=" + currentPage +
                        "&category_id=" + c_id + "&location_id=" + location_place_name;
            } else {
                url = "api/get_businesses?lang=" + language + "&page=" + currentPage +
                        "&category_id=" + c_id;
            }
        } else {
            toastMsg("Category cannot be empty!");
        }
        forTesting.setText(catagory_id);
        Call<ResponseTabData> call = Ui.getBusinessDetails(url);
        call.enqueue(new Callback<ResponseTabData>() {
            @Override
            public void onResponse(Call<ResponseTabData> call, Response<ResponseTabData> response) {
                if (!isAdded()) return;
                Log.w("PAGINATION_RES", "<== " + catagory_id + " = " + String.valueOf(response.body()));
                if (!response.isSuccessful() || response.body() == null) {
                    refershAlert();
                    return;
                }
                adaptorTabData.removeLoadingFooter();
                isLoading = false;
                ArrayList<Salooninfo> salooninfoArrayList = response.body().getData().getSalooninfoArrayList();
                adaptorTabData.addMore(salooninfoArrayList);
                // Counted after the footer is removed and before a new one is added, so the number
                // covers only real rows.
                total_results.setText(activity.getString(R.string.results) + " " + adaptorTabData.getItemCount());
                // The && short-circuits: if page 4 comes back empty, ++currentPage never runs,
                // currentPage stays 4 and the chain ends; if page 3 has rows, currentPage becomes
                // 4, and because 4 <= 10 the next request follows.
                if (!CommonUtils.isArrayListEmpty(salooninfoArrayList) && ++currentPage <= TOTAL_PAGES) {
                    adaptorTabData.addLoadingFooter();
                    loadNextPage(catagory_id);
                }
            }

            @Override
            public void onFailure(Call<ResponseTabData> call, Throwable t) {
                if (!isAdded()) return;
                Log.e("PAGINATION_ERROR", "<==" + t.getMessage());
                refershAlert();
            }
        });
    }

    /**
     * These lifecycle overrides only call through to super; the fragment does no work of its own
     * at these points.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Chooser dialog with two buttons: category hands off to CategoryFilter.showCategoryDialog
     * with the host activity, and rating opens showRatingDialog; each button closes the chooser
     * first.
     */
    private void selectFilterOption() {
        final Dialog myDialog = new Dialog(getActivity());
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.layout_filter_options);
        Button filter_by_category = myDialog.findViewById(R.id.filter_by_category);
        Button filter_by_rating = myDialog.findViewById(R.id.filter_by_rating);

        filter_by_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CategoryFilter().showCategoryDialog(getActivity());
                myDialog.dismiss();
            }
        });

        filter_by_rating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               showRatingDialog();
                myDialog.dismiss();
            }
        });

        myDialog.setCanceledOnTouchOutside(true);
        // A transparent window background leaves only the dialog layout's own background visible.
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.show();
    }

    /**
     * Six rows and six checkboxes act as one exclusive choice; Search needs a chosen rating and
     * then reloads from page one through getBusinessFilter.
     */
    private void showRatingDialog() {
        final Dialog myDialog = new Dialog(getActivity());
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.filter_rating_layout);

        LinearLayout five_layout = myDialog.findViewById(R.id.five_layout);
        LinearLayout four_layout = myDialog.findViewById(R.id.four_layout);
        LinearLayout three_layout = myDialog.findViewById(R.id.three_layout);
        LinearLayout two_layout = myDialog.findViewById(R.id.two_layout);
        LinearLayout one_layout = myDialog.findViewById(R.id.one_layout);
        LinearLayout no_layout = myDialog.findViewById(R.id.no_layout);

        five_layout.setOnClickListener(layListener);
        four_layout.setOnClickListener(layListener);
        three_layout.setOnClickListener(layListener);
        two_layout.setOnClickListener(layListener);
        one_layout.setOnClickListener(layListener);
        no_layout.setOnClickListener(layListener);

        //initializing checkboxes and their listeners
        chkArray = new CheckBox[6];
        chkArray[0] = myDialog.findViewById(R.id.no_check);
        chkArray[0].setOnClickListener(mListener);
        chkArray[1] = myDialog.findViewById(R.id.one_check);
        chkArray[1].setOnClickListener(mListener);
        chkArray[2] = myDialog.findViewById(R.id.two_check);
        chkArray[2].setOnClickListener(mListener);
        chkArray[3] = myDialog.findViewById(R.id.three_check);
        chkArray[3].setOnClickListener(mListener);
        chkArray[4] = myDialog.findViewById(R.id.four_check);
        chkArray[4].setOnClickListener(mListener);
        chkArray[5] = myDialog.findViewById(R.id.five_check);
        chkArray[5].setOnClickListener(mListener);

        if (!TextUtils.isEmpty(check_rating_value)) {
            // The stored tag is used directly as an array index, so the tags must be whole numbers
            // 0 to 5 in the same order as chkArray.
            int it_pos = Integer.parseInt(check_rating_value);
            chkArray[it_pos].setChecked(true);
        }


        myDialog.findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(check_rating_value)) {
                    getBusinessFilter(catagory_id);
                    myDialog.dismiss();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.plz_select_a_rate), Toast.LENGTH_SHORT).show();
                }

            }
        });
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.show();
    }

    /**
     * Makes the checkboxes behave like radio buttons: the one whose tag equals the clicked view's
     * tag text is checked and stored, and all the others are cleared; a match needs the checkbox
     * tag to be a String.
     */
    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //on click method for the rating checkboxes
            String str = v.getTag().toString();
            for (int i = 0; i < chkArray.length; i++) {
                CheckBox chk = chkArray[i];
                Log.w("TAGS", chk.getId() + " - " + chk.getTag());
                if (str.equals(chk.getTag())) {
                    //if tag is the same as the tag of the clicked checkbox, set this check box checked
                    chk.setChecked(true);
                    check_rating_value = str;
                    toastMsg("" + check_rating_value);
                } else {
                    chk.setChecked(false);
                }
            }
        }
    };
    /**
     * Same exclusive selection for a click on a row's layout, matched by tag, without the toast.
     */
    private View.OnClickListener layListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            //on click method for the layout
            String n_str = v.getTag().toString();

            for (int j = 0; j < chkArray.length; j++) {
                CheckBox chk_n = chkArray[j];

                if (n_str.equals(chk_n.getTag())) {
                    //if tag is the same as the tag of the clicked layout, set this check box checked
                    chk_n.setChecked(true);
                    check_rating_value = n_str;


                } else {
                    chk_n.setChecked(false);
                }
            }
        }
    };

    /**
     * Starts the filtered path from page one, sending the chosen rating in a map next to the path;
     * the shown results are hidden behind the spinner until the response arrives, and on success
     * later pages chain through loadNextPageFilter.
     */
    private void getBusinessFilter(String c_id) {
        isFilterEnabled = true;
        currentPage = PAGE_START;
        setProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("rating", check_rating_value);
        // Local path with the same shape as the plain one; the location_id is appended only for
        // category "0".
        String url = "api/get_businesses?lang=" + language + "&page=" + currentPage +
                "&category_id=" + c_id + (c_id.equals("0") ? "&location_id=" + location_place_name : "");
        Call<ResponseTabData> call = Ui.getBusinessFilter(map, url);
        Log.w("Trimmed_data", "" + location_place_name);
        call.enqueue(new Callback<ResponseTabData>() {
            @Override
            public void onResponse(Call<ResponseTabData> call, Response<ResponseTabData> response) {
                if (!isAdded()) return;
                Log.w("BUS_DETAILS", "<== " + catagory_id + " = " + String.valueOf(response.body()));
                responseArray.clear();
                if (response.isSuccessful() && response.body() != null) {
                    responseArray = response.body().getData().getSalooninfoArrayList();
                }
                if (response.isSuccessful() && !CommonUtils.isArrayListEmpty(responseArray)) {
                    total_results.setText(getActivity().getString(R.string.results) + " " + responseArray.size());
                    empty_data.setVisibility(View.GONE);
                    adaptorTabData = new AdaptorTabData(getActivity(), responseArray);
                    recyclerView.setAdapter(adaptorTabData);
                    recyclerView.setVisibility(View.VISIBLE);
                    currentPage++;
                    if (currentPage <= TOTAL_PAGES) {
                        adaptorTabData.addLoadingFooter();
                        loadNextPageFilter(c_id);
                    }
                } else {
                    empty_data.setVisibility(View.VISIBLE);
                }
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseTabData> call, Throwable t) {
                if (!isAdded()) return;
                Log.e("BUS_ERROR", "<==" + t.getMessage());
                // A failed filtered first page both opens the retry dialog and shows the
                // empty-data text.
                refershAlert();
                swipeRefreshLayout.setRefreshing(false);
                empty_data.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Filtered twin of loadNextPage: same path building, footer handling and stop rules, with the
     * rating map sent on every page.
     */
    private void loadNextPageFilter(String c_id) {
        if (!TextUtils.isEmpty(c_id)) {
            if (c_id.equals("0")) {
                url = "api/get_businesses?lang=" + language + "&page=" + currentPage +
                        "&category_id=" + c_id + "&location_id=" + location_place_name;
            } else {
                url = "api/get_businesses?lang=" + language + "&page=" + currentPage +
                        "&category_id=" + c_id;
            }
        } else {
            toastMsg("Category cannot be empty!");
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("rating", check_rating_value);
        Call<ResponseTabData> call = Ui.getBusinessFilter(map, url);
        call.enqueue(new Callback<ResponseTabData>() {
            @Override
            public void onResponse(Call<ResponseTabData> call, Response<ResponseTabData> response) {
                if (!isAdded()) return;
                Log.w("FILTYER_PAGE", "<== " + catagory_id + " = " + String.valueOf(response.body()));
                if (!response.isSuccessful() || response.body() == null) {
                    refershAlert();
                    return;
                }
                adaptorTabData.removeLoadingFooter();
                isLoading = false;
                ArrayList<Salooninfo> salooninfoArrayList = response.body().getData().getSalooninfoArrayList();
                adaptorTabData.addMore(salooninfoArrayList);
                total_results.setText(getActivity().getString(R.string.results) + " " + adaptorTabData.getItemCount());
                // Same short-circuit rule as the plain loader: an empty page leaves currentPage
                // unchanged and ends the chain.
                if (!CommonUtils.isArrayListEmpty(salooninfoArrayList) && ++currentPage <= TOTAL_PAGES) {
                    adaptorTabData.addLoadingFooter();
                    loadNextPageFilter(catagory_id);
                }
            }

            @Override
            public void onFailure(Call<ResponseTabData> call, Throwable t) {
                if (!isAdded()) return;
                Log.e("FILTYER_PAGE_ERROR", "<==" + t.getMessage());
                refershAlert();
            }
        });
    }

    /**
     * In filter mode the spinner replaces the list only when results are already shown; in plain
     * mode it appears only while nothing has loaded yet, so a plain reload over existing rows
     * shows no spinner.
     */
    private void setProgress() {
        boolean isResponseArrayEmpty = CommonUtils.isArrayListEmpty(responseArray);
        if (isFilterEnabled) {
            if (!isResponseArrayEmpty) {
                recyclerView.setVisibility(View.GONE);
                empty_data.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (isResponseArrayEmpty) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A non-cancelable dialog, so the user must choose: OK restarts from page one in whichever
     * mode isFilterEnabled names, and Cancel only closes it, leaving the list as it is.
     */
    private void refershAlert() {
        new iOSDialogBuilder(getActivity())
                .setTitle(getString(R.string.time_out))
                .setSubtitle(getString(R.string.time_out_try_again))
                .setCancelable(false)
                .setPositiveListener(getString(R.string.ok), new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        if (isFilterEnabled) {
                            getBusinessFilter(catagory_id);
                        } else {
                            getBusiness(catagory_id);
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeListener(getString(R.string.cancel), new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build().show();
    }

    /**
     * String concatenation turns a null msg into the text "null" instead of passing null to the
     * toast.
     */
    private void toastMsg(String msg) {
        Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Backs the list with one ArrayList of Salooninfo; a blank Salooninfo appended at the end,
     * together with isLoadingAdded, stands for the loading row, and paging adds and removes it
     * around each request.
     */
    class AdaptorTabData extends RecyclerView.Adapter<AdaptorTabData.MyViewHolder> {
        private static final int ITEM = 0;
        private static final int LOADING = 1;
        private ArrayList<Salooninfo> adapterArray;
        private Context context;
        private boolean isLoadingAdded = false;

        public AdaptorTabData() {

        }

        /**
         * Keeps the list reference it is given, so rows added here also appear in the caller's
         * list.
         */
        public AdaptorTabData(Context context, ArrayList<Salooninfo> adapterArray) {
            this.context = context;
            this.adapterArray = adapterArray;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            MyViewHolder viewHolder = null;
            switch (viewType) {
                case ITEM:
                    viewHolder = getViewHolder(parent, inflater);
                    break;
                case LOADING:
                    view = inflater.inflate(R.layout.item_progress, parent, false);
                    viewHolder = new LoadingVH(view);
                    break;
            }
            return viewHolder;
        }

        private MyViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
            View v1 = inflater.inflate(R.layout.cv_homeall, parent, false);
            return new MyViewHolder(v1);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // The model is read before the type check; for the footer row it is the blank
            // placeholder and is not bound.
            final Salooninfo model = adapterArray.get(position);
            switch (getItemViewType(position)) {
                case ITEM:
                    holder.place.setText(model.getBus_google_street());
                    holder.salon_nm.setText(model.getInfo().getBus_title());
                    // The rating arrives as a string and must parse as a float, or binding the row
                    // throws.
                    holder.ratingBar.setRating(Float.parseFloat(model.getRating()));
                    holder.review_text.setText(model.getReview_count() + " " + getString(R.string.reviews));
                    Glide.with(context).load(model.getSalo_photo()).into(holder.imageView);
                    holder.cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Packs the fields the details screen needs into a SaloonDetail, with
                            // the fixed value "Home" as its last argument, and sends it along with
                            // the info and schedule objects as extras.
                            SaloonDetail saloonDetail = new SaloonDetail(model.getMore_images(), model.getImg_path(), "" + model.getAll_photos(), model.getBus_id(), model.getBus_contact(), model.getInfo().getSalo_name(),
                                    model.getInfo().getBus_address(), model.getRating(), model.getReview_count(), model.getBus_latitude(), model.getBus_longitude(), model.getBus_google_street(), "Home");

                            Intent intent = new Intent(context, SalonDetailsActivity.class);
                            intent.putExtra("info_model", model.getInfo());
                            intent.putExtra("saloon_info", saloonDetail);
                            intent.putExtra("schedule", model.getSchedule());
                            context.startActivity(intent);
                            Log.e("JJJJJ", "" + model.getBus_id());
                        }
                    });
                    break;
                case LOADING:
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // An empty list gives zero rows; a non-empty one counts the footer placeholder too,
            // when present.
            return CommonUtils.isArrayListEmpty(adapterArray) ? 0 : adapterArray.size();
        }

        /**
         * The loading row reuses the item holder; its view lookups run on item_progress and are
         * never used, since a LOADING bind does nothing.
         */
        protected class LoadingVH extends MyViewHolder {

            public LoadingVH(View itemView) {
                super(itemView);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Only the last position can be the footer, and only while the flag is set: with 5
            // rows plus a footer the size is 6, and position 5 is LOADING.
            return (position == adapterArray.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private ImageView imageView;
            private TextView place, salon_nm, review_text;
            private RatingBar ratingBar;
            private CardView cardView;

            public MyViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.iv_salon);
                place = itemView.findViewById(R.id.place);
                salon_nm = itemView.findViewById(R.id.salon_nm);
                ratingBar = itemView.findViewById(R.id.ratingBar2);
                review_text = itemView.findViewById(R.id.review_text);
                cardView = itemView.findViewById(R.id.cardview_all);
            }
        }

        public Salooninfo getItem(int position) {
            return adapterArray.get(position);
        }

        /**
         * Appends at the end and notifies that single new index, so existing rows are not rebound.
         */
        public void add(Salooninfo model) {
            adapterArray.add(model);
            notifyItemInserted(adapterArray.size() - 1);
        }

        public void addMore(ArrayList<Salooninfo> list) {
            for (Salooninfo model : list) {
                add(model);
            }
        }

        /**
         * Sets the flag first, so the appended blank row is already reported as LOADING when
         * RecyclerView asks for its type.
         */
        public void addLoadingFooter() {
            isLoadingAdded = true;
            add(new Salooninfo());
        }

        /**
         * Removes whatever row is last, so it must run only while the footer is the last row, as
         * the page loaders do right after a response arrives.
         */
        public void removeLoadingFooter() {
            isLoadingAdded = false;
            int position = adapterArray.size() - 1;
            Salooninfo result = getItem(position);
            if (result != null) {
                adapterArray.remove(position);
                notifyItemRemoved(position);
            }
        }
    }
}
