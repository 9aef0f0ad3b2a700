/*
 * Lists file names in an ArrayAdapter. Each row shows a 1-based number, the name, and an icon
 * chosen by extension text found in the name. The two constructors differ only in whether a click
 * listener is kept; without one, rows get no click handlers. getCount and getItem read this
 * class's list field, so after setData they follow the new list.
 */
package com.valmevan.mPolice.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.util.OnViewItemClickListener;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;

public class ViewHistoryAdapter extends ArrayAdapter<String> {
    private ArrayList<String> list;
    private Activity context;
    private OnViewItemClickListener _listener;

    public ViewHistoryAdapter(Activity context, ArrayList<String> list, OnViewItemClickListener _listener) {
        super(context, R.layout.raw_pfc_view_image, list);
        this.context = context;
        this.list = list;
        this._listener = _listener;
    }

    public ViewHistoryAdapter(Activity context, ArrayList<String> list) {
        super(context, R.layout.raw_pfc_view_image, list);
        this.context = context;
        this.list = list;
    }

    public View getView(final int position, View view, ViewGroup parent) {

        LayoutInflater layoutInflater = context.getLayoutInflater();
        // A fresh row is inflated on every call and the passed view is not reused; with a null
        // root the true attach flag has no effect.
        View rowView = layoutInflater.inflate(R.layout.raw_pfc_view_image, null, true);
        TextViewVerdana name = rowView.findViewById(R.id.tv_fileNo);
        // Position 0 shows as "1.", position 4 as "5.".
        name.setText((position + 1) + ".");

        TextViewVerdana fileName = rowView.findViewById(R.id.tv_fileName);
        fileName.setText(list.get(position));

        String attachmentName = list.get(position);

        ImageView thumbnail = rowView.findViewById(R.id.iv_read);

        // Matching uses case-sensitive contains, not an ending check, and video is tested first.
        // "clip.mp4.png" gets the video icon, and "CLIP.MP4" falls through to the document icon.
        if (attachmentName.contains(".3gp") || attachmentName.contains(".mpg") ||
                attachmentName.contains(".mpeg") || attachmentName.contains(".mpe") ||
                attachmentName.contains(".mp4") || attachmentName.contains(".avi")) {

            thumbnail.setImageResource(R.drawable.ic_videocam);

        } else if (attachmentName.contains(".wav") || attachmentName.contains(".mp3")) {

            thumbnail.setImageResource(R.drawable.ic_audiotrack);

        } else if (attachmentName.contains(".jpg") || attachmentName.contains(".jpeg") ||
                attachmentName.contains(".png")) {

            thumbnail.setImageResource(R.drawable.ic_image_file);

        } else {
            thumbnail.setImageResource(R.drawable.ic_doc_file);
        }
        // Row and icon share the same handler body, reporting the row position.
        if (_listener != null) {
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _listener.onItemClick(position);
                }
            });

            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _listener.onItemClick(position);
                }
            });
        }
        return rowView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    /**
     * Replaces only this field; the superclass keeps the list given to the constructor, while
     * getCount and getItem here use the new one.
     */
    public void setData(ArrayList<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
