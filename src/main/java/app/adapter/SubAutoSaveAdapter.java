/*
 * Shows the entries nested inside an expanded auto-save row, one time string per row, and passes
 * the tapped entry's model to onItemClick.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.symedor.mylocation.R;
import com.symedor.mylocation.datalayers.model.SubAutoSaveLocationModel;

import java.util.ArrayList;

public abstract class SubAutoSaveAdapter extends RecyclerView.Adapter<SubAutoSaveAdapter.SubAutoSaveViewHolder> {


    private ArrayList<SubAutoSaveLocationModel> items;

    public SubAutoSaveAdapter(ArrayList<SubAutoSaveLocationModel> items, Context context) {
        this.items = items;
    }

    @Override
    public SubAutoSaveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sun_auto_save_list, parent, false);
        return new SubAutoSaveViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final SubAutoSaveViewHolder holder, final int pos) {
        final SubAutoSaveLocationModel data = items.get(pos);
        // The time is shown exactly as stored; this adapter applies no formatting.
        holder.timeText.setText(data.time);
        // Passing the model rather than the position keeps the handler independent of bind-time
        // indexes.
        holder.root.setOnClickListener(view -> onItemClick(data));


    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    public abstract void onItemClick(SubAutoSaveLocationModel data);

    public class SubAutoSaveViewHolder extends RecyclerView.ViewHolder {

        View root;
        TextView timeText;

        public SubAutoSaveViewHolder(View v) {
            super(v);
            root = v;
            timeText = v.findViewById(R.id.tvTime);
        }


    }


}
