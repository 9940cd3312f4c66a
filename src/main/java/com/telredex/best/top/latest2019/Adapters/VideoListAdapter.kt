/*
 * Shows a list of local files as image rows in a RecyclerView, each with a delete button, a share
 * button and an occasional banner ad. createHolder inflates the row and stores the parent's
 * context, which bindVideo then uses for Glide, the "ads" preference, the confirm dialog and the
 * share chooser, so a holder must be created before any bind. Confirming a delete removes the file
 * from disk, drops it from videoFiles and refreshes every row.
 */
package com.telredex.best.top.latest2019.Adapters

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.telredex.best.top.latest2019.R
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import java.io.File

/**
 * The list is held by reference and shrinks when a row is deleted, so getItemCount always reports
 * its current size.
 */
class VideoListAdapter(val videoFiles: ArrayList<File>): RecyclerView.Adapter<VideoListAdapter.VideoViewHolder>() {
    /**
     * Assigned in createHolder from the parent view; any use before the first holder is created
     * throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    lateinit var sharedPreferences: SharedPreferences



    override fun getItemCount(): Int {
        return videoFiles.size
    }

    override fun onCreateViewHolder(parent: ViewGroup,viewType:Int): VideoViewHolder {
        return createHolder(parent,viewType)
    }

    override fun onBindViewHolder(holder: VideoViewHolder,position: Int) {
        bindVideo(holder,position)
    }

    /**
     * Re-read from preferences on every bind, so a change to the "ads" flag applies to the next
     * rows bound without rebuilding the adapter.
     */
    private var adsEnabled: Boolean = false
    /**
     * Built once and reused for every banner load.
     */
    private val adRequest = AdRequest.Builder().build()

    fun bindVideo(holder: VideoViewHolder,position: Int){
        val file = videoFiles[position]
        Glide.with(context).load(file.toString()).into(holder.videoView)
         sharedPreferences = context.getSharedPreferences("ads", Context.MODE_PRIVATE)
         adsEnabled = sharedPreferences.getBoolean("ads", false)
        // Show a banner on every eighth item when ads are enabled
        if ((position + 1) % 8 == 0 && adsEnabled == true) {
            // Position 7 (the eighth row) gives (7 + 1) % 8 == 0, so positions 7, 15, 23 and so on
            // can show a banner, while positions 0 to 6 never do.
            holder.adView.setVisibility(View.VISIBLE)
            holder.adView.loadAd(adRequest)
        } else {
            // Holders are recycled, so the banner must be hidden explicitly or one loaded for an
            // earlier row would stay visible here.
            holder.adView.setVisibility(View.GONE)
        }

        // Each bind replaces the previous click listener, so a recycled holder acts on the
        // position it was last bound to.
        holder.deleteButton.setOnClickListener{
            val listener = DialogInterface.OnClickListener { _, which ->
                when (which) {

                    DialogInterface.BUTTON_POSITIVE -> {
                        // The file is deleted on disk before its entry is removed from the list;
                        // the row is removed whatever delete returns.
                        File(videoFiles[position].toString()).delete()
                        videoFiles.removeAt(position)
                        // A full refresh rebinds every row, which re-attaches the listeners with
                        // the shifted positions.
                        notifyDataSetChanged()
                        Toast.makeText(context, "Video Deleted", Toast.LENGTH_SHORT).show()
                    }

                    // "No" only closes the dialog.
                    DialogInterface.BUTTON_NEGATIVE -> { }
                }
            }

            AlertDialog.Builder(context)
                    .setMessage("Are you sure?")
                    .setPositiveButton("Yes", listener)
                    .setNegativeButton("No", listener)
                    .show()
        }


        holder.shareImage.setOnClickListener {
            // The share sends the file as a stream extra plus a text extra, wrapped in a chooser
            // so the user picks the target app.
            val uri = Uri.fromFile(videoFiles[position])
            val share = Intent(Intent.ACTION_SEND)
            share.type = "image/*"
            share.putExtra(Intent.EXTRA_TEXT, "Share from  https://play.google.com/store/apps/details?id=com.example.sampleapp")
            share.putExtra(Intent.EXTRA_STREAM, uri)
            context.startActivity(Intent.createChooser(share, "Share via"))
        }
    }

    fun createHolder(parent: ViewGroup,viewType:Int): VideoViewHolder{
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.downloadlist_images,parent,false)

        context = parent.context


        return VideoViewHolder(v)
    }

    /**
     * Looks up the row's views once per holder so binds avoid repeated findViewById calls.
     */
    class VideoViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val videoView = itemView.findViewById(R.id.video_view) as ImageView
        val titleView = itemView.findViewById(R.id.videotitle) as TextView
        val deleteButton = itemView.findViewById(R.id.whatsapp_share) as ImageView
        val adView: AdView = itemView.findViewById(R.id.adView)

        var shareImage = itemView.findViewById(R.id.imageshare_share) as ImageView
    }
}
