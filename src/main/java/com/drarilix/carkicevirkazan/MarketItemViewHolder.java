/*
 * Holds one market row's image and text views and forwards taps on the whole row to an
 * ItemClickListener, together with the row's adapter position.
 */
package com.drarilix.carkicevirkazan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class MarketItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ImageView resim_img;
    public TextView internet_tw;

    /**
     * Must be set before the row is tapped; the adapter sets it again on every bind.
     */
    ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public MarketItemViewHolder(View itemView){
        super(itemView);
        internet_tw = itemView.findViewById(R.id.internet_tw);
        resim_img = itemView.findViewById(R.id.resim_ımg);
        itemView.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // getAdapterPosition gives the row's current index in the adapter, which the click handler
        // maps to a score threshold.
        itemClickListener.onClick(view,getAdapterPosition());

    }
}
