package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.GenericDetails;
import com.valmevan.mPolice.util.MultiSpinnerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner adapter that draws each item, both in the closed spinner and in the drop-down, as a
 * checkbox row. It reports selection changes through MultiSpinnerListener.
 */
public class MultiSelectSpinnerAdapter extends ArrayAdapter<GenericDetails> {

    private Context mContext;
    private ArrayList<GenericDetails> _lstItems;
    private MultiSpinnerListener _listener;
    ArrayList<String> _lstCheckedTexts;
private boolean isFromView = false;
    public MultiSelectSpinnerAdapter(Context context, int resource, List<GenericDetails> objects, MultiSpinnerListener listener) {
        super(context, resource, objects);
        mContext = context;
        // The cast requires the passed list to be an ArrayList; any other List throws
        // ClassCastException.
        _lstItems = (ArrayList<GenericDetails>) objects;
        _listener = listener;
        _lstCheckedTexts=new ArrayList<>(1);
    }

    public void setData(List<GenericDetails> objects) {

        // The count and the items come from _lstItems (getCount, getItem), so the new list is the
        // one shown once the spinner is told it changed.
        _lstItems = (ArrayList<GenericDetails>) objects;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return _lstItems.size();
    }

    @Override
    public GenericDetails getItem(int position) {
        return _lstItems.get(position);
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            convertView = mInflater.inflate(R.layout.checkbox_text_item, null);
            mViewHolder = new ViewHolder();
            mViewHolder.mTextView = convertView.findViewById(R.id.txtViewValue);
            mViewHolder.mCheckBox = convertView.findViewById(R.id.chBxValue);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        mViewHolder.mTextView.setText(_lstItems.get(position)._strText);

        // isFromView is true only while setChecked runs during binding. A recycled row still holds
        // the listener and tag of the item it showed before, so the listener is dropped first and
        // setting the new item's state reports nothing.
        isFromView = true;

        mViewHolder.mCheckBox.setOnCheckedChangeListener(null);
        mViewHolder.mCheckBox.setChecked(_lstItems.get(position).isSelected);
        isFromView = false;

        // Position 0 keeps its text but hides its checkbox, so it cannot be ticked.
        if (position == 0) {
            mViewHolder.mCheckBox.setVisibility(View.INVISIBLE);
        } else {
            mViewHolder.mCheckBox.setVisibility(View.VISIBLE);
        }
        // The tag carries the position so the listener can look up the item it belongs to.
        mViewHolder.mCheckBox.setTag(position);


        mViewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                int getPosition = (Integer) compoundButton.getTag();

                if (!isFromView) {
                    // A user tap adds the text to _lstCheckedTexts when ticked, removes it when unticked,
                    // and stores the new state on the item.
                    // After every change the listener receives the whole _lstCheckedTexts.
                    if (isChecked)
                        _lstCheckedTexts.add(_lstItems.get(getPosition)._strText);
                    else
                        _lstCheckedTexts.remove(_lstItems.get(getPosition)._strText);

                    _lstItems.get(getPosition).isSelected = isChecked;
                    _listener.setSelectedId(_lstItems.get(getPosition)._strParentId, isChecked);
                } else {
                    _lstCheckedTexts.remove(_lstItems.get(getPosition)._strText);
                    _listener.setSelectedId(_lstItems.get(getPosition)._strParentId, false);
                }
                _listener.updateData(_lstCheckedTexts);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        private TextView mTextView;
        private CheckBox mCheckBox;
    }


    /**
     * Returns every item, not only the selected ones. Selection is held in each item's isSelected
     * flag.
     */
    public ArrayList<GenericDetails> getSelectedData() {
        return _lstItems;
    }
}
