/*
 * Lets the user choose English or Arabic, saves the code ("en" or "ar") under "language" in the
 * "Registration" preferences and applies it through LocaleHelper. When started with the
 * "from_settings" extra set to true, it hands the chosen code back to the caller as "result" with
 * RESULT_OK and finishes; otherwise it opens Search_Screen and stays behind it on the stack. The
 * background is a scaled copy of the start drawable.
 */
package com.garreza.glowlist.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.garreza.glowlist.R;
import com.garreza.glowlist.language.LocaleHelper;

public class LanguageActivity extends AppCompatActivity {
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    RelativeLayout tv_arabic, tv_english;
    /**
     * Stays false when the launching intent has no extras or no "from_settings" key.
     */
    private boolean from_settings;
    private RelativeLayout relativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_page);
        relativeLayout=findViewById(R.id.parent_layout);
        pref = getSharedPreferences("Registration", MODE_PRIVATE);
        editor = pref.edit();
        if (getIntent().getExtras()!=null){
            from_settings=getIntent().getExtras().getBoolean("from_settings");
        }

        // relativeLayout must already be bound, since the scaled image is set as its background.
        compressDrawableImage();

        tv_arabic = findViewById(R.id.tv_arabic);
        tv_english = findViewById(R.id.tv_english);

        tv_english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply() updates the in-memory preferences at once, so the read on the next line
                // already returns "en".
                editor.putString("language", "en").apply();
                LocaleHelper.setLocale(LanguageActivity.this, pref.getString("language", "en"));

                if (!from_settings) {
                    Intent intent = new Intent(getApplicationContext(), Search_Screen.class);
                    startActivity(intent);
                }else {
                    Intent intent=new Intent();
                    intent.putExtra("result","en");
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
            }
        });

        tv_arabic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same flow as the English choice, storing and returning "ar" instead.
                editor.putString("language", "ar").apply();
                LocaleHelper.setLocale(LanguageActivity.this, pref.getString("language", "ar"));
                if (!from_settings) {
                    Intent intent = new Intent(getApplicationContext(), Search_Screen.class);
                    startActivity(intent);
                }else {
                    Intent intent=new Intent();
                    intent.putExtra("result","ar");
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
            }
        });

    }



    /**
     * Casts the start drawable to a bitmap drawable and scales it to a fixed 800 by 1100 pixels
     * with filtering, whatever the screen's size or shape, before using it as the background.
     */
    private void compressDrawableImage() {
        Bitmap originalImage = ((BitmapDrawable) getResources().getDrawable(R.drawable.start)).getBitmap();
        BitmapDrawable dr = new BitmapDrawable(getResources(),Bitmap.createScaledBitmap(originalImage, 800, 1100, true));
        relativeLayout.setBackgroundDrawable(dr);
    }
}
