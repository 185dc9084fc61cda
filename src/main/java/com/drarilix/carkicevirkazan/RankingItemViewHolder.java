/*
 * Holds the name, score, rank and image views of one ranking row, looked up once when the holder
 * is created so that binding can set them directly.
 */
package com.drarilix.carkicevirkazan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class RankingItemViewHolder extends RecyclerView.ViewHolder {

    public TextView siralama_adi,siralama_puani,siralama_position;
    public ImageView siralama_img;

    /**
     * Each id must exist in the row layout passed in; a missing one leaves that field null.
     */
    public RankingItemViewHolder(View itemView){
        super(itemView);
        siralama_adi = itemView.findViewById(R.id.siralama_adi);
        siralama_puani = itemView.findViewById(R.id.siralama_puani);
        siralama_position = itemView.findViewById(R.id.siralama_position);
        siralama_img =itemView.findViewById(R.id.siralama_img);

    }
}
