/*
 * Shows each symptom as a row of its name and its strength text. It inflates calendar_listview_row
 * only when no recycled view is given, and keeps the two text views in a ViewHolder stored as the
 * view's tag. The count and items are read from the same list handed to the superclass.
 */
package com.cyralio.hystersisters.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyralio.hystersisters.R;
import com.cyralio.hystersisters.model.Symptom;

import java.util.ArrayList;

/**
 * Array adapter for setting up the list view.
 */
public class SymptomsArrayAdapter extends ArrayAdapter<Symptom> {
    private LayoutInflater layoutInflater = null;
    /**
     * Same list instance the superclass holds; getCount and getItem read it directly.
     */
    ArrayList<Symptom> items;

    public SymptomsArrayAdapter(Context context, int textViewResourceId,
                                ArrayList<Symptom> items) {
        super(context, textViewResourceId, items);
        layoutInflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Symptom getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.calendar_listview_row, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.mStrength = (TextView) convertView.findViewById(R.id.strength_textview);
            viewHolder.mSymtomName = (TextView) convertView.findViewById(R.id.symtom_name_textview);

            convertView.setTag(viewHolder);

        } else {
            // Get the view holder from the view
            viewHolder = (ViewHolder) convertView.getTag();

        }

        // The item is fetched after the holder is ready, so new and recycled rows are both bound
        // the same way.
        Symptom s = getItem(position);

        viewHolder.mSymtomName.setText(s.getSymptomName());
        // The strength text comes from getStrengthString rather than a raw value, so the row shows
        // whatever text form the symptom supplies.
        viewHolder.mStrength.setText(s.getStrengthString());

        return convertView;
    }

    // The view holder design pattern
    static class ViewHolder {
        TextView mSymtomName;
        TextView mStrength;
    }
}
