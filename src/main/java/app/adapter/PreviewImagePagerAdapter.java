/*
 * Pages through a list of image URLs in a ViewPager. Each page inflates item_preview_image, plays
 * a zoom animation and loads its URL with Glide, falling back to a drawable when loading fails.
 * Pages are keyed by their own root view, and all pages are rebuilt whenever the data changes.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.symedor.mylocation.R;
import com.symedor.mylocation.utils.AppLogger.DebugLog;

import java.util.ArrayList;

public class PreviewImagePagerAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> images = new ArrayList<>();

    public PreviewImagePagerAdapter(Context context, ArrayList<String> images) {
        this.images = images;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View rootView = this.inflater.inflate(R.layout.item_preview_image, container, false);
        Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.list_item_zoom);
        // Clearing first drops any animation still attached before the zoom starts.
        rootView.clearAnimation();
        rootView.startAnimation(animation);
        loadImage(this.images.get(position), rootView.findViewById(R.id.ivImage), position);
        container.addView(rootView);
        return rootView;
    }

    /**
     * The container is cast to ViewPager, so this adapter works only when a ViewPager hosts it.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of reusing the old
        // views.
        return POSITION_NONE;
    }

    private void loadImage(String url, ImageView imageView, int index) {
        // Exceptions thrown while starting the request are logged and swallowed, leaving the page
        // without an image. Load failures afterwards show the error drawable.
        try {
            Glide.with(this.context).load(url).apply(new RequestOptions().error(R.drawable.ic_no_image_found)).into(imageView);
        } catch (Exception e) {
            DebugLog.log("Exception", e.getMessage());
        }
    }
}
