/*
 * Shows the start screen laid out by activity_main and, when its market_button is tapped, starts
 * CuzdanActivity on top of it.
 */
package com.drarilix.carkicevirkazan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.market_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing here calls finish(), so this screen stays under the market on the back
                // stack.
                startActivity(new Intent(MainActivity.this, CuzdanActivity.class));
            }
        });
    }
}
