package in.soldatia.dlone.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import in.soldatia.dlone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows one or more images full screen, one page each, swiped sideways. The "imageUrl" extra
 * (String[]) holds the images; with "online" true they are URLs, with "online" false local file
 * paths (or file:// / content:// Uris). Empty entries are skipped. Both are loaded with Picasso,
 * scaled to fit the screen. The hr_policies screens also pass "Image" (the unsplit URL string)
 * and "ImageName"; "imageUrl" already carries those images, so nothing else is read.
 */
public class FullScreenImage extends AppCompatActivity {

    public static final String EXTRA_IMAGE_URL = "imageUrl";
    public static final String EXTRA_ONLINE = "online";

    private final List<String> images = new ArrayList<>();
    private boolean online;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);

        Intent intent = getIntent();
        online = intent.getBooleanExtra(EXTRA_ONLINE, false);
        String[] imageUrl = intent.getStringArrayExtra(EXTRA_IMAGE_URL);
        if (imageUrl != null) {
            for (String image : imageUrl) {
                // Lists split on "," or "|" can hold blanks and padded entries.
                if (image != null && !TextUtils.isEmpty(image.trim())) {
                    images.add(image.trim());
                }
            }
        }
        if (images.isEmpty()) {
            Toast.makeText(this, "No image to show", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new ImagePagerAdapter());
    }

    /**
     * A Picasso request for one entry: the URL when online, otherwise the local file, or the Uri
     * when the entry carries a scheme.
     */
    private RequestCreator request(String image) {
        if (online) {
            return Picasso.get().load(image);
        }
        Uri uri = Uri.parse(image);
        if (uri.getScheme() != null) {
            return Picasso.get().load(uri);
        }
        return Picasso.get().load(new File(image));
    }

    /**
     * One full-size ImageView per image.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView);
            request(images.get(position))
                    .fit()
                    .centerInside()
                    .error(android.R.drawable.ic_menu_report_image)
                    .into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            ImageView imageView = (ImageView) object;
            Picasso.get().cancelRequest(imageView);
            container.removeView(imageView);
        }
    }
}
