package com.gartatix.android.jesusfilm.ui.p2p

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.net.wifi.WpsInfo
import android.net.wifi.p2p.WifiP2pConfig
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pDeviceList
import android.net.wifi.p2p.WifiP2pManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.format.Formatter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent
import com.gartatix.android.jesusfilm.analytics.AnalyticsTracker
import com.gartatix.android.jesusfilm.database.download.Download
import com.gartatix.android.jesusfilm.databinding.FragmentP2pSendBinding
import com.gartatix.android.jesusfilm.p2p.P2pActions
import com.gartatix.android.jesusfilm.p2p.P2pDeviceNameChangeListener
import com.gartatix.android.jesusfilm.p2p.P2pUtil
import com.gartatix.android.jesusfilm.p2p.drawable
import com.gartatix.android.jesusfilm.p2p.sanitizedName
import com.gartatix.android.jesusfilm.service.WiFiDirectBroadcastReceiver
import com.gartatix.android.jesusfilm.ui.p2p.notification.NotificationType
import com.gartatix.android.jesusfilm.ui.p2p.notification.P2pNotifier
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Bottom sheet that sends a downloaded film to a nearby device over Wi-Fi Direct. It also receives
 * the Wi-Fi Direct callbacks as P2pActions and forwards each one into the view model's LiveData.
 * The observers declared below then redraw the sheet, mostly by showing one of six containers
 * through changeCurrentContainer.
 */
