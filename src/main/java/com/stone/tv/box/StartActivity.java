/*
 * Hub screen reached after sign-in: its three buttons share this activity as their click listener,
 * and each click starts the screen for the chosen button.
 */
package com.stone.tv.box;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The screen after sign-in: opens the movies, the settings and the registration screen.
 */
public class StartActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.btn_movies).setOnClickListener(this);
        findViewById(R.id.btn_settings).setOnClickListener(this);
        findViewById(R.id.btn_edit_reg).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are compared in order, so any view other than the movies and settings buttons falls
        // to the last branch; onCreate registers only btn_edit_reg besides those two.
        if (v.getId() == R.id.btn_movies)
            startActivity(new Intent(this, MoviesActivity.class));
        else if (v.getId() == R.id.btn_settings)
            startActivity(new Intent(this, SettingActivity.class));
        else
            startActivity(new Intent(this, EditRegActivity.class));
    }
}
