/*
 * Builds a one-day staff schedule grid: a column of time labels, then one column per employee,
 * with a cell for each appointment found in each half-hour slot. After reading the business id
 * from preferences it fetches the employee list. It then runs a chain of requests, one per slot,
 * where each callback adds cells and starts the next request; when the slots run out, the finished
 * column is attached and the next employee begins. The counters count and count_emp, the column in
 * dynamicLayout, and the flags isLoading, isTerminated and selectedDate are shared by this chain
 * and by the date picker. The picker uses them to stop a running chain and restart it for the new
 * date.
 */
package com.garreza.glowlist.ADMIN_MODULE.fragments_admin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garreza.glowlist.ADMIN_MODULE.AdminHome;
import com.garreza.glowlist.ADMIN_MODULE.admin_response.AppmntCalenderResponse;
import com.garreza.glowlist.ADMIN_MODULE.admin_response.EmployAppmntResponse;
import com.garreza.glowlist.R;
import com.garreza.glowlist.interfaces.Userinterface;
import com.garreza.glowlist.model_classes.Recycler.Employee;
import com.garreza.glowlist.retrofit.ServiceGenerator;
import com.garreza.glowlist.utils.CommonUtils;
import com.garreza.glowlist.utils.DateTimeUtils;
import com.bumptech.glide.Glide;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class FragmentStaffApmnts extends Fragment {


    /**
     * selectedDate holds the date a stopped chain should restart with, and allColors holds the
     * colour strings used for cells, with index 0 reserved for empty slots.
     */
    private String todays_date, bus_id, selectedDate, language, allColors[];
    private int mYear, mMonth, mDay;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    /**
     * isLoading is true while a request chain is running. isTerminated asks that chain to stop at
     * its next step. isViewShowing tracks whether the calendar panel is open and is read by every
     * toggle listener.
     */
    private boolean isTerminated, isViewShowing, isLoading;
    private LinearLayout parentLayout, calender_layout, datePickLayout;
    /**
     * The employee column currently being filled. It is replaced by bindHeaderView and only added
     * to parentLayout once all of its slots are done.
     */
    private LinearLayout dynamicLayout;
    private MaterialProgressBar progressBar;
    private ArrayList<Integer> arrayKey = new ArrayList<>();
    private ArrayList<Employee> employeesArray = new ArrayList<>();
    private Retrofit retrofit;
    private RelativeLayout parent_date_layout;
    private Userinterface Ui;
    /**
     * count is the index into timeArray of the next slot to request for the current employee, and
     * count_emp is the index into employeeArray of that employee.
     */
    private int index = 0, count = 0, count_emp = 0;
    private CalendarView calendarView;
    private TextView selected_date;
    private ImageView down_arrow;
    /**
     * The slot times queried for each employee, filled by getTime. Its size is the number of
     * requests made per employee.
     */
    private ArrayList<String> timeArray = new ArrayList<>();
    /**
     * Employees from the calendar endpoint, in server order. Columns are built in this order,
     * starting at index 0.
     */
    private ArrayList<Employee> employeeArray = new ArrayList<>();
    private ViewGroup container;
    private ProgressDialog progress;


    /**
     * The cast throws ClassCastException if the fragment is hosted by an activity other than
     * AdminHome.
     */
    private AdminHome getParentActivity() {
        return ((AdminHome) getActivity());
    }

    //In onCreateView set the view with layout
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //do some initialization related to current date
        View rootView = inflater.inflate(R.layout.fragment_fragment_staff, container, false);
        progress = new ProgressDialog(getActivity());
        todays_date = DateTimeUtils.getTodaysDateIn_YYYY_MM_DD();
        // A view re-created on the same instance, for example by the detach and attach in
        // refreshActivity, keeps the old counters and layouts. They are cleared here, before any
        // new view is added. On first creation both layouts are still null and only the counters
        // are reset.
        initialReset();
        pref = getActivity().getSharedPreferences("Registration", Context.MODE_PRIVATE);
        editor = pref.edit();
        // language and business_id come back null if they were never stored. bus_id is sent with
        // both the calendar request and every slot request.
        language = pref.getString("language", null);
        bus_id = pref.getString("business_id", null);
        retrofit = ServiceGenerator.builder.build();
        Ui = retrofit.create(Userinterface.class);
        parentLayout = rootView.findViewById(R.id.parent_layout_staff);
        progressBar =rootView.findViewById(R.id.horizontal_progress);
        down_arrow = rootView.findViewById(R.id.down_arrow);
        datePickLayout = rootView.findViewById(R.id.selected_date_layout);
        // Tapping the date row opens or closes the calendar panel, depending on isViewShowing.
        datePickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isViewShowing){
                    hideCalenderView();
                }else{
                    showCalenderView();
                }
            }
        });
        calender_layout = rootView.findViewById(R.id.calender_layout);
        calendarView = rootView.findViewById(R.id.calenderView);
        selected_date = rootView.findViewById(R.id.selected_date);
        parent_date_layout = rootView.findViewById(R.id.parent_date_layout);
        selected_date.setOnClickListener(dateViewClick);
        down_arrow.setOnClickListener(arrowListiner);
        parent_date_layout.setOnClickListener(dateParent);
        progressBar.setVisibility(View.VISIBLE);
        datePicker();
        String finalDate = DateTimeUtils.dateIn_EEE_DD_MMM_YYYY(todays_date);
        if(!TextUtils.isEmpty(finalDate)){
            // Shows the first, third and second dash-separated parts of the formatted date, in
            // that order; any fourth part is left out. The empty check skips the label when the
            // helper returns nothing.
            String spiltDate[] = finalDate.split("-");
            selected_date.setText(spiltDate[0] +" "+ spiltDate[2] + " " +spiltDate[1]);
        }
        // timeArray must be filled before getAppointmentCalender, because the request chain it
        // starts indexes timeArray by count.
        getTime();
        addTimeView();
        getAppointmentCalender();
        // allColors is set after the calendar request is enqueued. This works because Retrofit on
        // Android delivers callbacks on the main thread after onCreateView returns, so the array
        // is set before any cell is coloured.
        allColors = getActivity().getResources().getStringArray(R.array.colors_staff);
        // This replaces the listener set on the same view earlier in this method. The new one
        // delegates to dateViewClick, which toggles the panel the same way.
        rootView.findViewById(R.id.selected_date_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateViewClick.onClick(view);
            }
        });
        return rootView;
    }


    private void datePicker(){
        calendarView.setSelectedDateVerticalBar(R.color.selected_color);
        // The minimum is set just before the current time, so earlier days cannot be picked while
        // today stays selectable.
        calendarView.setMinDate(System.currentTimeMillis()-1000);

        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView calendarView, int year, int month, int dayOfMonth) {
                // CalendarView months are zero-based, hence the plus one. Month and day are not
                // zero-padded, so a day below ten appears as a single digit.
                String changed_date = year+"-"+ (month + 1) +"-"+dayOfMonth ;
                Log.w("DateSelected",changed_date);
                String finalDate = DateTimeUtils.dateIn_EEE_DD_MMM_YYYY(changed_date);
                if(!TextUtils.isEmpty(finalDate)){
                    String spiltDate[] = finalDate.split("-");
                    selected_date.setText(spiltDate[0] +" "+ spiltDate[2] + " " +spiltDate[1]);
                }
                // Only one request chain may run at a time. If one is running, it is flagged to
                // stop, and its next step calls resetAndCallApi with selectedDate instead of
                // starting a second chain here.
                if(!isLoading){
                    resetAndCallApi(changed_date);
                }else{
                    isTerminated=true;
                    selectedDate = changed_date;
                }
                hideCalenderView();
                isViewShowing=false;
            }
        });
    }

    private void initialReset(){
        count = 0;
        count_emp = 0;
        if(dynamicLayout!=null){
            dynamicLayout.removeAllViews();;
        }
        if(parentLayout!=null){
            parentLayout.removeAllViews();;
        }
    }
    /**
     * Fills 48 slot times in half-hour steps, from 01:00:00 through 24:30:00. The list is cleared
     * first so a re-created view does not double it.
     */
    private void getTime() {
            timeArray.clear();
            timeArray.add("01:00:00");
            timeArray.add("01:30:00");
            timeArray.add("02:00:00");
            timeArray.add("02:30:00");

            timeArray.add("03:00:00");
            timeArray.add("03:30:00");
            timeArray.add("04:00:00");
            timeArray.add("04:30:00");

            timeArray.add("05:00:00");
            timeArray.add("05:30:00");
            timeArray.add("06:00:00");
            timeArray.add("06:30:00");

            timeArray.add("07:00:00");
            timeArray.add("07:30:00");
            timeArray.add("08:00:00");
            timeArray.add("08:30:00");

            timeArray.add("09:00:00");
            timeArray.add("09:30:00");
            timeArray.add("10:00:00");
            timeArray.add("10:30:00");

            timeArray.add("11:00:00");
            timeArray.add("11:30:00");
            timeArray.add("12:00:00");
            timeArray.add("12:30:00");

            timeArray.add("13:00:00");
            timeArray.add("13:30:00");
            timeArray.add("14:00:00");
            timeArray.add("14:30:00");

            timeArray.add("15:00:00");
            timeArray.add("15:30:00");
            timeArray.add("16:00:00");
            timeArray.add("16:30:00");

            timeArray.add("17:00:00");
            timeArray.add("17:30:00");
            timeArray.add("18:00:00");
            timeArray.add("18:30:00");

            timeArray.add("19:00:00");
            timeArray.add("19:30:00");
            timeArray.add("20:00:00");
            timeArray.add("20:30:00");

            timeArray.add("21:00:00");
            timeArray.add("21:30:00");
            timeArray.add("22:00:00");
            timeArray.add("22:30:00");

            timeArray.add("23:00:00");
            timeArray.add("23:30:00");
            timeArray.add("24:00:00");
            timeArray.add("24:30:00");

            Log.w("TIME_ARRAY",""+timeArray);
    }

    /**
     * Posts the business id and turns the employees JSON into Employee objects, then starts the
     * column chain for today with the first employee. A non-successful response or a null body
     * does nothing further.
     */
    private void getAppointmentCalender() {
        HashMap<String, String> params=new HashMap<>();
        params.put("bus_id",bus_id);
        Call<AppmntCalenderResponse> employeeResponseCall = Ui.getCalenderData(params,"salonapi/appointments_calendar");
        employeeResponseCall.enqueue(new Callback<AppmntCalenderResponse>() {
            @Override
            public void onResponse(Call<AppmntCalenderResponse> call, Response<AppmntCalenderResponse> response) {
                Log.w("CALENDER_RESPONSE","<=="+response.code());
                if(response.isSuccessful()){
                    if (response.body() != null){
                        try {
                            employeeArray.clear();
                            // One try block wraps the whole loop. A bad entry or a missing key
                            // stops parsing at that entry, keeps the employees already added, and
                            // still falls through to the code after the catch.
                            JSONArray jsonArray = new JSONArray(response.body().getEmployees());
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String id = jsonObject.getString("id") ;
                                // This local bus_id shadows the field only inside the loop; the
                                // field keeps the value read from preferences.
                                String bus_id = jsonObject.getString("bus_id") ;
                                String name_en = jsonObject.getString("name_en") ;
                                String name_ar = jsonObject.getString("name_ar") ;
                                String designation_en = jsonObject.getString("designation_en") ;
                                String designation_ar = jsonObject.getString("designation_ar") ;
                                String user_id = jsonObject.getString("user_id") ;
                                String mobile_no = jsonObject.getString("mobile_no") ;
                                String photo = jsonObject.getString("photo") ;
                                String working_hours = jsonObject.getString("working_hours") ;
                                String date_created = jsonObject.getString("date_created") ;
                                String date_updated = jsonObject.getString("date_updated") ;
                                String date_deleted = jsonObject.getString("date_deleted") ;
                                employeeArray.add(new Employee(id,bus_id,name_en,name_ar,designation_en,designation_ar,
                                        user_id,mobile_no,photo,working_hours,date_created,date_updated,date_deleted));
                                Log.w("GOT_EMPLOYEE",id+" - "+name_en);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // If a chain started by the date picker is already running, it is asked to
                        // stop and restart for today rather than run in parallel. An empty
                        // employee list just hides the progress bar.
                        if(!isLoading) {
                            if(!CommonUtils.isArrayListEmpty(employeeArray)) {
                                bindHeaderView(employeeArray.get(0));
                                getEmployeeAppnmnts(todays_date, employeeArray.get(0).getId());
                            }else{
                                progressBar.setVisibility(View.GONE);
                            }
                        }else{
                            isTerminated = true;
                            selectedDate = todays_date;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AppmntCalenderResponse> call, Throwable t) {
                Log.e("CALENDER_ERROR","<=="+t.getMessage());
                // A detached fragment has no activity for the dialog or string lookups, so the
                // failure is only logged.
                if (getActivity() == null) {
                    return;
                }
                // The dialog's OK button calls refreshActivity, which rebuilds the view and so
                // repeats this request.
                refreshAlert(getString(R.string.time_out),getString(R.string.time_out_try_again));
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Restarts loading from scratch for a date. It clears both counters and all columns, puts the
     * time column back, and starts again with the first employee. Setting isTerminated to false
     * here is what lets a stopped chain run again. With an empty employee list, nothing is
     * requested and the flags are left unchanged.
     */
    private void resetAndCallApi(String changed_date) {
        count = 0;
        count_emp = 0;
        Log.w("SELECTED_DATE", "" + changed_date);

        if (dynamicLayout != null) {
            dynamicLayout.removeAllViews();
        }
        if(parentLayout!=null){
            parentLayout.removeAllViews();;
        }
        addTimeView();
        if(!CommonUtils.isArrayListEmpty(employeeArray)) {
            bindHeaderView(employeeArray.get(0));
            isTerminated=false;
            progressBar.setVisibility(View.VISIBLE);
            getEmployeeAppnmnts(changed_date, employeeArray.get(0).getId());
        }
    }

    /**
     * Each call makes at most one request, and its callback calls this method again, so slots load
     * one after another. For example, with 48 slots and 3 employees there are 144 requests: count
     * runs 0 to 47 for each employee, and at 48 the column is attached and count_emp moves on,
     * ending after index 2.
     */
    private void getEmployeeAppnmnts(final String search_date, final String emp_id) {
        if (!isTerminated) {
            isLoading = true;
            if (count < timeArray.size()) {
                Log.w("COUNT_ONE", count + " - " + timeArray.get(count));
                // One request per slot carries the date, business id, slot time and employee id in
                // the query string.
                Call<EmployAppmntResponse> call = Ui.getEmployeeAppnment("salonapi/get_employee_appointments?date=" + search_date +
                        "&bus_id=" + bus_id + "&time=" + timeArray.get(count) + "&employee_id=" + emp_id);
                call.enqueue(new Callback<EmployAppmntResponse>() {
                    @Override
                    public void onResponse(Call<EmployAppmntResponse> call, Response<EmployAppmntResponse> response) {
                        Log.w("APPT_RESPONSE","<=="+response.code());
                        if(response.isSuccessful()){
                            if (response.body().getData() != null) {
                                try {
                                    JSONArray jsonArray = new JSONArray(response.body().getData());
                                    // An empty list adds one blank cell for the slot. A non-empty
                                    // list adds one cell per entry that has an id, so a slot can
                                    // take several cells or none.
                                    if (jsonArray.length() != 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            if (jsonObject.has("id")) {
                                                String id = jsonObject.getString("id");
                                                String appointment = jsonObject.getString("designation_en");
                                                String appointed_by = jsonObject.getString("user_fullname");
                                                Log.w("YOYO", id + " - " + appointment);
                                                bindAppointmentsData(appointment);
                                            }
                                        }
                                    } else {
                                        bindAppointmentsData("");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // count advances even when the data was null or failed to parse, so
                            // such a slot is simply skipped with no cell.
                            count++;
                            // Once the fragment is detached the chain stops here, since there is
                            // no activity left to build views in.
                            if (getActivity() != null) {
                                getEmployeeAppnmnts(search_date, emp_id);
                            }
                        } else {
                            // A non-2xx answer ends the load as a failure does, below.
                            isLoading = false;
                            if (getActivity() != null) {
                                timeOutAlert(search_date);
                            }
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<EmployAppmntResponse> call, Throwable t) {
                        Log.e("APPT_ERROR","<=="+t.getMessage());
                        isLoading = false;
                        if (getActivity() != null) {
                            // The dialog's OK button retries the same date through
                            // resetAndCallApi, which discards any partly built columns.
                            timeOutAlert(search_date);
                        }
                        progressBar.setVisibility(View.GONE);
                    }
                });
            } else {
                // All slots for this employee are done. The counter is reset for the next
                // employee, and the finished column is attached to the right of those before it.
                count = 0;
                parentLayout.addView(dynamicLayout);
                // count_emp stops at size minus one, the last valid index. After that employee,
                // loading ends and isLoading is cleared so the date picker can start a new chain
                // directly.
                if (count_emp < employeeArray.size()-1) {
                    count_emp++;
                    Log.e("EMPLOYEE_OO",""+count_emp+" Total : "+employeeArray.size()+" Emp : "+employeeArray.get(count_emp).getId());
                    bindHeaderView(employeeArray.get(count_emp));
                    isLoading = true;
                    getEmployeeAppnmnts(search_date, employeeArray.get(count_emp).getId());
                } else {
                    progressBar.setVisibility(View.GONE);
                    isLoading=false;
                }
            }
        }else{
            // A stop was requested, either by the date picker or because employees arrived
            // mid-chain. The chain restarts from the first employee with selectedDate.
            progressBar.setVisibility(View.GONE);
            resetAndCallApi(selectedDate);
        }
    }

    /**
     * Appends the time-label column. It must run after the layouts are cleared and before any
     * employee column is attached, so that it stays the first child.
     */
    private void addTimeView() {
        if(getActivity()!=null) {
            View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.time_layout, container, false);
            parentLayout.addView(rootView);
        }
    }

    /**
     * Starts a new column with the employee's photo and English name as its header. Any earlier
     * column still held in dynamicLayout but not attached is dropped. Glide shows the default
     * avatar while loading and if the photo fails.
     */
    private void bindHeaderView(Employee employeeData){
        if(getActivity()!=null) {
            dynamicLayout = new LinearLayout(getActivity());
            dynamicLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dynamicLayout.setOrientation(LinearLayout.VERTICAL);
            dynamicLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.staff_head, container, false);
            CircleImageView circleImageView = rootView.findViewById(R.id.staff_image_head);
            TextView staffname = rootView.findViewById(R.id.staff_name_head);
            Glide.with(getActivity()).load(employeeData.getPhoto()).centerCrop().placeholder(R.drawable.useravatar).error(R.drawable.useravatar).into(circleImageView);
            staffname.setText(employeeData.getName_en());
            dynamicLayout.addView(rootView);
        }
    }

    /**
     * Appends one cell to the current column, so bindHeaderView must already have created that
     * column. A non-empty text gets a random colour from index 1 upward, while an empty slot
     * always uses allColors[0].
     */
    private void bindAppointmentsData(String appointment) {
        if(getActivity()!=null) {
            View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.appmnt_layout, container, false);
            TextView staff_appointment = rootView.findViewById(R.id.staff_appointment);
            staff_appointment.setText(appointment);
            if(!TextUtils.isEmpty(appointment)) {
                staff_appointment.setBackgroundColor(Color.parseColor(allColors[randomNumber()]));
            }else{
                staff_appointment.setBackgroundColor(Color.parseColor(allColors[0]));
            }
            dynamicLayout.addView(rootView);
        }
    }

    // Random color index from 1 to length-1; index 0 is kept for empty slots
    private int randomNumber(){
        Random r = new Random();
        // nextInt(length - 1) gives 0 to length - 2, and the +1 shifts that to 1 to length - 1.
        // With 5 colours, that means indices 1 to 4. allColors needs at least two entries, since
        // nextInt(0) throws IllegalArgumentException.
        return r.nextInt(allColors.length-1)+1;
    }


    private void catchAllExceptions() {
        // This replaces the JVM's default handler for every thread in the process, not just for
        // this fragment. Any uncaught exception is then logged and answered by rebuilding this
        // fragment's view.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.e("EXCEPTION", "" + t.getName());
                refreshActivity();
                progressBar.setVisibility(View.GONE);
                isLoading = false;
            }
        });
    }

    private void timeOutAlert(final String selected_date) {
        iOSDialogBuilder iOSDialogBuilder = new iOSDialogBuilder(getActivity())
                .setTitle(getString(R.string.time_out))
                .setSubtitle(getString(R.string.time_out_try_again))
                .setCancelable(false)
                .setPositiveListener(getString(R.string.ok), new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        resetAndCallApi(selected_date);
                        dialog.dismiss();
                    }
                })
                .setNegativeListener(getString(R.string.cancel), new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        dialog.dismiss();
                    }
                });
        iOSDialog alertDialog = iOSDialogBuilder.build();
        alertDialog.show();
    }

    /**
     * Detaching and re-attaching in one transaction destroys and re-creates the view on the same
     * instance, so onCreateView runs again. This is why it calls initialReset. Nothing happens
     * when the fragment has no FragmentManager.
     */
    private void refreshActivity() {
        if (getFragmentManager() != null) {
            FragmentTransaction fr = getFragmentManager().beginTransaction();
            fr.detach(this);
            fr.attach(this);
            fr.commit();
        }
    }

    /**
     * Starts AdminHome as a new task that replaces the existing one, with an EXIT extra set to
     * true. The zero arguments turn off the transition animation.
     */
    private void clearHistory() {
        Intent intent = new Intent(getActivity(), AdminHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("EXIT", true);
        startActivity(intent);
        getActivity().overridePendingTransition(0,0);
    }

    //onDestroy is called when the fragment is destroyed
    //we stop loading and remove all dynamic views here
    @Override
    public void onDestroy(){
        endAllFunctions();
        super.onDestroy();
    }

    /**
     * Setting isTerminated makes any later getEmployeeAppnmnts call skip the request branch. Both
     * counters are moved to the end of their lists, and all columns are removed from the screen.
     */
    private void endAllFunctions(){
        container = null;
        isTerminated = true;
        count = CommonUtils.isArrayListEmpty(timeArray)? 0:timeArray.size();
        count_emp = CommonUtils.isArrayListEmpty(employeeArray)? 0:employeeArray.size();;
        if(dynamicLayout!=null){
            dynamicLayout.removeAllViews();;
        }
        if(parentLayout!=null){
            parentLayout.removeAllViews();;
        }
        Log.e("TERMINATED_ALL","SUCCESS");
    }
    private void toastMsg(String message){
        // Concatenating with an empty string means a null message is shown as the text "null"
        // instead of failing.
        Toast.makeText(getActivity(),""+message,Toast.LENGTH_SHORT).show();
    }

    /**
     * Toggles the calendar panel. dateViewClick, arrowListiner and dateParent all read and flip
     * the same isViewShowing flag, so any of them closes a panel another one opened.
     */
    private View.OnClickListener dateViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(isViewShowing){
                hideCalenderView();
            }else{
                showCalenderView();
            }
        }
    };

    /**
     * The flag is updated before the view changes, so a toggle handled right after this sees the
     * panel as closed.
     */
    private void hideCalenderView() {
        isViewShowing = false;
        calender_layout.setVisibility(View.GONE);
        Animation slideUp = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_up);
        calender_layout.setAnimation(slideUp);
    }

    private void showCalenderView() {
        isViewShowing = true;
        calender_layout.setVisibility(View.VISIBLE);
        Animation slideDown = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_down);
        calender_layout.setAnimation(slideDown);
    }

    private View.OnClickListener arrowListiner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(isViewShowing){
                hideCalenderView();
            }else{
                showCalenderView();
            }
        }
    };

    private  View.OnClickListener dateParent = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(isViewShowing){
                hideCalenderView();
            }else{
                showCalenderView();
            }
        }
    };

    /**
     * The dialog cannot be cancelled. Its only button rebuilds the fragment's view through
     * refreshActivity, which reloads everything.
     */
    private void refreshAlert(String title,String subtitle){
        iOSDialogBuilder iOSDialogBuilder = new iOSDialogBuilder(getActivity())
                .setTitle(title)
                .setSubtitle(subtitle)
                .setCancelable(false)
                .setPositiveListener(getActivity().getString(R.string.ok), new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        refreshActivity();
                        dialog.dismiss();
                    }
                });

        iOSDialog alertDialog = iOSDialogBuilder.build();
        alertDialog.show();
    }

    /**
     * This is the same rebuild dialog as refreshAlert, but with fixed "oops" and "something went
     * wrong" texts.
     */
    private void errorAlert(){
        iOSDialogBuilder iOSDialogBuilder = new iOSDialogBuilder(getActivity())
                .setTitle(getActivity().getString(R.string.oops))
                .setSubtitle(getActivity().getString(R.string.something_went_wrong_refresh))
                .setCancelable(false)
                .setPositiveListener(getActivity().getString(R.string.ok), new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        refreshActivity();
                        dialog.dismiss();
                    }
                });
        iOSDialog alertDialog = iOSDialogBuilder.build();
        alertDialog.show();
    }

    /**
     * Stores today's date and position 0 in the Registration preferences. Both values go through
     * the same editor, so the single apply writes them together in the background.
     */
    private void resetDateAndPosition(){
        editor.putString("selected_date",todays_date);
        editor.putInt("selected_date_position",0).apply();
    }
}
