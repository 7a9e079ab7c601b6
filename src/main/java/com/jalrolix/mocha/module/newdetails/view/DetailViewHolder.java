package com.jalrolix.mocha.module.newdetails.view;
public class DetailViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder { public DetailViewHolder(android.view.View v){super(v);} }
