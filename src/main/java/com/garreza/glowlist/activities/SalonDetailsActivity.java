/*
 * Shows one salon's detail screen: a header with name, address, stars and review count, a banner
 * pager that slides by itself and shows dot indicators, and a frame that swaps between services,
 * reviews and info fragments. The salon data comes from intent extras when the caller marks the
 * launch as from the home page, and otherwise from a Retrofit call keyed by the salon id saved in
 * the "Registration" preferences. Both paths run setServiceFragmentAndBanner before initViewPager,
 * because the pager adapter and its dots are built from the banner list that the first step fills.
 * The tab buttons read the salonDetails, infoModel and modelSchedule fields that either path sets.
 * A Timer started in initViewPager drives the slides and is cancelled in onDestroy.
 */
package com.garreza.glowlist.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.garreza.glowlist.R;
import com.garreza.glowlist.adapter_classes.ViewPagerAdapter;
import com.garreza.glowlist.fragments.FragmentInfo;
import com.garreza.glowlist.fragments.FragmentReviews;
import com.garreza.glowlist.fragments.FragmentServices;
import com.garreza.glowlist.interfaces.Userinterface;
import com.garreza.glowlist.model_classes.Recycler.Banner;
import com.garreza.glowlist.model_classes.Recycler.InfoModel;
import com.garreza.glowlist.model_classes.Recycler.SaloonDetail;
import com.garreza.glowlist.model_classes.Recycler.Salooninfo;
import com.garreza.glowlist.model_classes.Recycler.Schedule;
import com.garreza.glowlist.model_classes.ResponseTabData;
import com.garreza.glowlist.retrofit.ServiceGenerator;
import com.garreza.glowlist.utils.CommonUtils;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SalonDetailsActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private LinearLayout sliderDotspanel;
    /**
     * One dot per banner page, sized from the adapter count in initViewPager and indexed by page
     * position in the page listener.
     */
    private int dotscount;
    private ImageView[] dots;
    private TextView main_name, address, review;
    private RatingBar ratingBar;
    private Button bt_info, bt_review, bt_service;
    private FrameLayout frameLayout;
    private AppBarLayout appBarLayout;
    private String language;
    private SaloonDetail salonDetails;
    private Userinterface Ui;
    /**
     * isFromHomePage chooses extras over a network load. fromAddMoreService is only passed on to
     * the services fragment.
     */
    private boolean isFromHomePage, fromAddMoreService;
    private InfoModel infoModel;
    private Schedule modelSchedule;
    private Retrofit retrofit;
    private Activity activity = this;
    private BottomNavigationView navigation;
    private ProgressDialog progressDialog;
    private Toolbar toolbar;
    /**
     * Filled only by the banner methods, which append, then handed to the pager adapter. It must
     * hold at least one entry before initViewPager runs, since that method marks dots[0].
     */
    private List<Banner> bann = new ArrayList<>();
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_salon__details);
        // A missing language stays null, and string concatenation then puts the text "null" into
        // the request URL.
        pref = getSharedPreferences("Registration", Context.MODE_PRIVATE);
        editor = pref.edit();
        language = pref.getString("language", null);
        //====================RETROFIT CODE START=====================================================
        retrofit = ServiceGenerator.builder.build();
        // Ui is created once here and used by getBusinessInfo for the salon request.
        Ui = retrofit.create(Userinterface.class);
        //===================RETROFIT CODE END ======================================================

        initViews();

        if (getIntent().getExtras() != null) {
            // An absent flag counts as true, so a launch with extras but no flag takes the extras
            // path. The add-more flag defaults to false. With no extras at all, neither load path
            // runs.
            isFromHomePage = getIntent().getExtras().getBoolean("from_home_page", true);
            fromAddMoreService = getIntent().getExtras().getBoolean("add_more_service");
            if (isFromHomePage) {
                // These three parcelables are read without null checks by
                // setServiceFragmentAndBanner and by the tab buttons.
                infoModel = getIntent().getParcelableExtra("info_model");
                salonDetails = getIntent().getParcelableExtra("saloon_info");
                modelSchedule = getIntent().getParcelableExtra("schedule");
                setServiceFragmentAndBanner();
                initViewPager();
            } else {
                getBusinessInfo();
            }
        }


        // Returning false leaves the tapped item unselected in the bar. Each tap starts a new
        // screen on top of this one without finishing it.
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_home:
                        Intent intent = new Intent(SalonDetailsActivity.this, Home.class);
                        startActivity(intent);
                        break;
                    case R.id.nav_appointments:
                        Intent appoint = new Intent(SalonDetailsActivity.this, MYappointments.class);
                        startActivity(appoint);
                        break;
                    case R.id.nav_profile:
                        Intent profile = new Intent(SalonDetailsActivity.this, ProfileUser.class);
                        startActivity(profile);
                        break;
                }
                return false;
            }
        });
        //hide and show bottom navigation when the keyboard is visible
        KeyboardVisibilityEvent.setEventListener(
                activity,
                isOpen -> {
                    // The bar is hidden while the soft keyboard is open and shown again when it
                    // closes.
                    if (isOpen) {
                        navigation.setVisibility(View.GONE);
                    } else {
                        navigation.setVisibility(View.VISIBLE);
                    }

                });

        // Each tab click highlights its own button in gold, sets the other two to white, and
        // replaces the frame with a newly built fragment. No fragment is reused between clicks.
        bt_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bt_service.setTextColor(getResources().getColor(R.color.gold));
                bt_review.setTextColor(getResources().getColor(R.color.white));
                bt_info.setTextColor(getResources().getColor(R.color.white));
                FragmentServices services = FragmentServices.newInstance(activity, salonDetails.getBusiness_id(), salonDetails.getMain_name(), infoModel, salonDetails, fromAddMoreService);
                load(services);

            }
        });

        bt_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bt_service.setTextColor(getResources().getColor(R.color.white));
                bt_review.setTextColor(getResources().getColor(R.color.gold));
                bt_info.setTextColor(getResources().getColor(R.color.white));
                FragmentReviews reviews = FragmentReviews.newInstance(salonDetails.getBusiness_id(), salonDetails.getViews(), salonDetails.getRating());
                load(reviews);
                // Reviews and info collapse the app bar to give the fragment room. The services
                // tab leaves it as it is.
                appBarLayout.setExpanded(false);

            }
        });

        bt_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bt_service.setTextColor(getResources().getColor(R.color.white));
                bt_review.setTextColor(getResources().getColor(R.color.white));
                bt_info.setTextColor(getResources().getColor(R.color.gold));
                FragmentInfo info = FragmentInfo.newInstance(infoModel,salonDetails.getBusiness_id(), salonDetails.getPhone_number(), salonDetails.getLatitude_str(), salonDetails.getLongitude_str(), salonDetails.getBus_google_street(), modelSchedule);
                load(info);
                appBarLayout.setExpanded(false);
            }
        });

    }

    /**
     * Returns null until one of the load paths has set the schedule.
     */
    public Schedule getModelSchedule() {
        return modelSchedule;
    }

    private void initViews() {

        appBarLayout = findViewById(R.id.app_bar);
        sliderDotspanel = findViewById(R.id.SliderDots);
        // Raised above its siblings so later-drawn views in the same parent cannot cover it.
        findViewById(R.id.layout).bringToFront();
        findViewById(R.id.back_button_sal_details).setOnClickListener(v -> finish());
        progressDialog = new ProgressDialog(activity);
        navigation = findViewById(R.id.bottomNavigationView);
        toolbar = findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.iv_salon_viewpager);
        main_name = findViewById(R.id.main_name);
        address = findViewById(R.id.address);
        ratingBar = findViewById(R.id.ratingBar3);
        review = findViewById(R.id.review);
        frameLayout = findViewById(R.id.frame);
        bt_info = findViewById(R.id.bt_info);
        bt_review = findViewById(R.id.bt_review);
        bt_service = findViewById(R.id.bt_service);
        // Needs toolbar, which is looked up a few lines above.
        compressDrawableImage();
        Drawable getdrawable = ContextCompat.getDrawable(this, R.drawable.backbt_small);
        // Uses the action bar supplied by the window; the toolbar is never installed as the action
        // bar here.
        getSupportActionBar().setHomeAsUpIndicator(getdrawable);
    }

    /**
     * Fills the header, picks the banner source and opens the services tab as the default. Both
     * load paths call it exactly once, so bann is filled only once.
     */
    private void setServiceFragmentAndBanner() {
        main_name.setText(infoModel.getBus_title());
        address.setText(salonDetails.getAddress());
        // The rating must be a numeric string. For example, "4.5" shows four and a half stars,
        // while a non-numeric string throws NumberFormatException.
        ratingBar.setRating(Float.parseFloat(salonDetails.getRating()));
        review.setText(salonDetails.getViews() + " " + getString(R.string.reviews));
        getSupportActionBar().setTitle(infoModel.getBus_title());
        // The tab field must not be null. Only the exact text "Home" selects the home item.
        if (salonDetails.getNavigationview_tab_selected().equals("Home")){
            navigation.setSelectedItemId(R.id.nav_home);
        }
        // A null or empty images field goes straight to the fixed banners. Any other text is
        // parsed as JSON.
        if (!TextUtils.isEmpty(salonDetails.getMore_images())) {
            getBannerImage();
        } else
            staticBannerImage();

        bt_service.setTextColor(getResources().getColor(R.color.gold));
        bt_review.setTextColor(getResources().getColor(R.color.white));
        bt_info.setTextColor(getResources().getColor(R.color.white));
        FragmentServices services = FragmentServices.newInstance(activity, salonDetails.getBusiness_id(), salonDetails.getMain_name(), infoModel, salonDetails, fromAddMoreService);
        load(services);
    }


    private void getBusinessInfo() {

        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();

        // With language "en" and a saved id "42", the URL is
        // "api/get_businesses?lang=en&business_id=42". With no saved id, business_id is left
        // empty.
        String businessUrl = "api/get_businesses?lang=" + language + "&business_id=" + pref.getString("salon_id_search", "");
        Ui.getBusinessDetails(businessUrl).enqueue(new Callback<ResponseTabData>() {
            @Override
            public void onResponse(Call<ResponseTabData> call, Response<ResponseTabData> response) {
                // The answer can arrive after the user has left. Updating views or showing a
                // dialog then is skipped.
                if (isFinishing()) {
                    return;
                }
                Log.w("GET_SALON_DETAILS", "" + response.body());
                if (response.isSuccessful() && response.body() != null) {
                    // Only the first salon in the response is used. A successful response with
                    // null data would throw here.
                    if (!CommonUtils.isArrayListEmpty(response.body().getData().getSalooninfoArrayList())) {
                        Salooninfo salooninfo = response.body().getData().getSalooninfoArrayList().get(0);
                        infoModel = salooninfo.getInfo();
                        // Builds the same SaloonDetail shape the extras path receives, so the tab
                        // buttons and header code serve both paths unchanged.
                        salonDetails = new SaloonDetail(salooninfo.getMore_images(), salooninfo.getImg_path(), "" + salooninfo.getImg_path(), salooninfo.getBus_id(), salooninfo.getBus_contact(), salooninfo.getInfo().getSalo_name(), salooninfo.getInfo().getBus_address(), salooninfo.getRating(), salooninfo.getReview_count(), salooninfo.getBus_latitude(), salooninfo.getBus_longitude(), salooninfo.getBus_google_street(), "");
                        modelSchedule = salooninfo.getSchedule();
                        setServiceFragmentAndBanner();
                        // Same order as the extras path: banners are filled before the pager is
                        // built.
                        initViewPager();
                        // The dialog is dismissed only on the non-empty path and on an error. On
                        // an empty list it stays up; that case ends via the alert's finish().
                        progressDialog.dismiss();
                    } else {
                        // showAlert cannot be cancelled, and its OK button closes the screen.
                        showAlert(getString(R.string.empty), getString(R.string.empty_salon));
                    }
                } else {
                    showAlert(getString(R.string.failed), getString(R.string.empty_salon));
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseTabData> call, Throwable t) {
                if (isFinishing()) {
                    return;
                }
                Log.e("GET_SALON_ERROR", "" + t.getMessage());
                // A network or parsing failure ends the same way as a failed response: an alert
                // whose OK closes the screen.
                showAlert(getString(R.string.failed), getString(R.string.empty_salon));
                progressDialog.dismiss();
            }
        });
    }


    /**
     * Each value in the images JSON object is joined to the image path with a slash. The keys are
     * not used. For example, path "uploads" with {"x":"a.jpg","y":"b.jpg"} gives banner 1
     * "uploads/a.jpg" and banner 2 "uploads/b.jpg". Ids follow the order the keys are iterated,
     * starting at 1.
     */
    public void getBannerImage() {
        String sliderImages = salonDetails.getMore_images();
        String path = salonDetails.getGet_image_path();
        try {
            JSONObject sliderImageJsonObject = new JSONObject(sliderImages);
            int i = 1;
            for (Iterator<String> iterator = sliderImageJsonObject.keys(); iterator.hasNext(); ) {
                String key = iterator.next();
                String value = sliderImageJsonObject.getString(key);
                String imagePath = path + "/" + value;
                bann.add(new Banner(i, imagePath));
                i++;
                Log.w("GOT_IT", "" + imagePath);
            }
            // An empty images object gets the fixed banners too, as an empty field does.
            if (bann.isEmpty()) {
                staticBannerImage();
            }
        } catch (JSONException e) {
            // A malformed images field gets the fixed banners, so the pager still has pages to
            // show.
            Log.e("My_App", "Could not parse malformed JSON: \"" + sliderImages + "\"");
            staticBannerImage();
            e.printStackTrace();
        }
    }

    /**
     * Appends four fixed banners with ids 1 to 4. It adds to bann instead of replacing it.
     */
    private void staticBannerImage() {
        bann.add(new Banner(1, "https://salon-images.example/index.php/2b963a073367a4f8ff5fe1688cf95805.jpg"));
        bann.add(new Banner(2, "https://salon-images.example/index.php/853432d9f08e1806554d78a63dc90213.jpg"));
        bann.add(new Banner(3, "https://salon-images.example/index.php/1a70e157163a52c0855ce4390a141fe2.jpg"));
        bann.add(new Banner(4, "https://salon-images.example/index.php/1a70e157163a52c0855ce4390a141fe2.jpg"));
    }


    private void load(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Replaces whatever fragment the frame held, so only one tab's fragment is attached at a
        // time.
        fragmentTransaction.replace(R.id.frame, fragment);
        // The salon's answer may come while the screen is stopped, after its state was saved.
        fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * Scales the title image to 1000 by 381 pixels and uses it as the toolbar background. The cast
     * requires that drawable to be a bitmap; any other drawable type throws ClassCastException.
     */
    private void compressDrawableImage() {
        Bitmap imageBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.menutitle)).getBitmap();

        Bitmap resizedBitmap = Bitmap.createScaledBitmap(imageBitmap, 1000, 381, true);

        Drawable dr = new BitmapDrawable(getResources(), resizedBitmap);

        toolbar.setBackgroundDrawable(dr);
    }


    public void initViewPager() {

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(bann, this);
        viewPager.setAdapter(viewPagerAdapter);
        // The Timer runs on its own thread, so MyTimerTask posts each page change to the UI
        // thread.
        timer = new Timer();
        // The first slide change comes after 2000 ms and then every 4000 ms. The Timer is
        // cancelled in onDestroy.
        timer.scheduleAtFixedRate(new MyTimerTask(), 2000, 4000);
        // The dot count comes from the adapter, which was built over bann just above.
        dotscount = viewPagerAdapter.getCount();
        dots = new ImageView[dotscount];
        Log.w("dots", "" + dotscount);

        for (int i = 0; i < dotscount; i++) {

            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // These margins are in pixels, 8 on each side, not density-independent units.
            params.setMargins(8, 0, 8, 0);

            sliderDotspanel.addView(dots[i], params);

        }

        // The first page starts out active before any page change has fired.
        dots[0].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Every dot is reset to inactive and then the selected one is lit. This works for
                // swipes and for timer moves alike.
                for (int i = 0; i < dotscount; i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_dot));
                }

                dots[position].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * Auto-advances the banner pager in a fixed cycle 0 → 1 → 2 → 3 → 0, going back to 0 from the
     * last page when there are fewer than four banners.
     */
    public class MyTimerTask extends TimerTask {

        @Override
        public void run() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The last page always wraps to 0. With two banners, 0 goes to 1 and 1 goes
                    // back to 0. With six banners, page 3 falls to the final branch and goes to 0,
                    // so the timer never shows pages 4 and 5; only a swipe reaches them.
                    if (viewPager.getCurrentItem() >= viewPager.getAdapter().getCount() - 1) {
                        viewPager.setCurrentItem(0);
                    } else if (viewPager.getCurrentItem() == 0) {
                        viewPager.setCurrentItem(1);
                    } else if (viewPager.getCurrentItem() == 1) {
                        viewPager.setCurrentItem(2);
                    } else if (viewPager.getCurrentItem() == 2) {
                        viewPager.setCurrentItem(3);
                    } else {
                        viewPager.setCurrentItem(0);
                    }
                }
            });

        }
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's up arrow closes this screen, just like the back button.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Used only after a failed or empty salon answer. The dialog cannot be dismissed by tapping
     * outside or pressing back, so OK is the only way out, and OK finishes the screen.
     */
    private void showAlert(String title, String message) {

        new iOSDialogBuilder(activity)
                .setTitle(title)
                .setSubtitle(message)
                .setCancelable(false)
                .setPositiveListener(getString(R.string.ok), new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        finish();
                        dialog.dismiss();
                    }
                })
                .build().show();

    }

    @Override
    public void onBackPressed() {
        // A caller waiting for a result gets RESULT_CANCELED with an empty intent when the user
        // goes back.
        setResult(RESULT_CANCELED, new Intent());
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // timer is null when initViewPager never ran, for example after a failed load. Cancelling
        // it stops posting slide changes to a destroyed pager.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
