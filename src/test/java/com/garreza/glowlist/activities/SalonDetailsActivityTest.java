/*
 * Tests the salon details screen: its services, info and reviews tabs, booking a service, adding a
 * further one, and replying to reviews. It also covers an unknown salon, a server error,
 * recreation, the banner timer, and leaving while calls are out. Most tests open a salon the way
 * the salon-name search does: the id goes in the "salon_id_search" preference and from_home_page
 * is false. They then wait until the services list has rows. The helpers read texts from lists
 * after forcing layout, and find a row by the text of one of its views. Several tests hold the
 * test backend with a latch to decide when answers land.
 */
package com.garreza.glowlist.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garreza.glowlist.R;
import com.garreza.glowlist.TestApp;
import com.garreza.glowlist.model_classes.Recycler.Model_Services;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SalonDetailsActivityTest {

    /**
     * Application context used for preferences and for the shadow package manager.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void chooseLanguage() {
        // Every text assertion below expects the English strings.
        app.getSharedPreferences("Registration", Context.MODE_PRIVATE).edit().putString("language", "en").commit();
    }

    /** The salon's details as the salon-name search opens them, once its Services tab is shown. */
    private SalonDetailsActivity open(String busId) {
        return opened(busId).get();
    }

    private ActivityController<SalonDetailsActivity> opened(String busId) {
        ActivityController<SalonDetailsActivity> details = started(busId);
        // Services is the tab shown first; its rows appearing marks that the salon's details call
        // has returned.
        TestApp.await(() -> !services(details.get()).isEmpty());
        return details;
    }

    /** The same, just started: the salon's details are still on their way. */
    private ActivityController<SalonDetailsActivity> started(String busId) {
        // The salon id travels in the preference, not in an intent extra. It is committed before
        // setup, because setup runs the screen's creation.
        app.getSharedPreferences("Registration", Context.MODE_PRIVATE).edit().putString("salon_id_search", busId).commit();
        return Robolectric.buildActivity(SalonDetailsActivity.class,
                new Intent(app, SalonDetailsActivity.class).putExtra("from_home_page", false)).setup();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the views with this id, in order, in a laid-out list or layout. */
    private static List<String> texts(ViewGroup list, int id) {
        // A RecyclerView only has children for rows it has laid out. A 20000-pixel height gives
        // these short lists room for the rows the tests expect, so child order follows adapter
        // order.
        if (list instanceof RecyclerView) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
        }
        List<String> texts = new ArrayList<>();
        // Children without the id are skipped, so headers or cards of other kinds drop out of the
        // result.
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view != null) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /** The card, header or row in the list whose view with this id shows this text. */
    private static View row(ViewGroup list, int id, String text) {
        // Called only for its layout side effect, so the children searched next exist.
        texts(list, id);
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view != null && ((TextView) view).getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        // Naming the missing text makes a wrong or not-yet-filled list easy to spot in the
        // failure.
        throw new AssertionError("no " + text);
    }

    /** The list with this id once the tab's fragment is in and its list got its rows. */
    private static RecyclerView filled(Activity activity, int id) {
        // The tab's fragment is added later, and its adapter is set only once its call answers;
        // both must hold before the list is returned.
        TestApp.await(() -> activity.findViewById(id) != null
                && ((RecyclerView) activity.findViewById(id)).getAdapter() != null);
        return activity.findViewById(id);
    }

    private static List<String> services(Activity details) {
        LinearLayout services = details.findViewById(R.id.parent_services);
        List<String> shown = new ArrayList<>();
        // The null check covers the moment before the services layout exists, giving an empty list
        // that callers read as not loaded yet.
        for (int i = 0; services != null && i < services.getChildCount(); i++) {
            View title = services.getChildAt(i).findViewById(R.id.tv_head);
            View header = services.getChildAt(i).findViewById(R.id.service_header_text);
            // Each child is a service card with tv_head or a category header with
            // service_header_text. The result therefore interleaves headers and services in
            // display order, for example "Hair", "Haircut", "Hair Colour", then "Nails".
            shown.add(((TextView) (title != null ? title : header)).getText().toString());
        }
        return shown;
    }

    @Test
    public void salonCardOpensItsDetailsAndServicesBook() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // HomeTest.salonsOnTab gives the names on tab 0; the salon must be listed before its card
        // is tapped.
        TestApp.await(() -> HomeTest.salonsOnTab(home, 0).contains("Pearl Beauty Lounge"));
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", which
        // is how the first tab's list is reached.
        RecyclerView salons = home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":0").getView()
                .findViewById(R.id.recyclerView_tabView);
        row(salons, R.id.salon_nm, "Pearl Beauty Lounge").findViewById(R.id.cardview_all).performClick();

        // The screen is built from the intent Home actually started, so what Home passes along is
        // tested as well.
        SalonDetailsActivity details = Robolectric.buildActivity(SalonDetailsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Pearl Beauty Lounge", text(details, R.id.main_name));
        assertEquals("Villa 12, Jumeirah Beach Road, Dubai", text(details, R.id.address));
        assertEquals(4.5f, ((RatingBar) details.findViewById(R.id.ratingBar3)).getRating(), 0.01);
        assertEquals("2 Reviews", text(details, R.id.review));
        // The seeded images give three banner pages, with one slider dot per page.
        assertEquals(3, ((ViewPager) details.findViewById(R.id.iv_salon_viewpager)).getAdapter().getCount());
        assertEquals(3, ((LinearLayout) details.findViewById(R.id.SliderDots)).getChildCount());

        List<String> byCategory = Arrays.asList("Hair", "Haircut", "Hair Colour", "Nails", "Gel Manicure",
                "Spa", "Moroccan Bath");
        TestApp.await(() -> services(details).equals(byCategory));
        row(details.findViewById(R.id.parent_services), R.id.tv_head, "Haircut").findViewById(R.id.bt_book).performClick();

        Intent book = shadowOf(details).getNextStartedActivity();
        assertEquals(BookAppointment.class.getName(), book.getComponent().getClassName());
        // The booking intent carries the chosen service, the salon id and its schedule, which
        // BookAppointment is started with.
        assertEquals("Haircut", ((Model_Services) book.getParcelableExtra("model_Services")).getTitle());
        assertEquals("1", book.getStringExtra("business_id"));
        assertNotNull(book.getParcelableExtra("schedule"));
    }

    @Test
    public void workingHoursStayOnTheWayBackToAddAService() {
        SalonDetailsActivity details = open("1");
        row(details.findViewById(R.id.parent_services), R.id.tv_head, "Haircut").findViewById(R.id.bt_book).performClick();
        BookAppointment booking = Robolectric.buildActivity(BookAppointment.class,
                shadowOf(details).getNextStartedActivity()).setup().get();

        booking.findViewById(R.id.add_btn).performClick();
        // Adding a service opens the details screen again, for a result, through this intent.
        Intent addMore = shadowOf(booking).getNextStartedActivityForResult().intent;
        SalonDetailsActivity more = Robolectric.buildActivity(SalonDetailsActivity.class, addMore).setup().get();
        more.findViewById(R.id.bt_info).performClick();
        TestApp.await(() -> true);
        LinearLayout hours = more.findViewById(R.id.working_hr_layout);
        // Seven rows, one per weekday, starting with Monday.
        assertEquals(7, hours.getChildCount());
        assertEquals("Monday", text(hours.getChildAt(0), R.id.day_name));
        assertEquals("10:00 - 21:00", text(hours.getChildAt(0), R.id.day_hrs));

        // Adding more: the service already chosen can't be booked again; another one goes back.
        more.findViewById(R.id.bt_service).performClick();
        TestApp.await(() -> services(more).contains("Gel Manicure"));
        LinearLayout list = more.findViewById(R.id.parent_services);
        // In this add-more mode, the service already chosen has its book button disabled. Picking
        // another finishes with RESULT_OK and that service in model_Services.
        assertFalse(row(list, R.id.tv_head, "Haircut").findViewById(R.id.bt_book).isEnabled());
        row(list, R.id.tv_head, "Gel Manicure").findViewById(R.id.bt_book).performClick();
        assertTrue(more.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(more).getResultCode());
        assertEquals("Gel Manicure",
                ((Model_Services) shadowOf(more).getResultIntent().getParcelableExtra("model_Services")).getTitle());
    }

    @Test
    public void reviewsShowTheirRepliesAndTakeAReply() {
        // A signed-in customer is needed for a reply to be accepted; user_id 2 is what the stored
        // reply must carry.
        app.getSharedPreferences("Registration", Context.MODE_PRIVATE).edit()
                .putString("user_id", "2").putString("permission_type", "customer").commit();
        SalonDetailsActivity details = open("1");
        details.findViewById(R.id.bt_review).performClick();
        RecyclerView reviews = filled(details, R.id.recyclerview_review);
        assertEquals("4.5", text(details, R.id.rating_txt));
        assertEquals("Based on 2 reviews", text(details, R.id.review_count));
        assertEquals(Arrays.asList("Noor K.", "Sara Ahmed"), texts(reviews, R.id.name));

        View sara = row(reviews, R.id.name, "Sara Ahmed");
        // read_more expands the row and loads that review's replies into its nested list.
        sara.findViewById(R.id.read_more).performClick();
        RecyclerView replies = sara.findViewById(R.id.recyclerview_all_replyes);
        TestApp.await(() -> texts(replies, R.id.expandableTextView).equals(Arrays.asList("Thank you Sara, see you soon!")));
        assertEquals(Arrays.asList("Pearl Beauty Lounge"), texts(replies, R.id.name));

        ((TextView) sara.findViewById(R.id.reply_comment)).setText("Thanks, see you next month");
        sara.findViewById(R.id.done_button).performClick();
        TestApp.await(() -> texts(replies, R.id.expandableTextView).size() == 2);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        synchronized (TestApp.backend.data()) {
            // Index 1 is the new reply: the seeded data holds one reply before it, as
            // aReplyNeedsASignInAndAText confirms.
            JsonObject reply = TestApp.backend.data().getAsJsonArray("replies").get(1).getAsJsonObject();
            assertEquals("Thanks, see you next month", reply.get("comments").getAsString());
            assertEquals("2", reply.get("user_id").getAsString());
            assertEquals("1", reply.get("review_id").getAsString());
        }

        // Its row, recycled for another review, starts closed and without Sara's replies.
        reviews.getAdapter().bindViewHolder(reviews.getChildViewHolder(sara), texts(reviews, R.id.name).indexOf("Noor K."));
        assertEquals("Noor K.", text(sara, R.id.name));
        assertEquals("More", text(sara, R.id.read_more));
        assertEquals(View.GONE, sara.findViewById(R.id.expandableLayout_reviews).getVisibility());
        assertTrue(texts(replies, R.id.expandableTextView).isEmpty());
    }

    @Test
    public void aReplyNeedsASignInAndAText() {
        SalonDetailsActivity details = open("1");
        details.findViewById(R.id.bt_review).performClick();
        View review = row(filled(details, R.id.recyclerview_review), R.id.name, "Sara Ahmed");
        ((TextView) review.findViewById(R.id.reply_comment)).setText("Hello");
        review.findViewById(R.id.done_button).performClick();
        // With no permission_type stored, the sign-in check refuses the reply before the text is
        // looked at.
        assertEquals("Please log in to write a review", ShadowToast.getTextOfLatestToast());

        // Now signed in but with empty text: the reply is refused, and the backend keeps its
        // single seeded reply.
        app.getSharedPreferences("Registration", Context.MODE_PRIVATE).edit().putString("permission_type", "customer").commit();
        ((TextView) review.findViewById(R.id.reply_comment)).setText("");
        review.findViewById(R.id.done_button).performClick();
        assertEquals("Please write a reply", ShadowToast.getTextOfLatestToast());
        TestApp.await(() -> true);
        synchronized (TestApp.backend.data()) {
            assertEquals(1, TestApp.backend.data().getAsJsonArray("replies").size());
        }
    }

    @Test
    public void anUnknownSearchedSalonSaysSoAndCloses() {
        // The backend data holds no salon with id 99.
        app.getSharedPreferences("Registration", Context.MODE_PRIVATE).edit().putString("salon_id_search", "99").commit();
        SalonDetailsActivity details = Robolectric.buildActivity(SalonDetailsActivity.class,
                new Intent(app, SalonDetailsActivity.class).putExtra("from_home_page", false)).setup().get();
        // ProgressDialog is itself an AlertDialog, so waiting for the iOSDialog type skips the
        // loading dialog and gets the message.
        TestApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof iOSDialog);
        AlertDialog empty = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No details are available for this salon.", shadowOf(empty).getMessage().toString());
        // OK on that message finishes the screen.
        empty.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void infoShowsStaffHoursAndCallsAndMaps() {
        // Registers an app that handles geo: links so the map button has a target; the map intent
        // is also expected to name this package.
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, geo);

        SalonDetailsActivity details = open("1");
        details.findViewById(R.id.bt_info).performClick();
        RecyclerView staff = filled(details, R.id.recyclerView_info);
        assertEquals(Arrays.asList("Mariam", "Hana", "Reem"), texts(staff, R.id.tv_name));
        assertEquals("A calm lounge by the beach for hair, nails and spa.", text(details, R.id.bus_info_text));
        LinearLayout hours = details.findViewById(R.id.working_hr_layout);
        // Index 4 is Friday because rows start at Monday.
        assertEquals("Friday", text(hours.getChildAt(4), R.id.day_name));
        assertEquals("14:00 - 22:00", text(hours.getChildAt(4), R.id.day_hrs));

        details.findViewById(R.id.call_button).performClick();
        // Call first shows the salon's number in a confirm dialog.
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("971501234501", shadowOf(call).getMessage().toString());
        // Call permission denied once before: OK asks again, and once granted OK calls.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(details).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The same dialog's OK, pressed after the grant, places the call.
        call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:971501234501", dial.getDataString());

        details.findViewById(R.id.launch_map).performClick();
        Intent map = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The address goes URL-encoded into the geo query, with spaces as %20 and commas as %2C.
        assertEquals("geo:0,0?q=Jumeirah%20Beach%20Road%2C%20Jumeirah%201", map.getDataString());
        assertEquals("com.google.android.apps.maps", map.getPackage());
    }

    @Test
    public void aServerErrorOnTheSearchedSalonSaysSoAndCloses() {
        // Makes the backend answer api/get_businesses with status 500 in this test.
        TestApp.backend.statusFor.put("api/get_businesses", 500);
        SalonDetailsActivity details = started("1").get();
        TestApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof iOSDialog);
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No details are available for this salon.", shadowOf(failed).getMessage().toString());
        // The loading dialog must no longer be showing once the error message is up.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void aSalonWithNoExtraImagesShowsTheFixedBanners() {
        synchronized (TestApp.backend.data()) {
            // Empties the first seeded salon's images before the screen loads it.
            TestApp.backend.data().getAsJsonArray("salons").get(0).getAsJsonObject().add("images", new JsonArray());
        }
        SalonDetailsActivity details = open("1");
        // With no images the screen falls back to four fixed banners, each with its own dot.
        assertEquals(4, ((ViewPager) details.findViewById(R.id.iv_salon_viewpager)).getAdapter().getCount());
        assertEquals(4, ((LinearLayout) details.findViewById(R.id.SliderDots)).getChildCount());
    }

    /** The banner timers' threads started since then and still running. */
    private static List<Thread> timersSince(Set<Thread> before) {
        // java.util.Timer names its threads "Timer-" plus a number. Excluding threads that existed
        // before keeps timers from earlier tests out.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().startsWith("Timer-") && !before.contains(t)).collect(Collectors.toList());
    }

    @Test
    public void closingTheScreenStopsItsBannerTimer() throws InterruptedException {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<SalonDetailsActivity> details = opened("1");
        List<Thread> timers = timersSince(before);
        // Exactly one banner timer runs while the screen is open.
        assertEquals(1, timers.size());
        details.get().findViewById(R.id.back_button_sal_details).performClick();
        details.pause().stop().destroy();
        // Waits up to two seconds for that timer thread to end after the screen is destroyed.
        timers.get(0).join(2000);
        assertFalse(timers.get(0).isAlive());
    }

    @Test
    public void infoAndReviewsStayWhenTheScreenIsRecreated() {
        for (int tab : new int[]{R.id.bt_info, R.id.bt_review}) {
            ActivityController<SalonDetailsActivity> details = opened("1");
            details.get().findViewById(tab).performClick();
            // Idles the main looper so the tab's fragment is in place before recreation.
            shadowOf(Looper.getMainLooper()).idle();
            TestApp.backend.hold = new CountDownLatch(1); // the recreated screen's own calls wait
            details.recreate();
            // With the backend held, these texts can only come from state kept across recreation,
            // not from new answers.
            if (tab == R.id.bt_info) {
                assertEquals("A calm lounge by the beach for hair, nails and spa.", text(details.get(), R.id.bus_info_text));
            } else {
                assertEquals("Based on 2 reviews", text(details.get(), R.id.review_count));
            }
            // Releasing the latch and waiting for services leaves nothing held for the next pass.
            TestApp.backend.hold.countDown();
            TestApp.await(() -> !services(details.get()).isEmpty());
        }
    }

    @Test
    public void tabsLeftWhileTheirCallsAreOutTakeTheLateAnswersQuietly() {
        app.getSharedPreferences("Registration", Context.MODE_PRIVATE).edit()
                .putString("user_id", "2").putString("permission_type", "customer").commit();
        SalonDetailsActivity details = open("1");
        // The first pass gives the reply and services endpoints status 0; the second clears that
        // so every call gets a normal answer.
        for (boolean dropped : new boolean[]{true, false}) {
            if (dropped) {
                TestApp.backend.statusFor.put("api/reply", 0);
                TestApp.backend.statusFor.put("api/services_by_category", 0);
            } else {
                TestApp.backend.statusFor.clear();
            }
            details.findViewById(R.id.bt_review).performClick();
            View sara = row(filled(details, R.id.recyclerview_review), R.id.name, "Sara Ahmed");
            ((TextView) sara.findViewById(R.id.reply_comment)).setText("Thanks");
            TestApp.backend.hold = new CountDownLatch(1);
            // The reply is sent, then the screen switches to services and on to info, all before
            // any answer is released.
            sara.findViewById(R.id.done_button).performClick();
            details.findViewById(R.id.bt_service).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            details.findViewById(R.id.bt_info).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // answers counts backend answers; the three held calls must all come back after their
            // tabs were left.
            int n = TestApp.answers.get();
            TestApp.backend.hold.countDown();
            // The reply's, the left services tab's and the stylists' answers.
            TestApp.await(() -> TestApp.answers.get() >= n + 3);
        }
    }

    @Test
    public void leavingWhileTheSearchedSalonLoadsIsQuiet() {
        for (boolean back : new boolean[]{true, false}) { // back closes it; else it only goes behind
            Set<Thread> before = Thread.getAllStackTraces().keySet();
            TestApp.backend.hold = new CountDownLatch(1);
            // Built with the backend held, so the salon load is still out when the screen is left.
            ActivityController<SalonDetailsActivity> details = started("1");
            if (back) {
                details.get().findViewById(R.id.back_button_sal_details).performClick();
            }
            details.pause().stop();
            if (back) {
                details.destroy();
            }
            int n = TestApp.answers.get();
            TestApp.backend.hold.countDown();
            // At least one answer must land after release. A closed screen must leave no banner
            // timer, and a screen sent behind must still fill its services list once resumed.
            TestApp.await(() -> TestApp.answers.get() > n);
            if (back) {
                assertTrue(timersSince(before).isEmpty());
            } else {
                details.start().resume();
                TestApp.await(() -> !services(details.get()).isEmpty());
            }
        }
    }
}
