/*
 * Shows nearby-place categories as rows, each with a name and a floating action button whose icon
 * and tint come from the model. A tap on the row passes the model to onNearByClick. The stored
 * context is needed to resolve colour resources.
 */
package app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.symedor.mylocation.R;
import com.symedor.mylocation.datalayers.model.NearByModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public abstract class NearByAdapter extends RecyclerView.Adapter<NearByAdapter.NearByViewHolder> {


    private Context context;

    private ArrayList<NearByModel> nearByItems;


    public NearByAdapter(ArrayList<NearByModel> nearByItems, Context context) {
        this.nearByItems = nearByItems;
        this.context = context;


    }

    @Override
    public int getItemCount() {
        return nearByItems.size();
    }

    @Override
    public NearByViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_near_by, parent, false);
        return new NearByViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final NearByViewHolder holder, final int pos) {
        final NearByModel data = nearByItems.get(pos);
        holder.nameText.setText(data.getNearbyName());
        // The icon is used as a drawable resource id and the color as a colour resource id. The
        // colour is resolved against the adapter's context and wrapped in a single-state
        // ColorStateList, so the button keeps one tint in every state.
        holder.fab.setImageResource(data.icon);
        holder.fab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, data.color)));

        // itemView is the same inflated row view that root holds.
        holder.itemView.setOnClickListener(view -> onNearByClick(data));

    }


    public abstract void onNearByClick(NearByModel data);

    public class NearByViewHolder extends RecyclerView.ViewHolder {
        View root;
        TextView nameText;
        FloatingActionButton fab;


        public NearByViewHolder(View v) {
            super(v);
            root = v;

            nameText = v.findViewById(R.id.tvNearBy);
            fab = v.findViewById(R.id.fab_NearBy_Item);


        }


    }


}
