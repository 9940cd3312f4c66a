/*
 * Lists background images from a JSON array and hands the chosen one to the text editor. For every
 * row Glide loads the entry's "img" string, with a loading drawable as placeholder and error
 * image. Tapping a row clears the colour flag and shows a blocking progress dialog. A worker
 * thread then stores the image string in AppConfig.backgroundUrl, starts EditTextActivity,
 * finishes the host activity and dismisses the dialog.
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

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder>{
    Context context;
  Activity activity;
    ArrayList<Integer> ids;
    JSONArray images;
    public  ImageAdapter(Activity a,Context c,ArrayList<Integer> i,JSONArray ims){
       activity = a;
        context = c;
        ids = i;
        images = ims;
    }
    @Override
    public int getItemCount() {
        // One row per element of the JSON array.
        return images.length();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        bindImage(holder, position);
    }

    public void bindImage(final ImageViewHolder holder,final int position){
        try{
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.loading);
            options.error(R.drawable.loading);
            // A missing "img" key raises JSONException, so no load is started and the row keeps
            // its previous picture; tapping that row still runs the click handler.
            Glide.with(context)
                    .applyDefaultRequestOptions(options)
                    .load(images.getJSONObject(position).getString("img"))
                    .into(holder.imageView);

        }catch(JSONException e){
            e.printStackTrace();
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shared editor state is set before the editor starts: colorChosen and editBitmap
                // are cleared, and backgroundUrl holds the chosen "img" value.
                AppConfig.colorChosen = false;
                // show with indeterminate set produces a dialog the user cannot cancel; only the
                // thread below closes it.
                final ProgressDialog dialog = ProgressDialog.show(context,"","Loading. Please wait...",true);
                dialog.show();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // editBitmap is cleared so the editor takes the background from
                            // backgroundUrl.
                            AppConfig.editBitmap = null;
                            AppConfig.backgroundUrl = images.getJSONObject(position).getString("img");
                            // startActivity runs before activity.finish, so the editor replaces
                            // this screen instead of the app going back a step.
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

    public ImageViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.default_back_layout, parent, false);
        ImageViewHolder holder = new ImageViewHolder(view);
        return holder;
    }
    /**
     * Looks up the row's image once and sets FIT_XY so the picture fills the cell.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgv_backgournd);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }
}
