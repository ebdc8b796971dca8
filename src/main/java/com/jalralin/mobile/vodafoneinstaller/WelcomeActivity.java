package com.jalralin.mobile.vodafoneinstaller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/***
 * Classe Activity per la scansione: numero di serie del dispositivo e VIN del veicolo, passati alla
 * home scelta per il dispositivo.
 *
 */
public class WelcomeActivity extends BaseActivity {

    private EditText etSn;
    private EditText etVin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);

        etSn = findViewById(R.id.etSn);
        etVin = findViewById(R.id.etVin);
        findViewById(R.id.btStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startClicked();
            }
        });
    }

    private void startClicked() {
        Intent i = new Intent(this, getAppConfig().homeActivityClass);
        // An empty field puts no extra, so the home screen leaves that parameter out.
        putIfGiven(i, "sn", etSn);
        putIfGiven(i, "vin", etVin);
        startActivity(i);
        finish();
    }

    private static void putIfGiven(Intent i, String name, EditText field) {
        String value = field.getText().toString().trim();
        if (value.length() > 0)
            i.putExtra(name, value);
    }
}
