package com.drarilix.carkicevirkazan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class RankingItemViewHolder extends RecyclerView.ViewHolder {

    public TextView siralama_adi,siralama_puani,siralama_position;
    public ImageView siralama_img;

    public RankingItemViewHolder(View itemView){
        super(itemView);
        siralama_adi = (TextView)itemView.findViewById(R.id.siralama_adi);
        siralama_puani = (TextView)itemView.findViewById(R.id.siralama_puani);
        siralama_position = (TextView)itemView.findViewById(R.id.siralama_position);
        siralama_img =(ImageView)itemView.findViewById(R.id.siralama_img);

    }
}
