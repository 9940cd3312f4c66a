/*
 * Binds a JSONArray of app entries to RecyclerView cards, each showing an image loaded by Glide
 * and an app name. The adapter picks up its Context in onCreateViewHolder. onBindViewHolder then
 * uses that Context for Glide, the click handler and error reporting, so binding relies on a
 * holder being created first. Tapping a card opens the app's store page by package name, trying
 * the market: scheme first and falling back to the web address.
 */
package com.telredex.best.top.latest2019.Adapters

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.telredex.best.top.latest2019.R
import com.bumptech.glide.Glide
import org.json.JSONArray
import org.json.JSONException

class AppListAdapter(private val apps: JSONArray) : RecyclerView.Adapter<AppListAdapter.AppViewHolder>() {
    /**
     * Set from the parent view in onCreateViewHolder. Reading it before the first holder exists
     * would throw UninitializedPropertyAccessException.
     */
    lateinit var context : Context
    override fun getItemCount(): Int {
        return apps.length()
    }

    override fun onBindViewHolder(viewholder: AppViewHolder, position: Int) {
        // This lookup sits outside the try, so an entry that is not a JSON object throws out of
        // binding instead of reaching the handlers below.
        val jsonObject = apps.getJSONObject(position)
        try {
            Glide.with(context).load(jsonObject.getString("Image")).into(viewholder.getAppImage())
            viewholder.getAppName().setText(jsonObject.getString("App_Name"))
            viewholder.getCardView().setOnClickListener {
                // The package name is read when the card is tapped, not at bind time. A missing
                // "Package_Name" therefore only shows up on click, outside the surrounding try.
                val id= jsonObject.getString("Package_Name")
                try {
                    context.startActivity(
                        Intent(
                            "android.intent.action.VIEW",
                            Uri.parse("market://details?id=$id")
                        )
                    )
                } catch (e: ActivityNotFoundException) {

                    context.startActivity(
                        Intent(
                            "android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/details?id=$id")
                        )
                    )
                }
            }

        } catch (e: JSONException) {
            org.a.a.a_2.a(context, "Error while Requesting")
        } catch (e: NullPointerException) {
            org.a.a.a_2.a(context, "Error while Requesting")
        } catch (e: IllegalArgumentException) {
            org.a.a.a_2.a(context, "Error while Requesting")
        } catch (e: Exception) {
            // Exception comes last so that it catches whatever the narrower clauses above let
            // through.
            org.a.a.a_2.a(context, "Error while Requesting")
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : AppViewHolder{
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.applayout,parent, false)
 // Assigned on every holder creation, so the field keeps the Context of the most recent parent.
 this.context=parent.context
        return AppViewHolder(view)
    }

    /**
     * Looks up the three child views once per inflated row, so binding only has to fill in their
     * content.
     */
    class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val cardView: CardView = itemView.findViewById(R.id.applistmain)
        private val appImage: ImageView = itemView.findViewById(R.id.appimage)
        private val appName: TextView = itemView.findViewById(R.id.appname)


        public fun getAppName(): TextView {
            return appName;
        }

         fun getCardView(): CardView {
            return cardView;
        }

        fun getAppImage(): ImageView {
            return appImage
        }
    }
}
