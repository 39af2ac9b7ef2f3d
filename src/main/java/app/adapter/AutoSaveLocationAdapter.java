/*
 * Shows auto-save schedules as swipeable cards. Each row shows a title, a date range, a time range
 * and a repeat interval, and can expand to reveal a nested list that the subclass fills through
 * onSubInfoBind. Expansion state lives in each model's selected flag, while a shared
 * ViewBinderHelper keyed by model id tracks swipe state. Tapping a card or its arrow expands that
 * row, collapses all others, locks the expanded row's swipe and redraws the list. Delete taps and
 * swipe open or close events go to abstract hooks.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.symedor.mylocation.R;
import com.symedor.mylocation.datalayers.model.AutoSaveLocationModel;
import com.symedor.mylocation.datalayers.storage.AppPref;
import com.symedor.mylocation.utils.DateFormatUtils;
import com.symedor.mylocation.utils.view.CustomRecyclerView;

import java.util.ArrayList;

public abstract class AutoSaveLocationAdapter extends RecyclerView.Adapter<AutoSaveLocationAdapter.AutoSaveViewHolder> {

    private Context context;
    private ArrayList<AutoSaveLocationModel> locations;
    /**
     * One helper serves all rows, so swipe open, closed and locked state outlives view recycling.
     * Rows are keyed by the string form of the model id, so two models with the same id share one
     * state.
     */
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();

    public AutoSaveLocationAdapter(ArrayList<AutoSaveLocationModel> items, Context context) {
        this.locations = items;
        this.context = context;
    }

    @Override
    public AutoSaveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_auto_save_location_list, parent, false);
        return new AutoSaveViewHolder(v);
    }


    @Override
    public void onBindViewHolder(AutoSaveViewHolder holder, int pos) {
        final AutoSaveLocationModel data = locations.get(pos);

        String startDate = DateFormatUtils.formatDate(data.startDate);
        String endDate = DateFormatUtils.formatDate(data.endDate);

        String startTime = DateFormatUtils.formatTime(data.startTime);
        String endTime = DateFormatUtils.formatTime(data.endTime);



        holder.titleText.setText(data.title);
        holder.dateIntervalText.setText(startDate+"  to  "+endDate);
        holder.timeText.setText(startTime+" to "+endTime);


        // Only repeatHour 1 and 2 have their own labels. Any other value, such as 0 or 3, shows
        // the half-hour label.
        if (data.repeatHour == 1) {
            holder.timeIntervalText.setText("Every One Hour");
        } else if (data.repeatHour == 2) {
            holder.timeIntervalText.setText("Every Two Hour");
        } else {
            holder.timeIntervalText.setText("Every Half Hour");
        }

        // An empty sub-info string hides the arrow, but a tap on the card can still mark the row
        // selected.
        if (data.subInfoDataJson.isEmpty()) {
            holder.arrowDown.setVisibility(View.GONE);
        } else {
            holder.arrowDown.setVisibility(View.VISIBLE);
        }



        // Rotation 180 turns the arrow for an expanded row. Holders are recycled, so both branches
        // must set rotation and list visibility, or a reused view would keep the previous row's
        // state.
        if (data.selected) {
            holder.arrowDown.setRotation(180);
            holder.subLocationList.setVisibility(View.VISIBLE);

        } else {
            holder.arrowDown.setRotation(0);
            holder.subLocationList.setVisibility(View.GONE);

        }


        // Binding on every pass makes a recycled holder take on this model's swipe state. The
        // helper is also told to keep a single row open at a time.
        viewBinderHelper.bind(holder.swipeLayout, data.getId() + "");
        viewBinderHelper.setOpenOnlyOne(true);
        // Collapsing unlocks this row's swipe. Expanding first closes its swipe layout and then
        // locks it, so an expanded row cannot be swiped to reveal delete until it is collapsed
        // again.
        holder.cardView.setOnClickListener(view -> {

            if (data.selected) {
                data.selected = false;
                holder.arrowDown.setRotation(0);
                holder.subLocationList.setVisibility(View.GONE);
                viewBinderHelper.unlockSwipe(data.getId() + "");

            } else {
                // Clearing every model's flag and swipe lock leaves a single expanded row. The view
                // resets inside the loop touch only this holder; other rows are redrawn by
                // notifyDataSetChanged.
                for (AutoSaveLocationModel location : locations) {
                    location.setSelected(false);
                    viewBinderHelper.unlockSwipe(location.getId() + "");
                    holder.arrowDown.setRotation(0);
                    holder.subLocationList.setVisibility(View.GONE);

                }
                data.selected = true;
                holder.arrowDown.setRotation(180);
                viewBinderHelper.closeLayout(data.getId() + "");
                viewBinderHelper.lockSwipe(data.getId() + "");

                holder.subLocationList.setVisibility(View.VISIBLE);
            }
            notifyDataSetChanged();

        });

        // Same toggle as the card tap, so the card and the arrow behave alike. A change to one
        // handler has to be mirrored in the other.
        holder.arrowDown.setOnClickListener(view -> {
            if (data.selected) {
                data.selected = false;
                holder.arrowDown.setRotation(0);

                viewBinderHelper.unlockSwipe(data.getId() + "");
                holder.subLocationList.setVisibility(View.GONE);

            } else {
                for (AutoSaveLocationModel location : locations) {
                    location.setSelected(false);
                    viewBinderHelper.unlockSwipe(location.getId() + "");
                    holder.arrowDown.setRotation(0);
                    holder.subLocationList.setVisibility(View.GONE);
                }
                data.selected = true;
                holder.arrowDown.setRotation(180);

                holder.subLocationList.setVisibility(View.VISIBLE);
                viewBinderHelper.closeLayout(data.getId() + "");
                viewBinderHelper.lockSwipe(data.getId() + "");

            }
            notifyDataSetChanged();
        });



        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // pos is the index at bind time, not the current one.
                onDeleteClick(pos, data);
            }
        });


        //sub Layout
        onSubInfoBind(pos, holder.subLocationList,data.subInfoDataJson);

        // The swipe-to-delete demo appears only at position 0 while the stored
        // AUTO_SAVE_FIRST_TIME flag is false. The flag is written true in the same bind, so every
        // later bind hides the demo, including a rebind of this row. Tapping the overlay hides it
        // sooner.
        if (!locations.isEmpty() && pos == 0 && !AppPref.getInstance(context).getValue("AUTO_SAVE_FIRST_TIME",false)) {
            Glide.with(context).load(R.drawable.gif_swipe_to_del).into(holder.gifDemo);
            holder.gifDemoContainer.setVisibility(View.VISIBLE);
            AppPref.getInstance(context).setValue("AUTO_SAVE_FIRST_TIME",true);

        } else {
            holder.gifDemoContainer.setVisibility(View.GONE);
        }
        holder.gifDemoContainer.setOnClickListener(view -> holder.gifDemoContainer.setVisibility(View.GONE));


        // Swipe open and close are passed on without the view. Slide progress is ignored.
        holder.swipeLayout.setSwipeListener(new SwipeRevealLayout.SwipeListener() {
            @Override
            public void onClosed(SwipeRevealLayout view) {
                onSwipeClosed();
            }

            @Override
            public void onOpened(SwipeRevealLayout view) {
                onSwipeOpened();
            }

            @Override
            public void onSlide(SwipeRevealLayout view, float slideOffset) {

            }
        });

    }



    @Override
    public int getItemCount() {
        return locations.size();
    }

    public abstract void onSwipeClosed();

    public abstract void onSwipeOpened();

    /**
     * Called on every bind with the parent position, the row's nested list and the raw sub-info
     * string, unchanged.
     */
    public abstract void onSubInfoBind(int parentPosition, CustomRecyclerView subInfoList, String data);

    public abstract void onDeleteClick(int position, AutoSaveLocationModel data);

    public class AutoSaveViewHolder extends RecyclerView.ViewHolder {
        View root;
        CardView cardView;
        TextView dateIntervalText;
        TextView timeText;
        TextView timeIntervalText;
        CardView arrowDown;
        CustomRecyclerView subLocationList;

        TextView titleText;
        AppCompatImageView deleteButton;

        SwipeRevealLayout swipeLayout;

        AppCompatImageView gifDemo;
        RelativeLayout gifDemoContainer;


        public AutoSaveViewHolder(View v) {
            super(v);
            root = v;
            cardView = v.findViewById(R.id.cvView);
            dateIntervalText = v.findViewById(R.id.tvDateInterval);
            timeText = v.findViewById(R.id.tvTime);
            timeIntervalText = v.findViewById(R.id.tvTimeInterval);
            arrowDown = v.findViewById(R.id.cvArrowDown);
            subLocationList = v.findViewById(R.id.rvSubAutoSaveLocations);
            titleText = v.findViewById(R.id.tvTitle);
            deleteButton = v.findViewById(R.id.ivDelete);

            swipeLayout = v.findViewById(R.id.swipe_layout_1);

            gifDemo = v.findViewById(R.id.ivGifDemo);
            gifDemoContainer = v.findViewById(R.id.rlGifDemo);
        }


    }

    /**
     * Holds the given list reference rather than copying items, so later edits to the caller's
     * list appear on the next bind. Every row is then redrawn.
     */
    public void setLocations(ArrayList<AutoSaveLocationModel> locations) {
        this.locations = locations;
        notifyDataSetChanged();
    }
}
