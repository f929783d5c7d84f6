/*
 * Inflates a screen of text entries for login, about, policy, terms and contact, and looks each of
 * them up by id once the layout is set. Of these, only the login and about entries get click
 * listeners.
 */
package com.garreza.glowlist.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garreza.glowlist.R;

public class Nav_Header extends AppCompatActivity {
    /**
     * These fields are package-private and stay null until onCreate has set the content view and
     * found each view.
     */
    TextView et_about, et_policy, et_terms, et_contact, et_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav__header);

        et_login = findViewById(R.id.glowlist_login);
        et_about = findViewById(R.id.et_about);
        et_policy = findViewById(R.id.et_policy);
        et_terms = findViewById(R.id.et_terms);
        et_contact = findViewById(R.id.et_contact);

        et_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        et_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
