/*
 * Lists file names as numbered rows in an ArrayAdapter, giving each row an icon chosen from an
 * extension found in the name. With a listener, tapping the row or its icon passes the row
 * position to OnViewItemClickListener. The two-argument constructor leaves the listener null, so
 * its rows have no click handling.
 */
package com.valmevan.mPolice.fragment.samadhan_fragments;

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
import java.util.Locale;

public class ViewHistoryAdapter extends ArrayAdapter<String> {

    /**
     * An Activity rather than a plain Context, so getView can use its layout inflater.
     */
    private final Activity context;
    private OnViewItemClickListener _listener;
    private ArrayList<String> list = null;

    public ViewHistoryAdapter(Activity context, ArrayList<String> list, OnViewItemClickListener listener) {
        super(context, R.layout.raw_pfc_view_image, list);
        this.context = context;
        this.list = list;
        this._listener = listener;
    }


    public ViewHistoryAdapter(Activity context,
                              ArrayList<String> list) {
        super(context, R.layout.raw_pfc_view_image, list);
        this.context = context;
        this.list = list;

    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.raw_pfc_view_image, null, true);


        TextViewVerdana tv_fileNo = rowView.findViewById(R.id.tv_fileNo);

        TextViewVerdana tv_fileName = rowView.findViewById(R.id.tv_fileName);

        // Numbering starts at 1: position 0 shows "1.".
        tv_fileNo.setText((position + 1) + ".");
        tv_fileName.setText(list.get(position));

        // Lower-cased with Locale.ROOT so matching does not depend on the device language, and
        // "CLIP.MP4" still counts as video.
        String imgPath = list.get(position).toLowerCase(Locale.ROOT);

        final ImageView read = rowView.findViewById(R.id.iv_read);

        // Pick the row icon from the file extension
        if (imgPath.toString().contains(".3gp") ||
                imgPath.toString().contains(".mpg") ||
                imgPath.toString().contains(".mpeg") ||
                imgPath.toString().contains(".mpe") ||
                imgPath.toString().contains(".mp4") ||
                imgPath.toString().contains(".avi")) {
            // The name matches if it contains an extension anywhere, not only at its end. The
            // checks run video, audio, image, so "report.jpg.pdf" ends at the image branch, and
            // anything unmatched gets the document icon.
            read.setImageResource(R.drawable.ic_videocam);
        } else if (imgPath.toString().contains(".wav") || imgPath.toString().contains(".mp3")) {
            read.setImageResource(R.drawable.ic_audiotrack);
        } else if (imgPath.toString().contains(".jpg") ||
                imgPath.toString().contains(".jpeg") ||
                imgPath.toString().contains(".png")) {
            read.setImageResource(R.drawable.ic_image_file);
        } else {
            read.setImageResource(R.drawable.ic_doc_file);
        }

        // Rows from the two-argument constructor get no click handlers.
        if (_listener != null) {
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _listener.onItemClick(position);

                }
            });
            // The icon gets its own handler too, so a tap on it reports the same position as a tap
            // on the row.
            read.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _listener.onItemClick(position);

                }
            });
        }

        return rowView;
    }

    /**
     * Replaces the list that getView reads names from and asks the view to redraw.
     */
    public void setData(ArrayList<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
