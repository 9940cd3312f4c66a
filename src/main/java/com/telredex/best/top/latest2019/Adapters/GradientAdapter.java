/*
 * Shows gradient backgrounds from a JSON array in a RecyclerView and opens the text editor with
 * the one chosen. Glide loads each entry's "gradiant" string into its row, with a loading drawable
 * as both placeholder and error image. A tap writes the choice into AppConfig's static fields,
 * starts EditTextActivity, finishes the host activity and dismisses a progress dialog. All of this
 * runs on a worker thread.
 */
package com.telredex.best.top.latest2019.Adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telredex.best.top.latest2019.Activities.EditTextActivity;
import com.telredex.best.top.latest2019.R;
import com.telredex.best.top.latest2019.utils.AppConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class GradientAdapter extends RecyclerView.Adapter<GradientAdapter.GradientViewHolder>{
    ArrayList<Integer> ids;
    JSONArray gradients;
    Context context;
    Activity activity;
    public GradientAdapter(Context c, ArrayList<Integer> i, Activity a,JSONArray g){
        context = c;
        ids = i;
        activity = a;
        gradients = g;

    }
    @Override
    public int getItemCount() {
        // Item count follows the JSON array length.
        return gradients.length();
    }

    @Override
    public GradientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(GradientViewHolder holder, int position) {
        bindGradient(holder, position);
    }

    public void bindGradient(final GradientViewHolder holder,final int position){
        try{
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.loading);
            options.error(R.drawable.loading);
            // If the entry has no "gradiant" string, the JSONException skips the load. The
            // recycled ImageView then keeps whatever it last showed, and the click listener below
            // is still attached.
            Glide.with(context)
                    .applyDefaultRequestOptions(options)
                    .load(gradients.getJSONObject(position).getString("gradiant"))
                    .into(holder.imageView);

        }catch(JSONException e){
            e.printStackTrace();
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shared editor state is set before the editor starts: colorChosen and editBitmap
                // are cleared, and backgroundUrl holds the chosen "gradiant" value.
                AppConfig.colorChosen = false;
                // The dialog is indeterminate and cannot be cancelled by the user; it stays until
                // the worker thread dismisses it.
                final ProgressDialog dialog = ProgressDialog.show(context,"","Loading. Please wait...",true);
                dialog.show();

                // Because position is final, the thread reads the tapped row's entry even if the
                // holder is rebound later.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {


                            AppConfig.editBitmap = null;
                            AppConfig.backgroundUrl = gradients.getJSONObject(position).getString("gradiant");
                            // The editor starts before the host activity finishes, so the editor
                            // is the screen left in view.
                            context.startActivity(new Intent(context, EditTextActivity.class));
                            activity.finish();
                            dialog.dismiss();
                        } catch (Exception e) {
                            dialog.dismiss();
                        }


                    }
                }).start();
            }
        });
    }

    public GradientViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.default_back_layout, parent, false);
        GradientViewHolder holder = new GradientViewHolder(view);
        return holder;
    }
    /**
     * Each row is a single image stretched to fill its view with FIT_XY, without keeping the
     * aspect ratio.
     */
    public class GradientViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;

        public GradientViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgv_backgournd);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }
}
