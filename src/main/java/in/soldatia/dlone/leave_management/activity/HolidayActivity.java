package in.soldatia.dlone.leave_management.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;

import java.util.Objects;

/**
 * Shows a fixed holiday-list image in a zoomable view.
 */
public class HolidayActivity extends AppCompatActivity {

    private static final String IMAGE_URL = "https://storage.service.example/Holiday-list/holidaylist.jpg";
    private static final long REFRESH_INTERVAL =5 * 60 * 1000;
    private ZoomableImageView holidayImage;

    private Target holidayTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hollydays);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Holiday"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // Load the image using the URL above
        holidayImage = findViewById(R.id.list);
        // Picasso calls Target methods on the main thread, so the bitmap can be set on the view
        // directly.
        // Picasso holds its targets weakly: the field keeps this one until the image arrives.
        Picasso.get().load(IMAGE_URL).into(holidayTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Update the ImageView with the loaded image
                holidayImage = findViewById(R.id.list);
                holidayImage.setImageBitmap(bitmap);
                Toast.makeText(HolidayActivity.this,"Image loaded successfully",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                Toast.makeText(HolidayActivity.this,"Failed to load image",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                // This method is called right before the image is loaded from the network
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
       // Up behaves like back. True is returned for every item, so all menu selections are
       // consumed here.
       if(item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
