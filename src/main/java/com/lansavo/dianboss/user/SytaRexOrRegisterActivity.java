/*
 * Inflates its layout and attaches click listeners to two views. Both lambdas have empty bodies,
 * so a click on either one does nothing.
 */
package com.lansavo.dianboss.user;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.wlh18410866902.chb.R;

public class SytaRexOrRegisterActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ah);

        findViewById(R.id.ar).setOnClickListener(v -> {

        });
        findViewById(R.id.kv).setOnClickListener(v -> {

        });
    }
}
