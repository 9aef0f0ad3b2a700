/*
 * A generic RecyclerView adapter that inflates one layout resource for every row and hands each
 * holder and position to a caller-supplied OnBindInterface, which fills the row. The adapter never
 * reads the items. The list only sets the item count.
 */
package com.valmevan.mPolice.ems.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class MyAdapter<T> extends RecyclerView.Adapter<MyAdapter.MyHolder>
{
    List<T> objectList;
    int layout;
    OnBindInterface binder;

    public MyAdapter(List<T> objectList, int layout, OnBindInterface binder) {
        this.objectList = objectList;
        this.layout = layout;
        this.binder = binder;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(layout,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position)
    {
        // The binder gets only the holder and the raw position, so it must look up the item in its
        // own copy of the list. The binder must be non-null.
        binder.onBindHolder(holder,position);
    }

    @Override
    public int getItemCount()
    {
        return objectList.size();
    }

    public static class MyHolder extends RecyclerView.ViewHolder
    {
        public View itemView;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView=itemView;
        }
    }

    public interface OnBindInterface
    {
        void onBindHolder(MyAdapter.MyHolder holder, int position);
    }
}
