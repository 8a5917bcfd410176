package in.soldatia.dlone.embedded_apps.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.soldatia.dlone.R;

import java.util.Objects;

/**
 * Shows one embedded app: loads the "url" extra that AppListActivity passes into a WebView
 * (JavaScript and DOM storage on, links open inside it). The toolbar shows the URL, then the page
 * title once loaded; back steps through the page history before leaving the screen. Without a url
 * the screen says so and closes.
 */
public class WebViewActivity extends AppCompatActivity {

    private WebView webView;
    private ProgressBar progress;
    private Toolbar toolbar;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        String url = getIntent().getStringExtra("url");
        setupToolbar(url);

        progress = findViewById(R.id.progress);
        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String finishedUrl) {
                progress.setVisibility(View.GONE);
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    toolbar.setTitle(title);
                }
            }
        });

        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, "No app address", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        progress.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }

    private void setupToolbar(String url) {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(url);
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
