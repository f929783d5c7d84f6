/*
 * Runs the admin home screen, which combines a swipeable set of four admin tabs with a side drawer
 * of information links and a bottom navigation bar. onCreate looks up the views first, then
 * attaches the pager adapter, then binds the tab strip to the pager, because each step reads what
 * the previous one set. Drawer links, bottom-bar items and the logout label each start another
 * activity. Logout and back navigation share the "Registration" preferences and the Intent extras.
 * Back presses run a two-step exit: the first relaunches this screen as a fresh task, and the
 * second asks for confirmation.
 */
package com.garreza.glowlist.ADMIN_MODULE;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garreza.glowlist.ADMIN_MODULE.fragments_admin.FragmentCustomers;
import com.garreza.glowlist.ADMIN_MODULE.fragments_admin.FragmentReviewsAdmin;
import com.garreza.glowlist.ADMIN_MODULE.fragments_admin.FragmentServicesAdmin;
import com.garreza.glowlist.ADMIN_MODULE.fragments_admin.FragmentStaffApmnts;
import com.garreza.glowlist.R;
import com.garreza.glowlist.activities.AboutUs;
import com.garreza.glowlist.activities.CancellationPolicy;
import com.garreza.glowlist.activities.Contact;
import com.garreza.glowlist.activities.PrivecyPolicy;
import com.garreza.glowlist.activities.ProfileUser;
import com.garreza.glowlist.activities.ReturnsAndRefound;
import com.garreza.glowlist.activities.Search_Screen;
import com.garreza.glowlist.activities.TermsAndCondiions;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Silences deprecation warnings for APIs used below, such as getDrawable, setBackgroundDrawable,
 * FragmentPagerAdapter and setOnNavigationItemSelectedListener, and silences the null-check
 * inspections on the findViewById results.
 */
