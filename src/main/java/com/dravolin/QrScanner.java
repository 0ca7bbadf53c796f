/*
 * Starts one camera scan as the screen opens and, when the scan yields text, hands it to
 * MainActivity as the link to open, passing on the caller's appreffer. The scanner finishes after
 * any result, with or without text.
 */
package com.dravolin;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;

import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanIntentResult;
import com.journeyapps.barcodescanner.ScanOptions;

/** Scans a code with the camera and opens the scanned link in MainActivity. */
public class QrScanner extends AppCompatActivity {

    /**
     * Registered as a field so that registration happens before the activity starts, which the
     * activity result API requires.
     */
    private final ActivityResultLauncher<ScanOptions> barcodeLauncher = registerForActivityResult(new ScanContract(),
            new ActivityResultCallback<ScanIntentResult>() {
                public void onActivityResult(ScanIntentResult result) {
                    // Contents are null when the scan is cancelled, so nothing is opened.
                    if (result.getContents() != null) {
                        Intent intent = new Intent(QrScanner.this, MainActivity.class);
                        intent.putExtra("openurl", result.getContents());
                        intent.putExtra("appreffer", getIntent().getStringExtra("appreffer"));
                        startActivity(intent);
                    }
                    finish();
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation, so a second scan is not launched while the first one's result is
        // still pending.
        if (savedInstanceState == null) {
            barcodeLauncher.launch(new ScanOptions().setPrompt("وجّه الكاميرا نحو الباركود"));
        }
    }
}
