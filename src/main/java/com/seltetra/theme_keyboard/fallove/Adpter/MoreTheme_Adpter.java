/*
 * Binds a list of OnlineServiceModel themes to rows of an adapter-backed view, and a click on any
 * row sends the user to that theme's store page. getView inflates moretheme_adpter_item once per
 * row view and keeps the child view lookups in a ViewHolder stored in the view tag, so reused
 * views skip findViewById. Each bind starts a Glide load of the item's screenshot with a randomly
 * chosen bundled loading drawable. It then rewires both click targets to rateApp with the item's
 * package name.
 */
package com.seltetra.theme_keyboard.fallove.Adpter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.seltetra.theme_keyboard.fallove.Model.OnlineServiceModel;

import java.util.ArrayList;
import java.util.Random;

import my.photo.picture.keyboard.keyboard.theme.fallove.R;

public class MoreTheme_Adpter extends BaseAdapter {
    private final Activity activity;
    private ArrayList<OnlineServiceModel> staticThemeData;
    LayoutInflater inflater;
    private Random rand;
    /**
     * These are the candidate placeholder drawables. getView picks an index uniformly from 0 to 4,
     * and because theme_loding8 appears twice it is chosen about two times in five.
     */
    int[] res = {R.drawable.theme_loding2, R.drawable.theme_loding8, R.drawable.theme_loding9, R.drawable.theme_loding14, R.drawable.theme_loding8};

    public MoreTheme_Adpter(Activity activity, ArrayList<OnlineServiceModel> staticThemeData) {
        this.activity = activity;
        this.staticThemeData = staticThemeData;
        // The inflater is fetched once here and reused for every row that getView creates.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Opens the store listing for packName, first through the market: scheme, which an installed
     * store app handles. If no activity resolves that intent, the ActivityNotFoundException branch
     * opens the web details page for the same id instead. Any other failure only shows a toast.
     * The flags launch the listing as its own document task, which is not kept in history once the
     * user leaves it.
     */
    @SuppressLint("WrongConstant")
    public static void rateApp(Context activity, String menuname, String packName) {
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packName));
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packName)));
        } catch (Exception e) {
            Toast.makeText(activity, "Error,Try Again Later", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public int getCount() {
        // The list passed to the constructor must be non-null, since the count reads it directly
        // on every call.
        return staticThemeData.size();
    }

    @Override
    public Object getItem(int i) {
        return staticThemeData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so an item's id changes if the list is reordered.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;

        if (convertView == null) {
            // The layout is inflated without a parent, so the root's XML layout params are not
            // applied. The holder goes into the tag so that later reuse of this view can fetch it
            // back.
            convertView = inflater.inflate(R.layout.moretheme_adpter_item, null);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        rand = new Random();

        // For example, if nextInt(5) returns 3, theme_loding14 becomes both the placeholder and
        // the error image.
        int n = rand.nextInt(res.length);
        // SOURCE keeps the downloaded original on disk, while skipMemoryCache makes every bind
        // decode again instead of reusing an in-memory bitmap.
        Glide.with(activity)
                .load(staticThemeData.get(position).screenshot)
                .placeholder(res[n])
               .error(res[n])
              .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .skipMemoryCache(true)
                .into(mViewHolder.image);

        mViewHolder.textView1.setText(staticThemeData.get(position).getName());
        // Listeners are reassigned on every bind; otherwise a reused view would keep the click
        // target of the position it showed before.
        mViewHolder.v.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                rateApp(activity, staticThemeData.get(position).getName(), staticThemeData.get(position).getPackName());
            }
        });
        mViewHolder.card_effect.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                rateApp(activity, staticThemeData.get(position).getName(), staticThemeData.get(position).getPackName());
            }
        });
        return convertView;
    }

    /**
     * This serves only as a holder of view references for BaseAdapter rows. Its RecyclerView
     * superclass constructor rejects a null itemView.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View v;
        ImageView image;
        TextView textView1;
        CardView card_effect;

        public ViewHolder(View itemView) {
            super(itemView);
            this.v = itemView;
            image = this.v.findViewById(R.id.imageView1);
            this.textView1 = this.v.findViewById(R.id.textView1);
            card_effect = this.v.findViewById(R.id.card_effect);


        }
    }
}
