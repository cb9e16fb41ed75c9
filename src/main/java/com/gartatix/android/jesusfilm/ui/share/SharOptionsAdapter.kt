/*
 * Shows a list of apps, each given as a ResolveInfo, as RecyclerView items with the app's icon and
 * label, both loaded through the supplied PackageManager. Each item is inflated from
 * list_item_share_video using the given context. A tap on an item hands its ResolveInfo to the
 * ShareOptionEvent callback, which decides what happens next.
 */
package com.gartatix.android.jesusfilm.ui.share

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.gartatix.android.jesusfilm.R

class SharOptionsAdapter(
    val context: Context,
    val pm: PackageManager,
    val apps: List<ResolveInfo>,
    val shareOptionEvent: ShareOptionEvent
) :
    RecyclerView.Adapter<SharOptionsAdapter.AppsHolder>() {

    inner class AppsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val appIcon: AppCompatImageView = itemView.findViewById(R.id.appIcon)
        private val appName: TextView = itemView.findViewById(R.id.appName)

        fun bind(resolveInfo: ResolveInfo?, position: Int) {
            appIcon.setImageDrawable(resolveInfo?.loadIcon(pm))
            appName.text = resolveInfo?.loadLabel(pm)
            // The listener is replaced on every bind, so a recycled view reports the app it
            // currently shows rather than one it showed before.
            itemView.setOnClickListener {
                resolveInfo?.let { shareOptionEvent.onShareOptionClicked(it) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppsHolder =
        AppsHolder(
            LayoutInflater.from(context).inflate(
                R.layout.list_item_share_video,
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: AppsHolder, position: Int) {
        holder.bind(apps.get(position), position)
    }

    override fun getItemCount(): Int = apps.size
}
