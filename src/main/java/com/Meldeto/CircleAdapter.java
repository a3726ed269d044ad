/*
 * Lists CircleBean names and turns a tap into a return to Mobile. The click writes the tapped
 * circle into Mobile's static fields, then packs those six statics into a bundle, so the mobile
 * number, operator and amount stored there earlier travel along with the new circle.
 */
package com.Meldeto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.EldeRa.Mobile;
import com.SydeTia.CircleBean;

import java.util.List;

/**
 * One row per circle name. A tap stores the circle in Mobile's static fields, reopens Mobile with
 * them and closes the given activity.
 */
public class CircleAdapter extends BaseAdapter {
    private Context mContext;
    private Activity activity;
    private List<CircleBean> circleBeans;
    private LayoutInflater layoutInflater;

    public CircleAdapter(Context context, Activity activity, List<CircleBean> beans) {
        mContext = context;
        this.activity = activity;
        circleBeans = beans;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return circleBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return circleBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // simple_list_item_1 is the platform's one-line row, whose only text view is
            // android.R.id.text1.
            convertView = layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        final CircleBean bean = circleBeans.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.CircleName);

        // The listener is replaced on every bind, so a recycled row always acts on the bean now
        // shown in it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statics are written before the bundle is built, because the bundle reads its
                // circle values back from them.
                Mobile.circlecode = bean.getCirclecode();
                Mobile.circlename = bean.CircleName;
                Intent intent = new Intent(activity, Mobile.class);
                Bundle b = new Bundle();
                b.putString("mobile", Mobile.mobile);
                b.putString("circlename", Mobile.circlename);
                b.putString("circlecode", Mobile.circlecode);
                b.putString("operatorname", Mobile.operatorname);
                b.putString("operatorcode", Mobile.operatorcode);
                b.putString("amt", Mobile.amt);
                intent.putExtras(b);
                activity.startActivity(intent);
                // Finishing the given activity keeps it off the back stack, so Back from the
                // reopened Mobile does not return to this list.
                activity.finish();
            }
        });
        return convertView;
    }
}