@SuppressWarnings({"deprecation", "ConstantConditions"})
public class AdminHome extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    private Activity activity = AdminHome.this;
    private String permission;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    // Static, so it lives for the whole process and is not tied to this instance; logout sets it
    // to true and nothing shown here sets it back.
    public static boolean isLogout;
    private DrawerLayout drawerStaff;
    private TextView glowlist_login;
    private Toolbar toolbar;
    private BottomNavigationView navigation;
    private ImageView drawer_close_button;
    // Drawer link views; each one registers this activity as its click listener, so onClick
    // dispatches on which view was tapped.
    private TextView et_about, et_policy, et_terms, et_contact, returns_and_refunds, cancellation_policy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initViews must fill viewPager and tabLayout before setupViewPager and
        // setupWithViewPager use them, and the adapter must be set before the tab strip is bound
        // to the pager.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_main_page);
        // The "Registration" preferences file also holds user_id and permission_type, which logOut
        // clears through the same editor.
        pref = getSharedPreferences("Registration", MODE_PRIVATE);
        editor = pref.edit();
        permission = pref.getString("permission_type", null);
        initViews();
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        bottomnavigation();
        // The toggle adds the hamburger icon to the toolbar and listens to the drawer; syncState
        // makes the icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerStaff, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerStaff.addDrawerListener(toggle);
        toggle.syncState();
    }

    private void initViews() {
        navigation = findViewById(R.id.bottomNavigationView);
        toolbar = findViewById(R.id.toolbar_staff_home);
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager_staff);
        drawerStaff = findViewById(R.id.drawer_layout_staff);
        glowlist_login = findViewById(R.id.glowlist_login);
        // This shared login view is relabelled as logout on this screen, and a tap on it opens the
        // confirmation dialog instead of a login flow.
        glowlist_login.setText(getString(R.string.logout));
        glowlist_login.setClickable(true);
        glowlist_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logOut();
            }
        });

        drawer_close_button = findViewById(R.id.drawer_close_button);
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

        // Called last because it sets the background on tabLayout, which must already be looked
        // up.
        compressDrawableImage();
    }

    @Override
    public void onClick(View v) {
        // The checks compare views by identity; each link is a distinct view, so at most one
        // branch runs. Every link except the close button opens its page and also closes the
        // drawer.
        if (v == drawer_close_button) {
            drawerStaff.closeDrawers();
        }
        if (v == et_about) {
            startActivity(new Intent(AdminHome.this, AboutUs.class));
            drawerStaff.closeDrawers();
        }
        if (v == et_policy) {
            startActivity(new Intent(AdminHome.this, PrivecyPolicy.class));
            drawerStaff.closeDrawers();
        }
        if (v == et_terms) {
            startActivity(new Intent(AdminHome.this, TermsAndCondiions.class));
            drawerStaff.closeDrawers();
        }
        if (v == et_contact) {
            startActivity(new Intent(AdminHome.this, Contact.class));
            drawerStaff.closeDrawers();
        }
        if (v == returns_and_refunds) {
            startActivity(new Intent(AdminHome.this, ReturnsAndRefound.class));
            drawerStaff.closeDrawers();
        }
        if (v == cancellation_policy) {
            startActivity(new Intent(AdminHome.this, CancellationPolicy.class));
            drawerStaff.closeDrawers();
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        // Tabs appear in the order the fragments are added, and each title becomes that tab's
        // label once setupWithViewPager reads getPageTitle.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new FragmentStaffApmnts(), getString(R.string.staff));
        adapter.addFragment(new FragmentCustomers(), getString(R.string.customers));
        adapter.addFragment(new FragmentReviewsAdmin(), getString(R.string.reviews));
        adapter.addFragment(new FragmentServicesAdmin(), getString(R.string.services));
        viewPager.setAdapter(adapter);
    }

    // Keeps fragments and titles in two parallel lists, where index i in one matches index i in
    // the other.
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // Returns the same instance that was added, so the pager reuses the fragments created
            // in setupViewPager.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Appending to both lists together keeps them the same length, which getCount and
         * getPageTitle rely on.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    private void compressDrawableImage() {
        // The cast requires menutitle to resolve to a bitmap drawable. The bitmap is rescaled to a
        // fixed 3000 by 381 pixels with filtering before it becomes the tab strip background.
        Bitmap bit = ((BitmapDrawable) getResources().getDrawable(R.drawable.menutitle)).getBitmap();
        BitmapDrawable bitmapDrawable = new BitmapDrawable(
                getResources(), Bitmap.createScaledBitmap(bit, 3000, 381, true));
        tabLayout.setBackgroundDrawable(bitmapDrawable);
    }

    private void bottomnavigation() {
        // The home item is selected before the listener is attached, so this initial selection
        // does not trigger a relaunch of the screen.
        navigation.setSelectedItemId(R.id.nav_home);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_appointments:
                        // Unlike home, the appointments and profile items do not finish this
                        // screen, so back returns here.
                        Intent intent = new Intent(AdminHome.this, AdminAppointments.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        item.setChecked(true);
                        break;
                    // Home starts a fresh copy of this screen and finishes the current one.
                    case R.id.nav_home:
                        intent = new Intent(AdminHome.this, AdminHome.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        item.setChecked(true);
                        finish();
                        break;

                    case R.id.nav_profile:
                        intent = new Intent(AdminHome.this, ProfileUser.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        item.setChecked(true);
                        break;
                }
                // Returning false leaves the view's own selection handling unused; each case
                // checks its item explicitly instead.
                return false;
            }
        });
    }

    // The dialog cannot be cancelled by tapping outside it, so the user must choose OK or cancel.
    private void logOut() {
        try {
            new iOSDialogBuilder(AdminHome.this)
                    .setTitle(getString(R.string.logout))
                    .setSubtitle(getString(R.string.confirm_logout))
                    .setCancelable(false)
                    .setPositiveListener(getString(R.string.ok), new iOSDialogClickListener() {
                        @Override
                        public void onClick(iOSDialog dialog) {
                            isLogout = true;
                            // Both keys are overwritten with null and written asynchronously by
                            // apply, so the prefs show a logged-out state before the search screen
                            // opens.
                            editor.putString("user_id", null).apply();
                            editor.putString("permission_type", null).apply();
                            Intent intent = new Intent(AdminHome.this, Search_Screen.class);
                            // CLEAR_TOP only removes activities above an existing Search_Screen in
                            // this task, so this screen closes its dialog and finishes itself.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setNegativeListener(getString(R.string.cancel), new iOSDialogClickListener() {
                        @Override
                        public void onClick(iOSDialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .build().show();
        } catch (Exception e) {
            // Any exception while building or showing the dialog is printed and swallowed, so the
            // user stays logged in on this screen.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Any drawer menu selection just closes the drawer; returning true marks the item as
        // selected.
        drawerStaff.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // An open drawer consumes the back press; only a back press with the drawer closed reaches
        // the exit logic.
        if (drawerStaff.isDrawerOpen(GravityCompat.START)) {
            drawerStaff.closeDrawer(GravityCompat.START);
        } else {
            clearAllBackgrounds();
        }
    }

    // First back press restarts this screen as a fresh task; the next one asks to exit.
    private void clearAllBackgrounds() {
        // EXIT is true only when this instance was started by the relaunch below, so a normal
        // launch takes the else branch.
        boolean isExit = getIntent().getBooleanExtra("EXIT", false);
        if(isExit){
            exitApp();

        }else {
            Intent intent = new Intent(AdminHome.this, AdminHome.class);
            // CLEAR_TASK must be paired with NEW_TASK, and it destroys every activity in the
            // current task, including this one. The relaunched instance is therefore alone in its
            // task and carries EXIT true.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("EXIT", true);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    }

    private void exitApp() {
        // When reached through the relaunch, this screen is the only activity in its task, so
        // confirming leaves the app.
        new iOSDialogBuilder(this)
                .setTitle(getString(R.string.exit))
                .setSubtitle(getString(R.string.exit_app_message))
                .setCancelable(false)
                .setPositiveListener(getString(R.string.ok), new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        finish();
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

}
