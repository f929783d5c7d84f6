/*
 * Hosts the home screen: a navigation drawer, a bottom navigation bar, a toolbar and a tab strip
 * kept in step with a ViewPager whose pages are built from tabs fetched over the network. onCreate
 * reads the saved language and user values from the "Registration" preferences, binds the views,
 * creates the Retrofit service and starts the tab request; only when that request succeeds are
 * tabs added and the pager adapter attached. The adapter reads its page count and per-page ids
 * straight from the static tabLayout, so the tabs must exist before the adapter is set. Back
 * presses relaunch this screen in a cleared task and then ask to exit, and a failed request shows
 * an alert whose OK retries.
 */
package com.garreza.glowlist.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garreza.glowlist.R;
import com.garreza.glowlist.fragments.HomeDynamicFragment;
import com.garreza.glowlist.interfaces.Userinterface;
import com.garreza.glowlist.language.LocaleHelper;
import com.garreza.glowlist.model_classes.ResponseTab;
import com.garreza.glowlist.model_classes.TabData;
import com.garreza.glowlist.retrofit.ServiceGenerator;
import com.garreza.glowlist.utils.DateTimeUtils;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Home extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener {

    private TextView et_about,et_contact,et_policy,et_terms,cancellation_policy,returns_and_refunds;
    private Activity activity=Home.this;
    private Toolbar toolbar;
    private BottomNavigationView navigation;
    private DrawerLayout drawer;
    private TextView glowlist_login;
    private ImageView drawer_close_button;
    private ImageView search_icon;
    /**
     * Static so that MyPagerAdapter and any other code holding the class can reach the tab strip;
     * it is reassigned each time a Home instance runs initViews.
     */
    public static TabLayout tabLayout;
    /**
     * Passed to ViewPager.setOffscreenPageLimit, so one page on each side of the visible one stays
     * alive.
     */
    private static final int DEFAULT_OFFSCREEN_PAGES = 1;
    /**
     * Set to false and never read in this class.
     */
    private boolean isFinished = false;
    private ViewPager viewPager;
    private RelativeLayout logoLayout;
    private LinearLayout navDrawerParentLayout;
    /**
     * Holds the tab keys from the response, parsed to integers, so they can be sorted numerically.
     */
    private ArrayList<Integer> intArray = new ArrayList<>();
    /**
     * The tab list in display order, with the "all" entry first; static and rebuilt by every tab
     * response.
     */
    public static ArrayList<TabData> tabDataArray;
    private ProgressDialog progressDoalog;
    private Retrofit retrofit;
    private Userinterface Ui;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private String language,user_email, user_id,tabId;
    private ImageView imageViewLogo;
    private MyPagerAdapter myPagerAdapter;
    private String permission;


    /**
     * Re-applies the stored language on every resume, falling back to "en" when none is saved;
     * pref is assigned in onCreate, which always runs before the first onResume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LocaleHelper.setLocale(this, pref.getString("language", "en"));
        Log.w("LANGUAGE", pref.getString("language", "en"));
    }


    /**
     * Sets the locale on the current resources' configuration (API 17 and up only) and pushes it
     * back into the same resources with the current display metrics.
     */
    private void languageHelper() {
        Resources resources;
        DisplayMetrics displayMetrics;
        Configuration configuration;
        resources = getResources();
        displayMetrics = resources.getDisplayMetrics();
        configuration = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(new Locale(pref.getString("language", "en")));
        }
        resources.updateConfiguration(configuration, displayMetrics);
    }

    /**
     * Makes the stored language the JVM default locale and writes a fresh Configuration, holding
     * only that locale, into the base context's resources.
     */
    private void secondHelperMethode() {
        Locale locale = new Locale(pref.getString("language", "en"));
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        tabDataArray = new ArrayList<>();
        progressDoalog = new ProgressDialog(this);
        pref = getSharedPreferences("Registration", MODE_PRIVATE);
        editor = pref.edit();

        // Null when no language has been saved; the value is sent as-is as the "lang" parameter of
        // the tab request.
        language=pref.getString("language",null);

        user_id=pref.getString("user_id",null);
        user_email=pref.getString("user_email",null);

        // Defaults to "0" when no permission type is stored.
        permission=pref.getString("permission_type","0");
        // Must run before anything below, since the listeners and the tab request callback use the
        // bound views.
        initViews();

        retrofit = ServiceGenerator.builder.build();
        Ui = retrofit.create(Userinterface.class);
        // The request is asynchronous, so the listeners set up below are in place well before any
        // tabs are added.
        getAllTabs();

        // Selecting home before the listener is attached means this call starts no new activity.
        navigation.setSelectedItemId(R.id.nav_home);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Each branch opens its screen with no transition animation; returning false tells
                // the view not to mark the item as selected itself, so setChecked does it
                // explicitly.
                switch (item.getItemId()) {
                    case R.id.nav_home:
                        // Choosing home again starts a new Home on top of this one rather than
                        // staying put.
                        Intent intent_home = new Intent(Home.this, Home.class);
                        startActivity(intent_home);
                        overridePendingTransition(0, 0);
                        item.setChecked(true);
                        break;
                    case R.id.nav_appointments:
                        Intent intent = new Intent(Home.this, MYappointments.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        item.setChecked(true);
                        break;
                    case R.id.nav_profile:
                        Intent intent_pro = new Intent(Home.this, ProfileUser.class);
                        startActivity(intent_pro);
                        overridePendingTransition(0, 0);
                        item.setChecked(true);
                        break;
                }
                return false;
            }
        });

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Together with the tab listener below this keeps both widgets in sync: swipes move the
        // tab indicator and tab taps move the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Stores the selected tab's tag as text; a tab without a tag gives the string
                // "null".
                tabId=tab.getTag()+"";
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // Adds the drawer icon to the toolbar; syncState makes the icon match whether the drawer
        // is currently open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        Log.w("date_plus",DateTimeUtils.getTimePlus1Hr());
    }

    /**
     * Binds every view the activity uses and routes all drawer links, the search icon and the
     * close button to onClick in this class.
     */
    private void initViews() {
        search_icon=findViewById(R.id.search_icon);
        search_icon.setOnClickListener(this);
        imageViewLogo = findViewById(R.id.loooView);
        logoLayout = findViewById(R.id.logoLayout);
        viewPager = findViewById(R.id.view_pager);
        drawer = findViewById(R.id.drawer_layout);
        tabLayout = findViewById(R.id.tab_layout);
        navigation = findViewById(R.id.bottomNavigationView);
        navDrawerParentLayout = findViewById(R.id.nav_drawer_parent_layout);
        glowlist_login=findViewById(R.id.glowlist_login);
        glowlist_login.setOnClickListener(this);
        drawer_close_button=findViewById(R.id.drawer_close_button);
        drawer_close_button.setOnClickListener(this);

        et_about = findViewById(R.id.et_about);
        et_about.setOnClickListener(this);
        et_policy = findViewById(R.id.et_policy);
        et_policy.setOnClickListener(this);
        et_terms = findViewById(R.id.et_terms);
        et_terms.setOnClickListener(this);
        et_contact = findViewById(R.id.et_contact);
        et_contact.setOnClickListener(this);
        returns_and_refunds = findViewById(R.id.returns_and_refunds);
        returns_and_refunds.setOnClickListener(this);
        cancellation_policy = findViewById(R.id.cancellation_policy);
        cancellation_policy.setOnClickListener(this);
    }

    /**
     * Checks the clicked view by identity against each bound view; each link opens its screen and
     * closes the drawer, and the close button only closes it.
     */
    @Override
    public void onClick(View v) {

        if (v==search_icon){
            startActivity(new Intent(this,Search_Screen.class));
            drawer.closeDrawers();
        }

        if (v==glowlist_login){
            startActivity(new Intent(this,LoginGlowlist.class));
            drawer.closeDrawers();
        }

        if (v==et_about){
            startActivity(new Intent(this,AboutUs.class));
            drawer.closeDrawers();
        }

        if (v==et_policy){
            startActivity(new Intent(this,PrivecyPolicy.class));
            drawer.closeDrawers();
        }


        if (v==et_terms){
           startActivity(new Intent(this,TermsAndCondiions.class));
           drawer.closeDrawers();
        }

        if (v==et_contact){
            startActivity(new Intent(this,Contact.class));
            drawer.closeDrawers();
        }

        if (v==returns_and_refunds){
            startActivity(new Intent(this,ReturnsAndRefound.class));
            drawer.closeDrawers();
        }

        if (v==cancellation_policy){
            startActivity(new Intent(this,CancellationPolicy.class));
            drawer.closeDrawers();
        }

        if (v==drawer_close_button){
            drawer.closeDrawers();
        }

    }

    /**
     * Shows a progress dialog that is dismissed on both success and failure, then asks the service
     * for tab names in the saved language.
     */
    private void getAllTabs() {
        progressDoalog.setMessage(getString(R.string.please_wait));
        progressDoalog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("lang", language);
        Call<ResponseTab> call = Ui.getTabNames(params);

        call.enqueue(new Callback<ResponseTab>() {
            @Override
            public void onResponse(Call<ResponseTab> call, Response<ResponseTab> response) {
                Log.w("TAB_RESPONSE", "<==" + response.code());
                // Both lists are cleared first so a repeated request does not append duplicate
                // entries.
                intArray.clear();
                tabDataArray.clear();
                // An empty or null body adds no tabs and sets no adapter; only the dialog is
                // dismissed.
                if (response.body() != null && response.body().getData()!=null) {
                    for (Map.Entry<String, Object> entry : response.body().getData().entrySet()) {
                        // The keys of the data map become integers; a key that is not a number
                        // makes parseInt throw.
                        intArray.add(Integer.parseInt(entry.getKey()));
                    }

                    // Sorting numbers rather than strings puts keys "1", "10", "2" in the order 1,
                    // 2, 10, which is the order the tabs appear in.
                    Collections.sort(intArray, new Comparator<Integer>() {
                        @Override
                        public int compare(Integer o1, Integer o2) {
                            return o1.compareTo(o2);
                        }
                    });

                    Log.w("SORTED", "<== " + intArray.toString());

                    // The "all" tab, with id "0", always comes first, ahead of the server tabs.
                    tabDataArray.add(new TabData("0", getString(R.string.all)));

                    for (int i = 0; i < intArray.size(); i++) {
                        // Each value is looked up again by its key's string form and wrapped as a
                        // JSONObject; entries without a "title" are skipped, and a missing "id"
                        // throws inside the try, so that entry is skipped too.
                        JSONObject jsonObject = new JSONObject((Map) response.body().getData().get(intArray.get(i).toString()));
                        if (jsonObject.has("title")) {
                            try {
                                String title = jsonObject.getString("title");
                                String id = jsonObject.getString("id");
                                Log.w("VALUES", title + " Id : " + id);
                                tabDataArray.add(new TabData(id, title));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Runs only after the whole list is built, because tabs are added in list
                    // order.
                    setDynamicFragmentToTabLayout();

                }
                progressDoalog.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseTab> call, Throwable t) {
                Log.e("Error", "<==" + t.getMessage());
                internetAlert();
                progressDoalog.dismiss();
            }
        });
    }

    /**
     * Builds each page from the tab at the same position, so the page count and each page's id
     * always match the tab strip.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        private CharSequence tit;
        private String title;

        public MyPagerAdapter(FragmentManager fm, String title) {
            super(fm);
        }

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Passes the tab's tag (the tab id) for this position, the id of the most recently
            // selected tab and the host activity to the fragment factory.
            return HomeDynamicFragment.newInstance(tabLayout.getTabAt(position).getTag().toString(),tabId,activity);
        }

        @Override
        public int getCount() {
            return tabLayout.getTabCount();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(position);
        }
    }

    /**
     * Adds one tab per list entry, with its title as text and its id as tag, and only then sets
     * the adapter, whose count depends on those tabs.
     */
    private void setDynamicFragmentToTabLayout() {
        for (int i = 0; i < tabDataArray.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabDataArray.get(i).getTitle()).setTag(tabDataArray.get(i).getId()));
        }
        viewPager.setOffscreenPageLimit(DEFAULT_OFFSCREEN_PAGES);
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
    }

    /**
     * An open start drawer is closed first; only with the drawer closed does back go on to the
     * relaunch or exit step.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            clearAllBackgrounds();
        }
    }


    /**
     * On a normal Home, back starts a new Home flagged NEW_TASK and CLEAR_TASK with EXIT set to
     * true, which clears the task including this instance; on that new instance the next back
     * finds EXIT true and shows the exit dialog.
     */
    private void clearAllBackgrounds() {
        if(getIntent().getBooleanExtra("EXIT", false)){
            exitApp();
        } else {
            Intent intent = new Intent(this, Home.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("EXIT", true);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Any drawer menu item only closes the start drawer and reports the selection as handled.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * The dialog cannot be cancelled by tapping outside it; OK finishes this activity and cancel
     * just closes the dialog.
     */
    private void exitApp() {
        new iOSDialogBuilder(this).setTitle(getString(R.string.exit))
                .setSubtitle(getString(R.string.exit_app_message)).setCancelable(false)
                .setPositiveListener(getString(R.string.ok), new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        finish();
                    }
                }).setNegativeListener(getString(R.string.cancel), new iOSDialogClickListener() {
            @Override
            public void onClick(iOSDialog dialog) {
                dialog.dismiss();
            }
        }).build().show();
    }

    /**
     * The alert's only button retries the tab request, which shows the progress dialog again, so
     * each failure can be followed by another retry until one succeeds.
     */
    private void internetAlert() {
        new iOSDialogBuilder(this).setTitle(getString(R.string.no_internet))
                .setSubtitle(getString(R.string.check_your_network_connection))
                .setCancelable(false)
                .setPositiveListener(getString(R.string.ok), new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        getAllTabs();
                        dialog.dismiss();
                    }
                }).build().show();
    }

}
