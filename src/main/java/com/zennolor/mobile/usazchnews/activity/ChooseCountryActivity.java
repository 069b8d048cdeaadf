/*
 * Shows the country list from R.array.country_code in a plain ListView and returns the tapped
 * entry to the caller, split into a country name and a dialling code. The result goes back with
 * code 10002, not RESULT_OK, so the caller must test for that value.
 */
package com.zennolor.mobile.usazchnews.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.base.BlackFontActivity;

import spa.lyh.cn.lib_utils.translucent.BarUtils;

/**
 * Lists the countries with their dialling codes ("name code" items of R.array.country_code); the
 * chosen one goes back as result 10002 with "country" and "number".
 */
public class ChooseCountryActivity extends BlackFontActivity {
    RelativeLayout rl_back;
    TextView title;
    ListView lv_country;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_country);
        BarUtils.autoFitBothBar(this, R.id.status_bar, R.id.nav_bar);

        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title = findViewById(R.id.title);
        title.setText(R.string.choose_country);

        // Final so the click listener can index into it; list positions match array indexes one to
        // one because the adapter is built from this same array.
        final String[] countries = getResources().getStringArray(R.array.country_code);
        lv_country = findViewById(R.id.lv_country);
        lv_country.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, countries));
        lv_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = countries[position];
                // Splitting at the last space keeps multi-word names whole, so "Ab Cd 12" gives
                // country "Ab Cd" and number "12". Every item must contain a space, since -1 here
                // would make substring(0, -1) throw.
                int space = item.lastIndexOf(' ');
                Intent intent = new Intent();
                intent.putExtra("country", item.substring(0, space));
                intent.putExtra("number", item.substring(space + 1));
                setResult(10002, intent);
                finish();
            }
        });
    }
}
