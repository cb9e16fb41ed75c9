/*
 * Runs the receiving side of a Wi-Fi Direct transfer as a bottom sheet, from location permission
 * and GPS checks through peer discovery to the received download. Each resume runs the chain
 * checkPermission, then checkGps, then startP2pListeners, which creates the P2P channel and a
 * WiFiDirectBroadcastReceiver that reports back through the P2pActions callbacks. Those callbacks
 * post to LiveData in P2pReceiveViewModel, and observers react by switching which of six
 * containers is visible through changeCurrentContainer. Once a group forms, the view model
 * receives the file and its ReceiveViewState drives progress, notification, analytics and the
 * final navigation. The receiver is registered in onResume and unregistered in onPause, except
 * while a transfer is in progress.
 */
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
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pDeviceList
import android.net.wifi.p2p.WifiP2pManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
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
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent
import com.gartatix.android.jesusfilm.analytics.AnalyticsTracker
import com.gartatix.android.jesusfilm.databinding.FragmentP2pReceiveBinding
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

/**
 * Also acts as the P2pActions sink for the broadcast receiver, so Wi-Fi Direct events reach the
 * view model through this fragment.
 */
class P2pReceiveFragment : BottomSheetDialogFragment(), P2pActions {
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult;
     * other request codes are ignored there.
     */
    val REQUEST_PERMISSIONS_CODE_LOCATION: Int = 3

    /**
     * Resolved from the hosting activity on first access, so the fragment must be attached at that
     * moment, since requireActivity throws otherwise; it stays null on devices without the Wi-Fi
     * Direct service.
     */
    val manager: WifiP2pManager? by lazy(LazyThreadSafetyMode.NONE) { requireActivity().getSystemService(Context.WIFI_P2P_SERVICE) as WifiP2pManager? }

