/*
 * Shows a fixed array of drawable resource ids as image rows, one row per entry, and reports taps
 * by position through onItemClick.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.symedor.mylocation.R;

public abstract class HomeDetailAdapter extends RecyclerView.Adapter<HomeDetailAdapter.HomeDetailViewHolder> {

	/**
	 * Each entry goes to setImageResource, so it must be a drawable resource id. The array length
	 * is the item count.
	 */
	private int[] images;

	public HomeDetailAdapter(Context context, int[] images) {

		this.images = images;
	}


	@Override
	public HomeDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_home_detail, parent, false);
		return new HomeDetailViewHolder(v);
	}


	@Override
	public void onBindViewHolder(HomeDetailViewHolder holder, final int pos) {
		holder.image.setImageResource(images[pos]);
		// The subclass receives only the index and must work out which image it refers to.
		holder.root.setOnClickListener(view -> onItemClick(pos));
	}

	@Override
	public int getItemCount() {
		return images.length;
	}


	public abstract void onItemClick(int position);

	static class HomeDetailViewHolder extends RecyclerView.ViewHolder {
		View root;
		ImageView image;


		HomeDetailViewHolder(View v) {
			super(v);

			this.root = v;
			image = v.findViewById(R.id.ivHomeDetail);
		}
	}


}
