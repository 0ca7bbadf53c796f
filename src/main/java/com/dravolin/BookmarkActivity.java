/*
 * Forces Arabic and a right-to-left layout, reads the stored link and title lists, and shows the
 * titles in a ListView. A tap uses the row position to pick the link from the other list, so both
 * lists must keep the same length and order. The reader is started with appreffer "fromfav", so
 * its exit comes back here. Back always starts Home and finishes, whatever extras this screen was
 * given.
 */
package com.dravolin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists the favourites that MainActivity and MainActivity3 save: two parallel JSON arrays of links
 * and titles. A tap opens the link in MainActivity, which returns here on exit.
 */
public class BookmarkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the default locale and updating the application resources makes later string and
        // layout lookups use Arabic; the decor view is then flipped to right-to-left directly.
        final Locale locale = new Locale("ar");
        Locale.setDefault(locale);
        final Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config, getApplicationContext().getResources().getDisplayMetrics());
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        setContentView(R.layout.bookmark);
        setTitle("المفضلة");

        SharedPreferences favPrefs = getSharedPreferences(MainActivity.PREFERENCES, Context.MODE_PRIVATE);
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        // The "[]" default makes a missing key parse to an empty list, so a first run shows an
        // empty list instead of failing.
        final ArrayList<String> webLinks = new Gson().fromJson(favPrefs.getString(MainActivity.WEB_LINKS, "[]"), type);
        ArrayList<String> webTitle = new Gson().fromJson(favPrefs.getString(MainActivity.WEB_TITLE, "[]"), type);

        ListView favList = findViewById(R.id.favlist);
        favList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, webTitle));
        favList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BookmarkActivity.this, MainActivity.class);
                // The row position indexes webLinks, which is final so the listener can read it;
                // row 1 opens the second stored link.
                intent.putExtra("openurl", webLinks.get(position));
                intent.putExtra("appreffer", "fromfav");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Home is started explicitly and this activity finished, so back never returns to whatever
        // screen opened the list.
        startActivity(new Intent(BookmarkActivity.this, Home.class));
        finish();
    }
}
