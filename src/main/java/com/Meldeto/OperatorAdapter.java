/*
 * Backs a RecyclerView of operator names, where each card shows the name and a logo picked from it
 * and reports taps through ItemListener. onCreateViewHolder inflates operator_recycler_view_item,
 * and the new ViewHolder registers itself as the card's click listener. onBindViewHolder then
 * passes the element's toString() to setData, which stores the string, sets the text and chooses a
 * drawable by substring match. A later click hands the last bound string to the listener, so the
 * callback reports the name the card is showing.
 */
package com.Meldeto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.EldeRa.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OperatorAdapter extends RecyclerView.Adapter<OperatorAdapter.ViewHolder> {
    /**
     * Used both to inflate cards and as the context for Picasso image loads.
     */
    Context mContext;
    //List to store the operator names
    List mValues;

    //Constructor
    //Receive Context and a List of Strings by parameter
    public OperatorAdapter(Context context, List values, ItemListener itemListener ) {
        // The raw list is kept by reference; an element only needs a useful toString(), since that
        // text is what gets shown and reported.
        mValues = values;
        mContext = context;
        mListener = itemListener;
    }
    /**
     * May be null, in which case onClick ignores taps.
     */
    protected ItemListener mListener;

    //The ViewHolder maintain a View
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        //Widgets to display in the cardview
         public TextView textView;
         public ImageView imageView;
         /**
          * The string last bound by setData; onClick reports it.
          */
         String item;
        //Constructor ViewHolder
        //receive the view by parameter
        public ViewHolder(View itemView) {
            super(itemView);
            //When a click is made on an item in RecyclerView
            //trigger an onClick on ViewHolder
            itemView.setOnClickListener(this);
            //Get the reference to widgets for each cardview
             textView= (TextView)itemView.findViewById(R.id.textView);
             imageView= (ImageView)itemView.findViewById(R.id.imageView);
        }

        public void setData(String item) {
            this.item = item;
            textView.setText(item);
            // Branches are tried top to bottom and the first substring match wins, so order
            // matters. "Airtel DTH" skips the Airtel branch and reaches its own branch near the
            // end, and a name holding several keys gets the first one listed. Matching is
            // case-sensitive, so "MTNL" does not hit the "mtnl" branch.
            if (item.contains("BSNL")) {
                Picasso.with(mContext).load(R.drawable.bsnl).into(imageView);
            } else if (item.contains("Airtel") && !item.contains("Airtel DTH")) {
                Picasso.with(mContext).load(R.drawable.airtel).into(imageView);
            } else if (item.contains("Idea")) {
                Picasso.with(mContext).load(R.drawable.idea).into(imageView);
            }
            else if (item.contains("mtnl")) {
                Picasso.with(mContext).load(R.drawable.mtnl).into(imageView);
            }
            else if (item.contains("Reliance")) {
                Picasso.with(mContext).load(R.drawable.reliance).into(imageView);
            }
            else if (item.contains("T24")) {
                Picasso.with(mContext).load(R.drawable.t_two).into(imageView);
            }
            else if (item.contains("Docomo")) {
                Picasso.with(mContext).load(R.drawable.docomo).into(imageView);
            }
            else if (item.contains("JIO")) {
                Picasso.with(mContext).load(R.drawable.jio).into(imageView);
            }
            else if (item.contains("Vodafone")) {
                Picasso.with(mContext).load(R.drawable.vodafone).into(imageView);
            }
            else if (item.contains("MTS")) {
                Picasso.with(mContext).load(R.drawable.mts).into(imageView);
            }
            else if (item.contains("Photon")) {
                Picasso.with(mContext).load(R.drawable.tataphoton).into(imageView);
            }
            else if (item.contains("Big")) {
                Picasso.with(mContext).load(R.drawable.bigtv).into(imageView);
            }
            else if (item.contains("Dish")) {
                Picasso.with(mContext).load(R.drawable.dishtv).into(imageView);
            }
            else if (item.contains("Sun")) {
                Picasso.with(mContext).load(R.drawable.sundirect).into(imageView);
            }
            else if (item.contains("Sky")) {
                Picasso.with(mContext).load(R.drawable.tatasky).into(imageView);
            }
            else if (item.contains("Videocon DTH")) {
                Picasso.with(mContext).load(R.drawable.videocondth).into(imageView);
            }
            else if (item.contains("Airtel DTH")) {
                Picasso.with(mContext).load(R.drawable.airteldth).into(imageView);
            }
            else{
                // A name matching none of the keys above falls back to default_image, so every
                // card still gets an image.
                Picasso.with(mContext).load(R.drawable.default_image).into(imageView);
            }
        }

        @Override
        public void onClick(View view) {
            // The listener is registered once in the constructor, so a holder reused for another
            // position needs no new registration.
            if (mListener != null) {
                mListener.onItemClick(item);
            }
        }
    }

    @Override
    public OperatorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against parent for its layout params but not attached; RecyclerView attaches
        // the card itself.
        View cardView = LayoutInflater.from(mContext).inflate(R.layout.operator_recycler_view_item, parent, false);
        //Return a new holder instance
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(OperatorAdapter.ViewHolder holder, int position) {

        //Get the current string related to selected row
        holder.setData(mValues.get(position).toString());
    }

    @Override
    public int getItemCount() {
        //Return the number of items in the list
        return mValues.size();
    }

    /**
     * Callback that receives the name string of the tapped card.
     */
    public interface ItemListener {
        void onItemClick(String item);

    }
}
