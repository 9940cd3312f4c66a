/*
 * Shows status text rows, each of which may carry a banner ad, and responds to taps and long
 * presses. A tap opens StatusListActivity with the whole list and the tapped position and may show
 * an interstitial ad; a long press copies the status to the clipboard. Whether ads appear is read
 * from the "ads" preference file on every bind. The interstitial's listener is also replaced on
 * each bind. One tap counter is shared by all rows of the adapter.
 */
package com.telredex.best.top.latest2019.Adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telredex.best.top.latest2019.Activities.StatusListActivity;
import com.telredex.best.top.latest2019.R;
import com.telredex.best.top.latest2019.utils.AppConfig;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusViewHolder> {
    private static int counter;
    private Context context;
    ArrayList<String> statuses;
    private int layoutId;

    SharedPreferences prefs;
    /**
     * Starts at 1 and is incremented before the check, so the interstitial comes due on the 2nd,
     * 5th, 8th tap and so on, when clicks reaches 3, 6, 9.
     */
    private int clicks =1;
    private InterstitialAd interstitialAd;

    /**
     * Stops any running animation on the row, then runs the base detach handling;
     * onViewDetachedFromWindow routes here.
     */
    public void clearHolder(StatusViewHolder holder) {
        holder.itemView.clearAnimation();
        super.onViewDetachedFromWindow(holder);
    }

    public StatusAdapter(Context context, int layoutId, ArrayList<String> list, InterstitialAd interstitialAd) {
        this.context = context;
        this.layoutId = layoutId;
        this.statuses = list;
        this.interstitialAd = interstitialAd;
    }


    @Override
    public int getItemCount() {
        return this.statuses.size();
    }

    @Override
    public StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(StatusViewHolder holder, int position) {
        bindStatus(holder, position);
    }

    public void bindStatus(final StatusViewHolder holder, final int position) {

        prefs = context.getSharedPreferences("ads", Context.MODE_PRIVATE);
        // The flag defaults to false, so with no stored value neither banner nor interstitial is
        // shown.
        final boolean adsEnabled = prefs.getBoolean("ads",false);




        // a banner every tenth row
        if(position%10 == 0 && position != 0 && adsEnabled){
            // Position 0 is excluded, so banners land on rows 10, 20, 30 and so on. Every other
            // row hides its banner so a recycled view does not keep one.
            holder.adView.loadAd(new AdRequest.Builder().build());
            holder.adView.setVisibility(View.VISIBLE);
        }else{
            holder.adView.setVisibility(View.GONE);

        }

        // Set again on every bind, replacing the earlier listener; a(int) and d() both request a
        // new interstitial and the other methods do nothing.
        interstitialAd.setAdListener(new com.google.android.gms.ads.a_2() {
            @Override
            public void a() {
            }

            @Override
            public void a(int errorCode) {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void b() {
            }

            @Override
            public void c() {
            }

            @Override
            public void d() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        // Removes the two-character sequences backslash-n and backslash-r from the displayed text
        // only; the list keeps them.
        holder.statusText.setText(this.statuses.get(position).replace("\\n", "").replace("\\r", ""));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The whole list travels as the "status_list" extra, with the tapped index as
                // "current".
                context.startActivity(new Intent(context, StatusListActivity.class).putStringArrayListExtra("status_list", statuses).putExtra("current", position));

                clicks++;
                // Uses the ads flag captured when this row was bound, not a fresh read of the
                // preference.
                if(clicks%3 == 0 && adsEnabled) {
                    interstitialAd.show();
                }

            }
        });
        // Long press copies the unmodified status, escapes included, under the label from
        // AppConfig.clipLabel. Returning true consumes the press so the click listener does not
        // also fire.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((ClipboardManager) context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(AppConfig.clipLabel, statuses.get(position)));
                Toast.makeText(context, "Status Copied", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }

    public StatusViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(this.layoutId,parent, false);
        return new StatusViewHolder(view);
    }

    @Override
    public void onViewDetachedFromWindow(StatusViewHolder holder) {
        clearHolder(holder);
    }

    /**
     * bindStatus sets the banner's visibility in both branches, so every layout passed as layoutId
     * needs an adView view.
     */
    class StatusViewHolder extends RecyclerView.ViewHolder{
        TextView statusText;
        ImageView typeImage;
        AdView adView;

        public StatusViewHolder(View view) {
            super(view);
            this.statusText = view.findViewById(R.id.tv_status);
            this.typeImage = view.findViewById(R.id.imgv_type);
            this.adView = view.findViewById(R.id.adView);

        }
    }
}