    /**
     * The four Wi-Fi Direct broadcasts the receiver gets once onResume registers it.
     */
    val intentFilter = IntentFilter().apply {
        addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION)
        addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION)
        addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
        addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION)
    }

    /**
     * Created once in startP2pListeners and reused by setDeviceName and every stopP2p call; it
     * stays null until the permission and GPS checks pass.
     */
    var channel: WifiP2pManager.Channel? = null
    var receiver: BroadcastReceiver? = null
    /**
     * Tracks the receiver instance actually registered with the activity, so onResume never
     * registers twice and onPause unregisters exactly that instance.
     */
    private var registeredReceiver: BroadcastReceiver? = null
    /**
     * Set after a refused permission request so onResume stops asking again automatically; the
     * permission container then waits for a tap on permissionAllow, and a later grant clears it.
     */
    private var locationPermissionDenied = false

    var p2pNotifier: P2pNotifier? = null

    private var _binding: FragmentP2pReceiveBinding? = null
    /**
     * Valid only between onCreateView and onDestroy; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    lateinit var viewModel: P2pReceiveViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentP2pReceiveBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Stops Wi-Fi Direct however the sheet closes; manager and channel may still be null if
        // discovery never started.
        P2pUtil.stopP2p(manager, channel)
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        p2pNotifier = P2pNotifier(requireActivity())

        // Back presses and taps outside don't close the sheet, so the close button, which calls
        // dismiss(), is the way out.
        isCancelable = false

        binding.close.setOnClickListener { dismiss() }

        binding.openLocation.setOnClickListener {
            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }

        // From API 29 the app opens the internet connectivity panel for the user, as
        // setWifiEnabled is deprecated there. Below that it sets Wi-Fi directly, turning it on
        // when disabled or switching it off and on again to restart discovery.
        binding.fixDiscovery.setOnClickListener {
            val wifi = requireActivity().applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager

            if (wifi.wifiState == WifiManager.WIFI_STATE_DISABLED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    startActivityForResult(Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY), 0)
                } else {
                    wifi.isWifiEnabled = true
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Toast.makeText(requireContext(), R.string.p2p_share_error_fix_toast, Toast.LENGTH_SHORT).show()
                startActivityForResult(Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY), 0)
            } else {
                wifi.isWifiEnabled = false
                wifi.isWifiEnabled = true
            }
        }

        // Delegates to fixDiscovery's current listener, so it also follows the replacement
        // installed by startP2pListeners.
        binding.turnWiFiOn.setOnClickListener { binding.fixDiscovery.callOnClick() }

        initViewModel()
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog?.window?.setDimAmount(.5f)
        // The check runs on every resume, so coming back from the location or app settings screens
        // re-runs the permission, GPS and listener chain.
        if (!locationPermissionDenied) {
            checkPermission()
        }
        // Registration happens only when a state exists and reports not in progress, and no
        // receiver kept across a pause is still registered; while the state is still null,
        // `null == false` is false, so nothing is registered.
        receiver?.also { receiver ->
            if (registeredReceiver == null && viewModel.receiveViewState.value?.inProgress == false) {
                activity?.registerReceiver(receiver, intentFilter)
                registeredReceiver = receiver
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Only the receiver that onResume registered is unregistered here. While a transfer is in
        // progress it stays registered across the pause, so connection broadcasts keep arriving.
        if (viewModel.receiveViewState.value?.inProgress != true) {
            registeredReceiver?.also { receiver ->
                activity?.unregisterReceiver(receiver)
            }
            // Cleared even when nothing was registered, leaving onResume free to register the
            // current receiver.
            registeredReceiver = null
        }
    }

    private fun initViewModel() {
        // Scoping the view model to this fragment keeps it across configuration changes; the
        // action observers are tied to the view lifecycle and stop when the view is destroyed.
        viewModel = ViewModelProvider(this).get(P2pReceiveViewModel::class.java)
        viewModel.p2pActionWifiDirectEnabled.observe(viewLifecycleOwner, listenWifiDirectEnabled)
        viewModel.p2pActionDiscoverStart.observe(viewLifecycleOwner, listenDiscoverStart)
        viewModel.p2pActionDevicesDiscover.observe(viewLifecycleOwner, listenDevicesDiscover)
        viewModel.p2pActionDeviceSelected.observe(viewLifecycleOwner, listenDeviceSelected)
        viewModel.p2pActionThisDevice.observe(viewLifecycleOwner, listenThisDevice)
    }

    private fun startP2pListeners() {
        // Uses the fragment, not the view, as owner; LiveData ignores a repeated observe with the
        // same observer and owner, so calling this on each resume doesn't duplicate updates.
        viewModel.receiveViewState.observe(this, listenReceive)

        // Once a group has formed, the receiver is built as client when this device is not group
        // owner, and both sides use the group owner's host address; receive starts before the
        // notification and the accept analytics event.
        val connectionListener = WifiP2pManager.ConnectionInfoListener { info ->
            lifecycleScope.launch {
                if (info.groupFormed) {
                    val p2pReceiver = viewModel.getP2pReceiver(
                        requireContext(), !info.isGroupOwner, info.groupOwnerAddress.hostAddress
                    )
                    viewModel.receive(p2pReceiver)
                    p2pNotifier?.initNotification(
                        getString(R.string.p2p_preparing),
                        NotificationType.RECEIVE
                    )

                    activity?.application?.let {
                        val tracker = AnalyticsTracker.getInstance(it)
                        tracker.p2pEvent(
                            AnalyticEvent.EVENT_ID_P2P_SHARE_ACCEPT_RECEIVE,
                            "receiver",
                            null,
                            null,
                            null
                        )
                    }
                }
            }
        }

        // Initialised only once; Handler() takes the calling thread's looper, here the main
        // thread's.
        if (channel == null) {
            channel = manager?.initialize(requireContext(), Handler().looper, null)
        }
        // A new receiver replaces the previous object on each call. It stays null when the manager
        // or channel is unavailable, and onResume then registers nothing.
        if (channel != null && manager != null) {
            receiver = WiFiDirectBroadcastReceiver(manager!!, channel!!, this, connectionListener)
        }

        // Replaces the listener set in onViewCreated with identical behaviour.
        binding.fixDiscovery.setOnClickListener {
            val wifi =
                requireActivity().applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager
            if (wifi.wifiState == WifiManager.WIFI_STATE_DISABLED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    startActivityForResult(Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY), 0)
                } else {
                    wifi.isWifiEnabled = true
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Toast.makeText(requireContext(), R.string.p2p_share_error_fix_toast, Toast.LENGTH_SHORT).show()
                startActivityForResult(Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY), 0)
            } else {
                wifi.isWifiEnabled = false
                wifi.isWifiEnabled = true
            }
        }
    }

    /**
     * postValue lets the broadcast receiver call these from any thread and delivers on the main
     * thread; several posts before delivery collapse to the last value.
     */
    override fun onDevicesDiscover(peers: WifiP2pDeviceList?) {
        viewModel.p2pActionDevicesDiscover.postValue(peers)
    }

    override fun onDiscoverStart(success: Boolean, retryAction: Runnable) {
        viewModel.p2pActionDiscoverStart.postValue(Pair(success, retryAction))
    }

    override fun onWifiDirectEnabled(enabled: Boolean) {
        viewModel.p2pActionWifiDirectEnabled.postValue(enabled)
    }

    override fun onWifiP2pDeviceSelected(wifiP2pDevice: WifiP2pDevice) {
        viewModel.p2pActionDeviceSelected.postValue(wifiP2pDevice)
    }

    override fun onThisDevice(thisDevice: WifiP2pDevice?) {
        viewModel.p2pActionThisDevice.postValue(thisDevice)
    }

    /**
     * A failing provider query counts as GPS off. The open-location container then stays until a
     * later resume finds GPS enabled.
     */
    private fun checkGps() {
        val lm = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsEnabled = try {
            lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (ex: Exception) {
            false
        }
        if (!gpsEnabled) {
            changeCurrentContainer(binding.openLocationContainer)
        } else {
            startP2pListeners()
        }
    }

    private fun checkPermission() {
        // Below API 23 location permission is granted at install, so the GPS check runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    REQUEST_PERMISSIONS_CODE_LOCATION
                )
            } else {
                checkGps()
            }
        } else {
            checkGps()
        }
    }

    /**
     * neverAsk means the system won't show the request dialog again, so the button opens this
     * app's settings page and leaves the sheet; otherwise it simply asks again.
     */
    private fun permissionDenied(neverAsk: Boolean) {
        changeCurrentContainer(binding.permissionContainer)
        binding.permissionAllow.setOnClickListener {
            if (neverAsk) {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.parse("package:com.gartatix.android.jesusfilm")
                startActivity(intent)
                findNavController().navigateUp()
            } else {
                checkPermission()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == REQUEST_PERMISSIONS_CODE_LOCATION) {
            // An empty result array, as when the request is interrupted, is handled as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationPermissionDenied = false
                checkGps()
            } else {
                locationPermissionDenied = true
                // After a denial, a false rationale flag means further requests would be refused
                // without a dialog, which selects the settings route in permissionDenied.
                if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    permissionDenied(false)
                } else {
                    permissionDenied(true)
                }
            }
        }
    }

    /**
     * A disabled Wi-Fi Direct shows the enable-Wi-Fi container; enabling it moves to the progress
     * container with the scanning text.
     */
    private val listenWifiDirectEnabled = Observer<Boolean> { enabled ->
        if (!enabled) {
            changeCurrentContainer(binding.enableWiFiContainer)
        } else {
            changeCurrentContainer(binding.progressContainer)

            binding.tryScanning.visibility = View.GONE
            binding.progressText.setText(R.string.p2p_scanning)
        }
    }
    /**
     * Success shows the visible-for-receiving progress and failure the error container. The retry
     * button is rebound each time to the latest retry action from the receiver.
     */
    private val listenDiscoverStart = Observer<Pair<Boolean, Runnable>> { pair ->
        binding.tryScanning.visibility = View.GONE
        if (pair.first) {
            changeCurrentContainer(binding.progressContainer)
            binding.progressText.setText(R.string.p2p_receiving_visible)
            binding.progress.visibility = View.VISIBLE
        } else {
            binding.progressText.text = ""
            binding.progress.visibility = View.GONE
            changeCurrentContainer(binding.errorContainer)
        }
        binding.tryScanning.setOnClickListener { pair.second.run() }
    }
    /**
     * Any peer update, even null, only hides the error container.
     */
    private val listenDevicesDiscover = Observer<WifiP2pDeviceList?> { peers ->
        binding.errorContainer.visibility = View.GONE
    }
    private val listenDeviceSelected = Observer<WifiP2pDevice> { device -> }
    /**
     * Makes sure the advertised name carries JF_DEVICE_NAME_PREFIX. For a device named "Phone"
     * without the prefix, the new name is the prefix followed by "Phone", built from the raw
     * deviceName. The labels and avatar update in onFinished whether or not renaming succeeded,
     * using the same device object passed in.
     */
    private val listenThisDevice = Observer<WifiP2pDevice> { device ->
        device?.also { device ->
            val name = device.sanitizedName()
            val newName = if (name.startsWith(P2pUtil.JF_DEVICE_NAME_PREFIX)) {
                name
            } else {
                P2pUtil.JF_DEVICE_NAME_PREFIX + device.deviceName
            }
            P2pUtil.setDeviceName(newName, manager, channel, object : P2pDeviceNameChangeListener {
                override fun onFinished(success: Boolean) {
                    binding.progressTextSubtitle.text =
                        getString(R.string.p2p_receiving_visible_subtitle, device.sanitizedName())
                    binding.receivePeerName.text = device.sanitizedName()
                    binding.userImageCurrent.setImageDrawable(device.drawable)
                }
            })
        }
    }

    /**
     * Branches are checked in order, so a state still in progress ignores any result or error it
     * carries; the notifier sees every state first.
     */
    private val listenReceive = Observer<P2pReceiveViewModel.ReceiveViewState> { state ->
        p2pNotifier?.notify(state)
        when {
            state.inProgress -> {
                lifecycleScope.launch {
                    changeCurrentContainer(binding.receivingContainer)

                    // Values 0 to 100 show a determinate bar, for example 42 gives "42%"; anything
                    // else, such as -1, switches to an indeterminate bar with plain receiving
                    // text.
                    if (state.progress >= 0 && state.progress < 101) {
                        binding.receiveProgressBar.progress = state.progress
                        binding.receiveProgressBar.isIndeterminate = false
                        binding.receiveProgressPercent.text = getString(
                            R.string.p2p_receiving_percent,
                            state.progress.toString() + "%"
                        )
                    } else {
                        binding.receiveProgressBar.isIndeterminate = true
                        binding.receiveProgressPercent.setText(R.string.p2p_receiving)
                    }
                }
            }
            // The completion event is sent only when the sender peer is known, carrying its jfid
            // and the received media and language.
            state.receiveResult != null -> {
                lifecycleScope.launch {
                    viewModel.senderPeer.value?.let { peer ->
                        activity?.application?.let {
                            val tracker = AnalyticsTracker.getInstance(it)
                            tracker.p2pEvent(
                                AnalyticEvent.EVENT_ID_P2P_COMPLETED,
                                "receiver",
                                state.receiveResult?.mediaComponent,
                                state.receiveResult?.mediaLanguage,
                                peer.jfid
                            )
                        }
                    }

                    changeCurrentContainer(binding.receivingContainer)
                    binding.receiveProgressPercent.setText(R.string.p2p_received)
                    binding.receiveProgressBar.isIndeterminate = false
                    binding.receiveProgressBar.progress = 100

                    // Keeps the finished state on screen for two seconds before Wi-Fi Direct stops
                    // and the sheet moves to the received item's details.
                    delay(2000)

                    P2pUtil.stopP2p(manager, channel)

                    try {
                        val action =
                            P2pReceiveFragmentDirections.detailsAction(state.receiveResult.mediaComponent.mediaComponentId)
                        findNavController().navigate(action)
                    } catch (ex: Exception) {
                        findNavController().navigateUp()
                    }
                }
            }
            // A failure shows the failed text for three seconds and then stops Wi-Fi Direct, but
            // the sheet stays open with no navigation.
            state.receiveError != null -> {
                lifecycleScope.launch {
                    activity?.application?.let {
                        val tracker = AnalyticsTracker.getInstance(it)
                        tracker.p2pEvent(AnalyticEvent.EVENT_ID_P2P_FAILED, "receiver", null, null)
                    }

                    changeCurrentContainer(binding.receivingContainer)
                    binding.receiveProgressPercent.setText(R.string.p2p_send_failed)

                    delay(3000)

                    P2pUtil.stopP2p(manager, channel)
                }
            }
        }
    }

    // Shows only the container matching the given view and hides all others.
    internal fun changeCurrentContainer(showView: View?) {
        // Matching is by view id, so a null argument, or a view that is none of the six
        // containers, hides all of them.
        binding.enableWiFiContainer.visibility = when (showView?.id == binding.enableWiFiContainer.id) {
            true -> View.VISIBLE
            else -> View.GONE
        }
        binding.progressContainer.visibility = when (showView?.id == binding.progressContainer.id) {
            true -> View.VISIBLE
            else -> View.GONE
        }
        binding.permissionContainer.visibility = when (showView?.id == binding.permissionContainer.id) {
            true -> View.VISIBLE
            else -> View.GONE
        }
        binding.errorContainer.visibility =
            when (showView?.id == binding.errorContainer.id) {
                true -> View.VISIBLE
                else -> View.GONE
            }
        binding.receivingContainer.visibility =
            when (showView?.id == binding.receivingContainer.id) {
                true -> View.VISIBLE
                else -> View.GONE
            }
        binding.openLocationContainer.visibility =
            when (showView?.id == binding.openLocationContainer.id) {
                true -> View.VISIBLE
                else -> View.GONE
            }
    }
}
