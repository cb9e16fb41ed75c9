// Stands in for the device's Wi-Fi Direct radio (android.net.wifi.p2p.WifiP2pManager), on top of
// Robolectric's own shadow, which already answers connect, removeGroup and requestConnectionInfo.
// Devices meet through files in one folder (the "air"), so two app instances on this machine, even
// in two JVMs, find each other, and the group owner's address is this machine's loopback.
package com.gartatix.android.jesusfilm

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.p2p.WifiP2pConfig
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pDeviceList
import android.net.wifi.p2p.WifiP2pInfo
import android.net.wifi.p2p.WifiP2pManager
import android.os.Handler
import android.os.Looper
import java.io.File
import java.net.InetAddress
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiP2pManager

/**
 * Each activity that opens a channel is one device, named by `-Dp2p.device` ("Phone" by default;
 * a second device in the same process gets " 2" added). A discovering device shows in the others'
 * peer lists. The device that is invited becomes group owner at once; the inviting device joins as
 * client a second after the owner has asked for its connection info, as a phone joins a group that
 * is already up.
 */
@Implements(WifiP2pManager::class)
class WifiDirectRadio : ShadowWifiP2pManager() {

    /**
     * One simulated radio per Context. Its address is also the stem of the files it uses in the
     * air folder (.peer, .invite, .joined), so other devices, even in other JVMs, reach it by
     * address alone.
     */
    private class Device(val address: String, var name: String, val context: Context) {
        /**
         * Every channel opened from this device's context. device(channel) finds a device by
         * searching these lists, and connected sets connection info on each one.
         */
        val channels = ArrayList<WifiP2pManager.Channel>()
        var discovering = false
        var peers = emptyList<WifiP2pDevice>()
        /**
         * The address read from this device's .invite file. It is non-null only on the group
         * owner, between taking the invite and writing the joiner's .joined file.
         */
        var joiner: String? = null
        /**
         * 0 means the owner has not yet asked for connection info while holding a joiner. step
         * releases the joiner only once this is set and at least 1000 ms old.
         */
        var ownerAskedAt = 0L

        /**
         * Builds a new snapshot on each call, so a rename shows in the next broadcast.
         */
        fun self() = WifiP2pDevice().also {
            it.deviceName = name
            it.deviceAddress = address
            it.status = WifiP2pDevice.AVAILABLE
        }
    }