class P2pSendFragment : BottomSheetDialogFragment(),
    P2pActions {

    /**
     * Assigned in onViewCreated before handleArgs, so every observer and P2pActions callback can
     * assume it is set.
     */
    internal lateinit var viewModel: P2pSendViewModel

    private var _binding: FragmentP2pSendBinding? = null
    /**
     * Valid from onCreateView until onDestroy clears _binding; any access outside that window
     * throws from checkNotNull.
     */
    internal val binding get() = checkNotNull(_binding)

    /**
     * Both stay null until the startDiscovery observer runs, which needs location permission and
     * GPS to have been confirmed first.
     */
    var channel: WifiP2pManager.Channel? = null
    var receiver: BroadcastReceiver? = null
    var p2pNotifier: P2pNotifier? = null
    /**
     * Set after a denial so that the permission request is not shown again on every onResume. The
     * permission dialog itself pauses and resumes the fragment, so without this flag
     * checkPermission would prompt in a loop.
     */
    private var locationDenied = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME drops the dialog frame; the dim behind the sheet is applied again in
        // onResume.
        setStyle(STYLE_NO_FRAME, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentP2pSendBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Tears down the Wi-Fi Direct session and the send notification however the sheet is
        // closed.
        P2pUtil.stopP2p(manager, channel)
        p2pNotifier?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created before any observer is registered, so listenSend and the connection listener can
        // use it.
        p2pNotifier = P2pNotifier(requireActivity())

        // Back presses and touches outside do not close the sheet; only the close button, dismiss
        // calls and navigation do.
        isCancelable = false
        binding.close.setOnClickListener { dismiss() }
        binding.openLocation.setOnClickListener {
            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
        // On Android Q and above, apps can no longer toggle Wi-Fi directly, so the connectivity
        // panel is opened for the user. Below Q, Wi-Fi is switched on when it is disabled, or
        // turned off and back on when it is already enabled, which restarts the radio.
        binding.fixDiscovery.setOnClickListener {
            val wifiMan = requireActivity().applicationContext
                ?.getSystemService(Context.WIFI_SERVICE) as WifiManager

            if (wifiMan.wifiState == WifiManager.WIFI_STATE_DISABLED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val panelIntent = Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY)
                    startActivityForResult(panelIntent, 0)
                } else {
                    @Suppress("DEPRECATION")
                    wifiMan.isWifiEnabled = true
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Toast.makeText(
                        requireContext(),
                        R.string.p2p_share_error_fix_toast,
                        Toast.LENGTH_SHORT
                    ).show()
                    val panelIntent = Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY)
                    startActivityForResult(panelIntent, 0)
                } else {
                    @Suppress("DEPRECATION")
                    wifiMan.isWifiEnabled = false

                    @Suppress("DEPRECATION")
                    wifiMan.isWifiEnabled = true
                }
            }
        }
        // The "turn Wi-Fi on" button reuses the fix-discovery logic rather than duplicating it.
        binding.turnWiFiOn.setOnClickListener { binding.fixDiscovery.callOnClick() }

        // The view model must exist before handleArgs feeds it the navigation arguments and
        // attaches the observers.
        initViewModel()
        handleArgs()
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this)[P2pSendViewModel::class.java]
    }

    private fun handleArgs() {
        val args: P2pSendFragmentArgs by navArgs()
        // Arguments are set before the observers are attached, so downloadInfo can resolve against
        // the chosen media.
        viewModel.setMediaComponentAndLanguage(args.mediaComponent, args.mediaLanguage)
        viewModel.downloadInfo.observe(viewLifecycleOwner, listenDownloadInfo)
        viewModel.p2pActionWifiDirectEnabled.observe(viewLifecycleOwner, listenWifiDirectEnabled)
        viewModel.p2pActionDiscoverStart.observe(viewLifecycleOwner, listenDiscoverStart)
        viewModel.p2pActionDevicesDiscover.observe(viewLifecycleOwner, listenDevicesDiscover)
        viewModel.p2pActionDeviceSelected.observe(viewLifecycleOwner, listenDeviceSelected)
        viewModel.p2pActionThisDevice.observe(viewLifecycleOwner, listenThisDevice)
    }

    /**
     * Runs on every return to the sheet, including after the permission dialog or the settings
     * screens close. Each pass re-checks permission and GPS.
     */
    override fun onResume() {
        super.onResume()
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog?.window?.setDimAmount(0.5f)

        checkPermission()

        // Only re-registers while no transfer is running. The receiver is null until
        // startDiscovery runs, so the first registration is left to startDiscovery.
        receiver?.let {
            if (viewModel.sendViewState.value?.inProgress != true) {
                @Suppress("DEPRECATION")
                activity?.registerReceiver(it, intentFilter)
            }
        }
    }

    /**
     * Mirrors onResume. While a transfer is in progress the receiver stays registered so the
     * connection keeps being tracked in the background.
     */
    override fun onPause() {
        super.onPause()
        receiver?.let {
            if (viewModel.sendViewState.value?.inProgress != true) {
                activity?.unregisterReceiver(it)
            }
        }
    }

    /**
     * Called from checkGps on each successful resume. LiveData ignores a second observe call with
     * the same observer and owner, so repeated calls add no duplicates.
     */
    private fun startP2pListeners() {
        viewModel.downloadInfo.observe(viewLifecycleOwner, startDiscovery)
        viewModel.sendViewState.observe(viewLifecycleOwner, listenSend)
    }

    //region P2pActions

    override fun onDevicesDiscover(peers: WifiP2pDeviceList?) {
        viewModel.p2pActionDevicesDiscover.postValue(peers)
    }

    override fun onDiscoverStart(success: Boolean, retryAction: Runnable) {
        viewModel.p2pActionDiscoverStart.postValue(Pair(success, retryAction))
    }

    override fun onWifiDirectEnabled(enabled: Boolean) {
        viewModel.p2pActionWifiDirectEnabled.postValue(enabled)
    }

    /**
     * Logs the send analytics event with the current media before handing the tapped device to
     * listenDeviceSelected.
     */
    override fun onWifiP2pDeviceSelected(wifiP2pDevice: WifiP2pDevice) {
        activity?.application?.let {
            AnalyticsTracker.getInstance(it).p2pEvent(
                AnalyticEvent.EVENT_ID_P2P_SHARE_SEND,
                "sender",
                viewModel.mediaComponent.value,
                viewModel.mediaLanguage.value
            )
        }
        viewModel.p2pActionDeviceSelected.postValue(wifiP2pDevice)
    }

    override fun onThisDevice(thisDevice: WifiP2pDevice?) {
        viewModel.p2pActionThisDevice.postValue(thisDevice)
    }
    //endregion

    //region Listeners
    private val startDiscovery = Observer<Download?> { download ->
        if (download == null) {
            dismiss()
            Toast.makeText(requireContext(), getString(R.string.p2p_share_download_not_available), Toast.LENGTH_SHORT).show()
            return@Observer
        }

        changeCurrentContainer(binding.progressContainer)

        val file = File(download.downloadPathAndFilename)
        val fileSize = file.length()
        binding.filmTitle.text = viewModel.mediaComponent.value?.metadata?.title ?: ""
        binding.filmSize.text = Formatter.formatShortFileSize(requireContext(), fileSize)

        // Called through the broadcast receiver once a connection changes. It starts a transfer
        // only when transport details exist and a group has formed. When this device is not the
        // group owner it acts as the client and connects to the group owner's address.
        val connectionInfoListener = WifiP2pManager.ConnectionInfoListener { info ->
            lifecycleScope.launch {
                val filePath = viewModel.getFile()

                val transportDetails = viewModel.getTransportDetail()
                if (transportDetails != null && info.groupFormed) {
                    val senderPeer = viewModel.getP2pSender(
                        File(filePath),
                        transportDetails,
                        !info.isGroupOwner,
                        info.groupOwnerAddress.hostAddress
                    )
                    // Starting the send drives sendViewState, which listenSend renders into
                    // progress UI and notifications.
                    viewModel.send(senderPeer)

                    p2pNotifier?.initNotification(
                        transportDetails.mediaComponent.metadata.title,
                        NotificationType.SEND
                    )

                    activity?.application?.let {
                        AnalyticsTracker.getInstance(it).p2pEvent(
                            AnalyticEvent.EVENT_ID_P2P_STARTED,
                            "sender",
                            viewModel.mediaComponent.value,
                            viewModel.mediaLanguage.value
                        )
                    }
                } else {
                    Toast.makeText(
                        requireContext(),
                        R.string.p2p_error,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }

        // Handler() takes the looper of the current thread. Observers run on the main thread, so
        // channel callbacks arrive on the main looper.
        channel = manager?.initialize(requireContext(), Handler().looper, null)

        val localChannel = channel
        val localManager = manager
        if (localChannel != null && localManager != null) {
            receiver = WiFiDirectBroadcastReceiver(
                localManager,
                localChannel,
                this@P2pSendFragment,
                connectionInfoListener
            )
        }

        // Registration failures are logged instead of thrown, leaving the sheet open in its
        // progress state.
        try {
            @Suppress("DEPRECATION")
            receiver?.let { mReceiver -> activity?.registerReceiver(mReceiver, intentFilter) }
        } catch (e: Exception) {
            Log.e("P2pSendViewModel", e.message ?: "")
        }
    }

    /**
     * When Wi-Fi Direct is off, the enable-Wi-Fi container is shown. When it is on, the scanning
     * progress is shown and the retry button is hidden until a scan reports no peers.
     */
    private val listenWifiDirectEnabled = Observer<Boolean> { wifiDirectEnabled ->
        binding.peersList.visibility = View.GONE
        if (!wifiDirectEnabled) {
            changeCurrentContainer(binding.enableWiFiContainer)
        } else {
            changeCurrentContainer(binding.progressContainer)
            binding.tryScanning.visibility = View.GONE
            binding.progressText.setText(R.string.p2p_scanning)
        }
    }

    /**
     * first is whether discovery started and second is its retry action. The retry button is
     * rebound on each emission so it always runs the newest retry action.
     */
    private val listenDiscoverStart = Observer<Pair<Boolean, Runnable>> { pair ->
        binding.peersList.visibility = View.GONE
        binding.tryScanning.visibility = View.GONE
        if (pair.first) {
            changeCurrentContainer(binding.progressContainer)
            binding.progressText.setText(R.string.p2p_scanning)
            binding.progress.visibility = View.VISIBLE
        } else {
            binding.progressText.text = ""
            binding.progress.visibility = View.GONE
            changeCurrentContainer(binding.errorContainer)
        }
        binding.tryScanning.setOnClickListener { pair.second.run() }
    }

    /**
     * Builds a new adapter for each peer update and passes it this fragment as its P2pActions. A
     * null list is treated as empty, which shows "no device found" and the retry button.
     */
    private val listenDevicesDiscover = Observer<WifiP2pDeviceList?> { list ->
        binding.peersList.visibility = View.VISIBLE
        binding.errorContainer.visibility = View.GONE
        binding.progressContainer.visibility = View.GONE
        val peers = list?.deviceList?.toMutableList() ?: mutableListOf()
        val adapter = P2pPeerListAdapter(peers, this)
        binding.peersList.adapter = adapter
        binding.peersList.layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.HORIZONTAL,
            false
        )
        adapter.notifyDataSetChanged()
        if (peers.isNotEmpty()) {
            binding.progressText.text = ""
        } else {
            binding.progressText.text = getString(R.string.p2p_no_device_found)
            binding.tryScanning.visibility = View.VISIBLE
        }
    }

    /**
     * Connects using push-button WPS. onSuccess only switches the UI to the sending view; the
     * transfer itself starts later in connectionInfoListener, once the group has formed.
     */
    private val listenDeviceSelected = Observer<WifiP2pDevice> { device ->
        val config = WifiP2pConfig().apply {
            deviceAddress = device.deviceAddress
            wps.setup = WpsInfo.PBC
        }

        manager?.connect(channel, config, object : WifiP2pManager.ActionListener {
            override fun onSuccess() {
                binding.progressText.setText(R.string.p2p_connected)
                binding.userImageCurrent.setImageDrawable(device.drawable)
                binding.sendPeerName.text = device.deviceName
                changeCurrentContainer(binding.sendingContainer)
            }

            override fun onFailure(reason: Int) {
                binding.progressText.setText(R.string.p2p_connection_error)
            }
        })
    }

    /**
     * Makes sure the local device name carries P2pUtil.JF_DEVICE_NAME_PREFIX. The startsWith check
     * keeps the prefix from piling up on repeated events: "Pixel" becomes the prefix plus "Pixel",
     * and an already-prefixed name is left as it is.
     */
    private val listenThisDevice = Observer<WifiP2pDevice?> { device ->
        device?.let {
            val deviceName = it.sanitizedName()
            val jfPrefixDeviceName = if (!deviceName.startsWith(P2pUtil.JF_DEVICE_NAME_PREFIX)) {
                "${P2pUtil.JF_DEVICE_NAME_PREFIX}${deviceName}"
            } else {
                deviceName
            }
            P2pUtil.setDeviceName(
                jfPrefixDeviceName,
                manager,
                channel,
                object : P2pDeviceNameChangeListener {
                    override fun onFinished(success: Boolean) {
                        // The avatar is updated whether or not the rename succeeded.
                        binding.profileImage?.setImageDrawable(it.drawable)
                    }
                }
            )
        }
    }

    /**
     * Every state update goes to the notification first. The three branches are checked in order,
     * so an in-progress state wins over any result or error fields it carries.
     */
    private val listenSend = Observer<P2pSendViewModel.SendViewState> { state ->
        p2pNotifier?.notify(state)
        if (state.inProgress) {
            lifecycleScope.launch {
                binding.peersList.visibility = View.GONE
                changeCurrentContainer(binding.sendingContainer)
                // Progress outside 0..100 means there is no usable percentage. For example, -1
                // shows the generic "sending" text and leaves the bar unchanged.
                if (state.progress in 0..100) {
                    binding.sendProgressBar.progress = state.progress
                    binding.sendProgressPercent.text = getString(
                        R.string.p2p_sending_percent,
                        "${state.progress}%"
                    )
                } else {
                    binding.sendProgressPercent.setText(R.string.p2p_sending)
                }
            }
        } else if (state.sentResult != null) {
            // On success, logs completion with the receiver's jfid, but only when a receiver peer
            // is known. It then shows 100% for 3000 ms, stops Wi-Fi Direct and leaves the sheet.
            lifecycleScope.launch {
                val peerDevice = viewModel.receiverPeer.value

                if(peerDevice != null) {
                    activity?.application?.let {
                        AnalyticsTracker.getInstance(it).p2pEvent(
                            AnalyticEvent.EVENT_ID_P2P_COMPLETED,
                            "sender",
                            state.sentResult.mediaComponent,
                            state.sentResult.mediaLanguage,
                            peerDevice.jfid
                        )
                    }
                }

                binding.peersList.visibility = View.GONE
                changeCurrentContainer(binding.sendingContainer)
                binding.sendProgressBar.progress = 100
                binding.sendProgressPercent.setText(R.string.p2p_sent)
                // These coroutines run in the fragment's lifecycleScope, so they are cancelled if
                // the fragment is destroyed during the delay.
                delay(3000)
                P2pUtil.stopP2p(manager, channel)
                findNavController().navigateUp()
            }
        } else if (state.sendError != null) {
            // On failure, logs the event, shows the failure text, waits 3000 ms and stops Wi-Fi
            // Direct. Unlike the success branch, it leaves the sheet open.
            lifecycleScope.launch {
                activity?.application?.let {
                    AnalyticsTracker.getInstance(it).p2pEvent(
                        AnalyticEvent.EVENT_ID_P2P_FAILED,
                        "sender",
                        viewModel.mediaComponent.value,
                        viewModel.mediaLanguage.value
                    )
                }

                binding.peersList.visibility = View.GONE
                changeCurrentContainer(binding.sendingContainer)
                binding.sendProgressPercent.setText(R.string.p2p_send_failed)
                delay(3000)
                P2pUtil.stopP2p(manager, channel)
            }
        }
    }

    /**
     * Shows only the title and size, which lets the sheet display film details while permission or
     * GPS is still pending. A null download changes nothing here.
     */
    private val listenDownloadInfo = Observer<Download?> { downloadFile ->
        if (downloadFile != null) {
            val file = File(downloadFile.downloadPathAndFilename)
            val fileSize = file.length()
            binding.filmTitle.text = viewModel.mediaComponent.value?.metadata?.title ?: ""
            binding.filmSize.text = Formatter.formatShortFileSize(requireContext(), fileSize)
        }
    }
    //endregion

    //region WiFi P2p
    val manager: WifiP2pManager? by lazy(LazyThreadSafetyMode.NONE) {
        requireActivity().getSystemService(Context.WIFI_P2P_SERVICE) as WifiP2pManager?
    }

    /**
     * Lists the four Wi-Fi Direct broadcasts the receiver reacts to: P2P state, peer list,
     * connection and this-device changes.
     */
    val intentFilter = IntentFilter()
        .apply {
            addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION)
            addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION)
            addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
            addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION)
        }
    //endregion

    //region Location Permission
    private fun checkGps() {
        val locationMan = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        var enabledGps = false
        try {
            enabledGps = locationMan.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (ex: Exception) {
        }
        if (!enabledGps) {
            changeCurrentContainer(binding.openLocationContainer)
        } else {
            startP2pListeners()
        }
    }

    /**
     * Below Android M the permission is granted at install time, so the check goes straight to
     * checkGps.
     */
    private fun checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            // After a denial nothing is requested here; the permission container set by
            // permissionDenied stays on screen.
            if (!locationDenied) requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                REQUEST_PERMISSIONS_CODE_LOCATION
            )
        } else {
            checkGps()
        }
    }

    /**
     * With permanently true, the button opens this app's system settings page and closes the
     * sheet, because the system will not show the dialog again. Otherwise it clears the flag and
     * asks once more.
     */
    private fun permissionDenied(permanently: Boolean) {
        locationDenied = true
        changeCurrentContainer(binding.permissionContainer)
        binding.permissionAllow.setOnClickListener {
            if (permanently) {
                startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:com.gartatix.android.jesusfilm")
                    )
                )
                findNavController().navigateUp()
            } else {
                locationDenied = false
                checkPermission()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == REQUEST_PERMISSIONS_CODE_LOCATION) {
            // An empty grantResults array, which happens when the request is interrupted, counts
            // as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkGps()
            } else {
                // A rationale flag of false after a denial means the user chose not to be asked
                // again, so the denial is treated as permanent.
                if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    permissionDenied(false)
                } else {
                    permissionDenied(true)
                }
            }
        }
    }
    //endregion

    val REQUEST_PERMISSIONS_CODE_LOCATION = 3

    /**
     * Formats the current day of month, hour, minute and second as digits and parses them as a
     * number. For example, the 5th at 13:07:09 gives "05130709", which is 5130709. The largest
     * value, 31235959, fits in an Int.
     */
    private fun createID(): Int {
        val now = Date()
        val formatter = SimpleDateFormat("ddHHmmss", Locale.US)

        return formatter
            .format(now)
            .toInt()
    }

    /**
     * Shows exactly one of the six containers by comparing view ids and hides the rest. Passing
     * null hides all six. The peers list is not handled here, so callers set its visibility
     * themselves.
     */
    internal fun changeCurrentContainer(showView: View?) {
        binding.run {
            this.enableWiFiContainer.visibility = if (showView != null && this.enableWiFiContainer.id == showView.id) View.VISIBLE else View.GONE
            this.progressContainer.visibility = if (showView != null && this.progressContainer.id == showView.id) View.VISIBLE else View.GONE
            this.permissionContainer.visibility = if (showView != null && this.permissionContainer.id == showView.id) View.VISIBLE else View.GONE
            this.errorContainer.visibility = if (showView != null && this.errorContainer.id == showView.id) View.VISIBLE else View.GONE
            this.sendingContainer.visibility = if (showView != null && this.sendingContainer.id == showView.id) View.VISIBLE else View.GONE
            this.openLocationContainer.visibility = if (showView != null && this.openLocationContainer.id == showView.id) View.VISIBLE else View.GONE
        }
    }
}
