/*
 * Spinner adapter over a list of strings that restyles the platform's default views. The closed
 * spinner shows a single black line at text size 12, and each drop-down entry gets black text with
 * 20 px padding on every side. Both views take their text from the list passed to the constructor.
 */
package com.Meldeto;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class SubDivisionSpinnerAdapter  extends ArrayAdapter<String> {


    private Context context;
    private ArrayList<String> values;

    public SubDivisionSpinnerAdapter(Context context, int textViewResourceId,
                                     ArrayList<String> values) {
        super(context, textViewResourceId, values);
        this.context = context;
        this.values = values;
    }

    public int getCount(){
        return values.size();
    }

    public String getItem(int position){
        return values.get(position);
    }

    public long getItemId(int position){
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates or reuses the row from the resource given to the constructor,
        // whose root must be a TextView for this cast.
        TextView label = (TextView) super.getView(position, convertView, parent);
        label.setTextSize(12);
        label.setSingleLine(true);
        label.setTextColor(Color.BLACK);
        label.setText(values.get(position));

        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView,ViewGroup parent) {
        // Passing null instead of convertView makes the superclass inflate a fresh drop-down row
        // on every call.
        TextView label = (TextView) super.getDropDownView(position, null, parent);
        // These padding values are raw pixels, not dp.
        label.setPadding(20, 20, 20, 20);
        label.setTextColor(Color.BLACK);
        label.setText(values.get(position));
        Log.d(values.get(position),"cats");
        return label;
    }

}