    @Implementation
    override fun initialize(context: Context, looper: Looper, listener: WifiP2pManager.ChannelListener?): WifiP2pManager.Channel {
        val channel = super.initialize(context, looper, listener)
        // A different application object means a new test began in this JVM. forget clears the
        // devices, their air files and the tick flag before the new device is added.
        if (app !== RuntimeEnvironment.getApplication()) forget()
        // getOrPut makes a second channel from the same context reuse the same device.
        val device = devices.getOrPut(context) {
            val base = System.getProperty("p2p.device", "Phone")
            val pid = ProcessHandle.current().pid()
            // Example: pid 0x1234 as the first device gives the parts 2, 0, 0, 0x12, 0x34, 1, each
            // masked to a byte, which joins to 02:00:00:12:34:01. The pid bytes keep JVMs apart;
            // the count keeps devices in one process apart.
            val address = (listOf(2L, pid shr 24, pid shr 16, pid shr 8, pid) + (devices.size + 1L))
                .joinToString(":") { "%02x".format(it and 0xff) }
            // The first device gets the base name, and the next one in this process gets e.g.
            // "Phone 2".
            Device(address, if (devices.isEmpty()) base else "$base ${devices.size + 1}", context)
        }
        device.channels += channel
        // What a phone's radio announces to a receiver as soon as it is registered.
        main.post {
            deliver(device, Intent(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION)
                .putExtra(WifiP2pManager.EXTRA_WIFI_STATE, WifiP2pManager.WIFI_P2P_STATE_ENABLED))
            deliver(device, Intent(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION)
                .putExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE, device.self()))
        }
        // Starts the shared 200 ms loop only once; later calls return at once because ticking is
        // already set.
        tick()
        return channel
    }

    @Implementation
    fun discoverPeers(channel: WifiP2pManager.Channel, listener: WifiP2pManager.ActionListener?) {
        // Only the flag is set here. The .peer file is written, and peers are gathered, on the
        // next step, within about 200 ms.
        device(channel).discovering = true
        main.post { listener?.onSuccess() }
    }

    @Implementation
    fun stopPeerDiscovery(channel: WifiP2pManager.Channel, listener: WifiP2pManager.ActionListener?) {
        // Deleting the .peer file drops this device from the others' lists at once, rather than
        // after the 2000 ms age limit.
        device(channel).let { it.discovering = false; File(air, it.address + ".peer").delete() }
        main.post { listener?.onSuccess() }
    }

    @Implementation
    fun requestPeers(channel: WifiP2pManager.Channel, listener: WifiP2pManager.PeerListListener?) {
        val peers = ArrayList(device(channel).peers)
        main.post { listener?.onPeersAvailable(WifiP2pDeviceList(peers)) }
    }

    @Implementation
    override fun connect(channel: WifiP2pManager.Channel, config: WifiP2pConfig, listener: WifiP2pManager.ActionListener?) {
        // The file is named after the invited device and holds the inviter's address. The invited
        // device's step makes itself owner, while the inviter learns of the group only later,
        // through its .joined file.
        File(air, config.deviceAddress + ".invite").writeText(device(channel).address)
        super.connect(channel, config, listener)
    }

    @Implementation
    override fun requestConnectionInfo(channel: WifiP2pManager.Channel, listener: WifiP2pManager.ConnectionInfoListener?) {
        // Only the first request while a joiner is pending stamps the time, so later requests do
        // not push back the 1000 ms wait.
        device(channel).let { if (it.joiner != null && it.ownerAskedAt == 0L) it.ownerAskedAt = System.currentTimeMillis() }
        super.requestConnectionInfo(channel, listener)
    }

    @Implementation
    override fun removeGroup(channel: WifiP2pManager.Channel, listener: WifiP2pManager.ActionListener?) {
        // Clears the info on this device's own channels only, so later requests report no group
        // here; the peer keeps its info.
        device(channel).channels.forEach { setConnectionInfo(it, WifiP2pInfo()) }
        super.removeGroup(channel, listener)
    }

    @Implementation
    fun setDeviceName(channel: WifiP2pManager.Channel, name: String, listener: WifiP2pManager.ActionListener?) {
        val device = device(channel)
        // The change broadcast goes out only for a new name; the listener succeeds either way.
        val changed = device.name != name
        device.name = name
        main.post {
            listener?.onSuccess()
            if (changed) deliver(device, Intent(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION)
                .putExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE, device.self()))
        }
    }

    @Implementation
    fun deletePersistentGroup(channel: WifiP2pManager.Channel, netId: Int, listener: WifiP2pManager.ActionListener?) {
        main.post { listener?.onSuccess() }
    }

    /**
     * Throws NoSuchElementException for a channel that no initialize through this shadow returned.
     */
    private fun device(channel: WifiP2pManager.Channel) = devices.values.first { channel in it.channels }

    companion object {
        /**
         * Shared by every shadow instance in the process. Insertion order fixes the order in which
         * step visits the devices, and the size gives the next address suffix.
         */
        private val devices = LinkedHashMap<Context, Device>()
        /**
         * The folder comes from -Dp2p.air. mkdirs runs on each access, so a removed folder is
         * created again.
         */
        private val air get() = File(System.getProperty("p2p.air", "target/p2p-air")).apply { mkdirs() }
        /**
         * Everything posted runs only when a test idles the main looper, for example through
         * idleUntil.
         */
        private val main get() = Handler(Looper.getMainLooper())
        private var ticking = false
        private var app: Context? = null

        /** Every 200 ms: announce, look for peers, and answer invitations through the air. */
        private fun tick() {
            if (ticking) return
            ticking = true
            main.postDelayed(object : Runnable {
                override fun run() {
                    devices.values.forEach { step(it) }
                    main.postDelayed(this, 200)
                }
            }, 200)
        }

        /**
         * Handshake, traced: A connects to B and writes B.invite. B takes it, stores A as joiner
         * and becomes owner. When B's app first asks for connection info, the time is stamped, and
         * 1000 ms later B writes A.joined. A's next step then joins A as client.
         */
        private fun step(device: Device) {
            val now = System.currentTimeMillis()
            if (device.discovering) {
                File(air, device.address + ".peer").writeText(device.name)
                // Peers are the .peer files written in the last 2000 ms, minus this device's own.
                // A device that stops writing drops out after 2 seconds. Sorting by address keeps
                // the comparison below stable.
                val peers = air.listFiles { f -> f.name.endsWith(".peer") && now - f.lastModified() < 2000 }!!
                    .map { it.name.removeSuffix(".peer") }.filter { it != device.address }.sorted()
                    .map { address -> WifiP2pDevice().also {
                        it.deviceAddress = address
                        // The file holds the name. If the file vanishes between listing and
                        // reading it, the address stands as the name.
                        it.deviceName = runCatching { File(air, "$address.peer").readText() }.getOrDefault(address)
                        it.status = WifiP2pDevice.AVAILABLE
                    } }
                // Comparing address and name pairs sends PEERS_CHANGED only on a real change, not
                // every 200 ms.
                if (peers.map { it.deviceAddress to it.deviceName } != device.peers.map { it.deviceAddress to it.deviceName }) {
                    device.peers = peers
                    deliver(device, Intent(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION))
                }
            }
            val invite = File(air, device.address + ".invite")
            if (invite.exists()) {
                // Deleting the invite right after reading it means it is taken once.
                device.joiner = invite.readText()
                invite.delete()
                connected(device, owner = true)
            }
            if (device.joiner != null && device.ownerAskedAt != 0L && now - device.ownerAskedAt >= 1000) {
                File(air, device.joiner + ".joined").writeText(device.address)
                device.joiner = null
            }
            val joined = File(air, device.address + ".joined")
            if (joined.exists()) {
                joined.delete()
                connected(device, owner = false)
            }
        }

        private fun connected(device: Device, owner: Boolean) {
            // Owner and client both get the loopback address, so the client connects to this
            // machine.
            val info = WifiP2pInfo().apply {
                groupFormed = true
                isGroupOwner = owner
                groupOwnerAddress = InetAddress.getLoopbackAddress()
            }
            // Setting the info on the application's manager shadow makes later
            // requestConnectionInfo calls answer with it.
            device.channels.forEach { shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiP2pManager::class.java)).setConnectionInfo(it, info) }
            val network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI_P2P, 0, true, NetworkInfo.State.CONNECTED)
            deliver(device, Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
                .putExtra(WifiP2pManager.EXTRA_NETWORK_INFO, network))
        }

        /** Hands the intent to each receiver that this device's activity registered for it, once. */
        private fun deliver(device: Device, intent: Intent) {
            // Walks the ContextWrapper chain from the device's context down through its base
            // contexts, so a receiver registered through any of them matches.
            val contexts = generateSequence(device.context) { (it as? ContextWrapper)?.baseContext }.toSet()
            shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers
                .filter { it.context in contexts && it.intentFilter.hasAction(intent.action) }
                .map { it.broadcastReceiver }.distinct()
                .forEach { it.onReceive(device.context, intent) }
        }

        /** A new test is a new process: the devices of the last one are switched off. */
        private fun forget() {
            // Deletes only the files of devices this process knew; files of other JVMs stay in the
            // air.
            devices.values.forEach { d -> listOf(".peer", ".invite", ".joined").forEach { File(air, d.address + it).delete() } }
            devices.clear()
            // Clearing the flag lets the next initialize start a new loop on the new test's main
            // looper.
            ticking = false
            app = RuntimeEnvironment.getApplication()
        }
    }
}
