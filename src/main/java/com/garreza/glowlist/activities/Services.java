/*
 * Shows the services layout without a title bar or action bar; onCreate only inflates the layout.
 */
package com.garreza.glowlist.activities;

import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.garreza.glowlist.R;

import java.util.ArrayList;

public class Services extends AppCompatActivity {

    /**
     * A static field, so its value is shared by all instances of this activity and starts at 0.
     */
    private static int currentPage = 0;
    /**
     * Four drawable ids, all the same image.
     */
    private static final Integer[] XMEN  = {R.drawable.salon1, R.drawable.salon1, R.drawable.salon1,R.drawable.salon1};
    private ArrayList<Integer> XMENArray = new ArrayList<Integer>();
    private static ViewPager mPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_services);

    }
}
