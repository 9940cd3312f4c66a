/*
 * Shows a grid or list of image files by path, loading each thumbnail with Glide and opening the
 * text editor when one is tapped. RecyclerView calls onCreateViewHolder and onBindViewHolder,
 * which pass straight to inflateViewHolder and bindImage. The tap handler passes its data through
 * static AppConfig fields rather than intent extras, then finishes the host activity.
 */
package com.telredex.best.top.latest2019.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telredex.best.top.latest2019.Activities.EditTextActivity;
import com.telredex.best.top.latest2019.R;
import com.telredex.best.top.latest2019.utils.AppConfig;

import java.util.ArrayList;

/**
 * List of image file paths; tapping one opens EditTextActivity on that image and closes the
 * current activity.
 */
public class ImageAdapter2 extends RecyclerView.Adapter<ImageAdapter2.ImageViewHolder> {
    /**
     * The activity is kept only so it can be finished after the editor starts; context is used for
     * inflating, Glide and starting the activity.
     */
    Activity activity;
    Context context;
    ArrayList<String> images;
    /**
     * Holds the single ImageView that bindImage fills and whose item view receives the click.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder{
        ImageView image;
        public ImageViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.imgv_backgournd);

        }
    }
    /**
     * The adapter keeps a reference to the list passed in, so its size and order are what
     * getItemCount and bindImage read.
     */
    public ImageAdapter2(Activity activity, Context context, ArrayList<String> paths)
    {
        this.activity = activity;
        this.context = context;
        images= paths;
    }
    @Override
    public int getItemCount() {
        // One row per path, so an empty list shows nothing and is never bound.
        return images.size();
    }
    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup,viewType);
    }

    public ImageViewHolder inflateViewHolder(ViewGroup parent, int viewType)
    {
        // Passing the parent with attachToRoot false lets the layout's size parameters apply while
        // RecyclerView does the attaching itself.
        View v = LayoutInflater.from(context).inflate(R.layout.default_back_layout, parent, false);
        ImageViewHolder viewHolder = new ImageViewHolder(v);
        return  viewHolder;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder viewHolder, final int i) {
        bindImage(viewHolder,i);
    }

    public void bindImage(ImageViewHolder imageViewHolder, final int i)
    {
        // Glide reads the file path directly and loads it into the view, replacing whatever image
        // a recycled holder showed before.
        Glide.with(context).load(images.get(i)).into(imageViewHolder.image);
        // The listener captures the position from bind time, so a tap decodes the path that was at
        // that index when the row was last bound.
        imageViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The decoded image reaches EditTextActivity through AppConfig.editBitmap, so it
                // must be set before the activity starts. decodeFile returns null if the file
                // cannot be decoded.
                AppConfig.colorChosen = false;
                AppConfig.editBitmap = BitmapFactory.decodeFile(images.get(i));
                context.startActivity(new Intent(context,EditTextActivity.class));
                // Finishing after starting the editor removes this screen from the back stack, so
                // Back from the editor does not come back to this list.
                activity.finish();



            }
        });

    }
}
