/*
 * Shows a list of Wi-Fi Direct peers as RecyclerView rows, each with the peer's sanitized name and
 * drawable, and passes a tapped peer to the P2pActions callback. Views are inflated once per
 * holder and filled again at each bind. Each bind turns the row back on, and a tap turns it off,
 * so one row sends one selection until it is bound again.
 */
package com.gartatix.android.jesusfilm.ui.p2p

import android.net.wifi.p2p.WifiP2pDevice
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.p2p.P2pActions
import com.gartatix.android.jesusfilm.p2p.drawable
import com.gartatix.android.jesusfilm.p2p.sanitizedName

class P2pPeerListAdapter(
    private val deviceList: List<WifiP2pDevice>,
    val p2pActions: P2pActions
) : RecyclerView.Adapter<P2pPeerListAdapter.P2PPeerListHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        P2PPeerListHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.list_item_p2p_device, parent, false)
        )

    override fun getItemCount() = deviceList.size

    override fun onBindViewHolder(holder: P2PPeerListHolder, position: Int) {
        val wifiP2pDevice = deviceList[position]
        holder.peerName.text = wifiP2pDevice.sanitizedName()
        holder.peerImage.setImageDrawable(wifiP2pDevice.drawable)
        // Holders are reused for other positions, so a row turned off by an earlier tap must be
        // turned back on here or it stays unclickable.
        holder.itemView.isEnabled = true
        holder.itemView.setOnClickListener{
            holder.itemView.isEnabled=false                             //disable clicking of the view, or button
            p2pActions.onWifiP2pDeviceSelected(deviceList[position])
        }

    }


    class P2PPeerListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both views are looked up once, when the holder is created, so binding a row does not
         * search the view tree again.
         */
        val peerName: TextView = itemView.findViewById(R.id.peerName) as TextView
        val peerImage: ImageView = itemView.findViewById(R.id.peerImage) as ImageView
    }
}
