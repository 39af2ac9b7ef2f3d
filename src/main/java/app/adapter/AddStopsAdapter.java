/*
 * Binds a list of stop models into item_add_stops rows, each showing a stop name and a remove
 * icon. The adapter keeps the list it was given and reads it on every bind. Taps go to the two
 * abstract hooks, so a subclass decides what removing or choosing a stop does and must notify the
 * adapter after it changes the list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.symedor.mylocation.R;
import com.symedor.mylocation.datalayers.model.AddStopsModel;

import java.util.ArrayList;

public abstract class AddStopsAdapter extends RecyclerView.Adapter<AddStopsAdapter.AddStopsViewHolder> {


    private ArrayList<AddStopsModel> stops;

    public AddStopsAdapter(ArrayList<AddStopsModel> items, Context context) {
        this.stops = items;
    }


    @Override
    public AddStopsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_add_stops, parent, false);
        return new AddStopsViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final AddStopsViewHolder holder, final int position) {
        final AddStopsModel data = stops.get(position);
        // A row whose name is exactly the placeholder "Enter Stop" hides its remove icon, so an
        // unfilled stop offers no remove action. The comparison is case-sensitive.
        if (data.stopName.equals("Enter Stop")) {
            holder.removeIcon.setVisibility(View.GONE);
        } else {
            holder.removeIcon.setVisibility(View.VISIBLE);
        }
        holder.stopNameText.setText(data.getStopName());
        // Both listeners capture the position and the model as they were at bind time.
        holder.removeIcon.setOnClickListener(view ->  onStopRemoveClick(position,data));
        holder.stopNameText.setOnClickListener(view ->  onStopClick(position,data));

    }


    @Override
    public int getItemCount() {
        return stops.size();
    }


    public abstract void onStopRemoveClick(int position, AddStopsModel data);

    public abstract void onStopClick(int position, AddStopsModel data);

    static class AddStopsViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView stopNameText;
        ImageView removeIcon;


        AddStopsViewHolder(View v) {
            super(v);
            itemView = v;
            stopNameText = v.findViewById(R.id.tvAddStop);
            removeIcon = v.findViewById(R.id.ivRemoveStop);

        }


    }


}
