/*
 * Shows the privacy page in a WebView with JavaScript enabled, under an action bar whose up arrow
 * closes the activity. A menu item reopens the consent privacy options form, so the user can
 * change an earlier choice.
 */
package com.Telsalor.firework;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.ump.UserMessagingPlatform;

import java.util.Objects;

public class InfoPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_page);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // Pads the root by the system bar insets. Left and right are set to 0, so a 24 px status
        // bar and a 48 px navigation bar give padding (0, 24, 0, 48).
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.infoRootLayout), (v, insets) -> {
            Insets topSystemBarInset = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(0, topSystemBarInset.top, 0, topSystemBarInset.bottom);
            return insets;
        });

        WebView webView = findViewById(R.id.privacy);
        webView.loadUrl("https://www.wallpaper-studio.example/privacy/");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    // Action bar back arrow closes this page
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.ChangePolicyButton) {
            // Shows the consent platform's privacy options form. Only an error reaches the toast;
            // a null formError means the form closed normally.
            UserMessagingPlatform.showPrivacyOptionsForm(this, formError -> {
                if (formError != null) {
                    Toast.makeText(this, formError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            return true;
        }
        else{
            // Any other item goes to the superclass's default handling.
            return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies the item that onOptionsItemSelected checks for.
        getMenuInflater().inflate(R.menu.privacy_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
