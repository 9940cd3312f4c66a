/*
 * Shows one image per element of a JSON array and opens ListSingleActivity for the tapped element.
 * Each element must be an object holding "Image_url", "url" and "name" strings, or
 * getJSONObject/getString throws JSONException during bind or click. createHolder stores the
 * parent's context, which bindIcon needs for Glide and for starting the activity, so holders must
 * be created before binding.
 */
package com.telredex.best.top.latest2019.fragments

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.telredex.best.top.latest2019.Adapters.ListSingleActivity
import com.telredex.best.top.latest2019.R
import com.bumptech.glide.Glide
import org.json.JSONArray

/**
 * The count is the array length; nothing here adds to or removes from the array.
 */
class IconListAdapter(val imageList: JSONArray): RecyclerView.Adapter<IconListAdapter.IconViewHolder>() {
    lateinit var context: Context

    override fun getItemCount(): Int {
        return imageList.length()
    }

    override fun onCreateViewHolder(parent: ViewGroup,viewType:Int): IconViewHolder {
        return createHolder(parent,viewType)
    }

    override fun onBindViewHolder(holder: IconViewHolder,position: Int) {
        bindIcon(holder,position)
    }


    fun bindIcon(holder: IconViewHolder,position: Int){
        // Only the image address is read at bind time; the other fields are read when the image is
        // tapped.
        val imageUrl:String = imageList.getJSONObject(position).getString("Image_url")

        Glide.with(context).load(imageUrl).into(holder.mainImage)

        holder.mainImage.setOnClickListener{
            val intent = Intent(context,ListSingleActivity::class.java)
            // "url" and "name" are looked up again from the array at the bound position and passed
            // as extras under the same keys.
            intent.putExtra("url", imageList.getJSONObject(position).getString("url"))
            intent.putExtra("name", imageList.getJSONObject(position).getString("name"))
            context.startActivity(intent)
        }
    }

    fun createHolder(parent: ViewGroup,viewType:Int): IconViewHolder{
        val v = LayoutInflater.from(parent.context).inflate(R.layout.iconsetter,parent,false)
        // Overwritten by each new holder; every holder comes from the same RecyclerView, so the
        // parent's context is the same each time.
        this.context = parent.context
        return IconViewHolder(v)
    }

    class IconViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val mainImage = itemView.findViewById(R.id.mainmage) as ImageView
    }
}
