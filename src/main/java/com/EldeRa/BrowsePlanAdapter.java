/*
 * Renders each plan map (Validity, Price, Description, OperatorName, ServiceType, CircleName) into
 * a recycled list row and makes the price button the entry point for a recharge. A tap copies the
 * shown amount into Mobile's static amt field and bundles it with Mobile's other static fields. It
 * then starts the Mobile activity and finishes the hosting activity, so the adapter must be built
 * with an Activity context.
 */
package com.EldeRa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class BrowsePlanAdapter extends BaseAdapter {

    public ArrayList<HashMap<String, String>> list;
    Context context;
    /**
     * Reused by every getView call; it only holds the row currently being bound.
     */
    HashMap<String, String> map;
    Bitmap bitmap;

    public BrowsePlanAdapter(Context c, ArrayList<HashMap<String, String>> list) {
        context = c;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and has its four child views cached in a ViewHolder; recycled
        // rows fetch the holder from their tag and skip the findViewById lookups.
        if (convertView == null) {
            LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflate.inflate(R.layout.browseplan_list_item, null);
            holder = new ViewHolder();
            holder.val = (TextView) convertView
                    .findViewById(R.id.valid);
            holder.price = (Button) convertView
                    .findViewById(R.id.price);
            holder.desc = (TextView) convertView
                    .findViewById(R.id.desc);
            holder.circle_type = (TextView) convertView
                    .findViewById(R.id.circle_service);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        map = list.get(position);
        holder.val.setText(map.get("Validity"));
        holder.price.setText("Rs " + map.get("Price"));
        holder.desc.setText(map.get("Description"));
        // Joins three fields into one caption, e.g. operator A, service B and circle C give "(A +
        // B + C)".
        holder.circle_type.setText("(" + map.get("OperatorName") + " + " + map.get("ServiceType")
                + " + "
                + map.get("CircleName") + ")");

        // A fresh listener is set on every bind so a recycled button always acts on the price of
        // the row it now shows.
        holder.price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Strip the "Rs " prefix to get the bare amount
                Mobile.amt = holder.price.getText().toString().substring(3);
                // The bundle keys mirror Mobile's static fields, and amt carries the value just
                // taken from the button.
                Intent i = new Intent(context, Mobile.class);
                Bundle b = new Bundle();
                b.putString("mobile", Mobile.mobile);
                b.putString("circlename", Mobile.circlename);
                b.putString("circlecode", Mobile.circlecode);
                b.putString("operatorname", Mobile.operatorname);
                b.putString("operatorcode", Mobile.operatorcode);
                b.putString("amt", Mobile.amt);

                i.putExtras(b);
                context.startActivity(i);
                ((Activity) context).finish();
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView val, desc, circle_type;
        Button price;
    }
}
