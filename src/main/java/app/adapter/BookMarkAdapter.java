/*
 * Lists saved bookmarks as swipeable rows showing address, saved date and time, and coordinates,
 * with share, view map and delete actions. Each action goes to an abstract hook. Share and view
 * map receive the model, but delete receives only the bind-time position and the tapped view. One
 * ViewBinderHelper keyed by bookmark id keeps swipe state across recycling with one open row at a
 * time, and a one-time swipe demo overlay appears on the first row.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.symedor.mylocation.R;
import com.symedor.mylocation.datalayers.model.BookMarkModel;
import com.symedor.mylocation.datalayers.storage.AppPref;

import java.util.ArrayList;

public abstract class BookMarkAdapter extends RecyclerView.Adapter<BookMarkAdapter.BookMarkViewHolder> {


    private Context context;

    private ArrayList<BookMarkModel> bookmarks;
    /**
     * Keys are the id as a string, so bookmarks that share an id share swipe state.
     */
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();



    public BookMarkAdapter(ArrayList<BookMarkModel> bookmarks, Context context) {
        this.bookmarks = bookmarks;
        this.context = context;


    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }

    @Override
    public BookMarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_book_mark_list, parent, false);
        return new BookMarkViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final BookMarkViewHolder holder, final int pos) {
        final BookMarkModel data = bookmarks.get(pos);

        // Must run on every bind so a recycled holder shows this bookmark's open or closed state,
        // not the previous one's.
        viewBinderHelper.bind(holder.swipeLayout, data.getId() + "");
        viewBinderHelper.setOpenOnlyOne(true);

        holder.addressText.setText(data.getAdd());
        holder.dateTimeText.setText(data.DateNTime);
        // The coordinates are joined with " , ". For example, lat 12.5 and lng 77.25 display as
        // "12.5 , 77.25".
        holder.latLngText.setText(data.lat + " , " + data.lng);


        holder.shareText.setOnClickListener(view -> onShareClick(data));

        holder.viewMapText.setOnClickListener(view -> onViewMapClick(data));

        // The model is not passed, so the subclass must map this bind-time position back to a
        // bookmark.
        holder.deleteButton.setOnClickListener(view -> onDeleteClick(pos, view));


        // Shown only at position 0 while BOOKMARK_FIRST_TIME is false. The flag is set in the same
        // bind, so the overlay appears once and later binds hide it. Its key differs from the
        // auto-save list's, so each list shows its own demo.
        if (!bookmarks.isEmpty() && pos == 0 && !AppPref.getInstance(context).getValue("BOOKMARK_FIRST_TIME", false)) {

            Glide.with(context).load(R.drawable.gif_swipe_to_del).into(holder.gifDemo);
            holder.gifDemoContainer.setVisibility(View.VISIBLE);
            AppPref.getInstance(context).setValue("BOOKMARK_FIRST_TIME",true);

        } else {
            holder.gifDemoContainer.setVisibility(View.GONE);
        }
        holder.gifDemoContainer.setOnClickListener(view -> holder.gifDemoContainer.setVisibility(View.GONE));

    }

    /**
     * Swaps in the new list reference and redraws every row.
     */
    public void setBookmarks(ArrayList<BookMarkModel> bookmarks) {
        this.bookmarks = bookmarks;
        notifyDataSetChanged();
    }


    public abstract void onShareClick(BookMarkModel data);
    public abstract void onViewMapClick(BookMarkModel data);
    public abstract void onDeleteClick(int position, View view);

    public class BookMarkViewHolder extends RecyclerView.ViewHolder {
        View root;
        TextView addressText;
        AppCompatImageView deleteButton;
        TextView shareText;
        TextView viewMapText;
        TextView dateTimeText;
        TextView latLngText;

        SwipeRevealLayout swipeLayout;
        AppCompatImageView gifDemo;
        RelativeLayout gifDemoContainer;

        public BookMarkViewHolder(View v) {
            super(v);
            root = v;
            addressText = v.findViewById(R.id.tvAddress);
            deleteButton = v.findViewById(R.id.ivDelete);
            shareText = v.findViewById(R.id.tvShareLocation);
            viewMapText = v.findViewById(R.id.tvViewMap);
            dateTimeText = v.findViewById(R.id.tvDateNTime);
            latLngText = v.findViewById(R.id.tvLatLng);
            swipeLayout = v.findViewById(R.id.swipe_layout_1);
            gifDemo = v.findViewById(R.id.ivGifDemo);
            gifDemoContainer = v.findViewById(R.id.rlGifDemo);


        }


    }

}
