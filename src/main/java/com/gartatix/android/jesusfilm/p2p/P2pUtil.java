/*
 * Helpers for Wi-Fi Direct through WifiP2pManager. stopP2p stops discovery, removes the current
 * group and then deletes persistent groups. Deleting groups and setDeviceName reach their methods
 * by reflection, so they depend on those methods existing at run time. They report failure only
 * through logs or the listener.
 */
package com.gartatix.android.jesusfilm.p2p;

import android.net.wifi.p2p.WifiP2pManager;
import android.net.wifi.p2p.WifiP2pManager.ActionListener;
import android.net.wifi.p2p.WifiP2pManager.Channel;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class P2pUtil {
  private final static String logTag = "P2pUtil";

  public static String JF_DEVICE_NAME_PREFIX = "(JF) ";

  /**
   * Stops peer discovery, removes the current group and deletes persistent groups.
   */
  static public void stopP2p(WifiP2pManager manager, Channel channel) {
    if (manager != null && channel != null) {

      // Null listeners mean the results of these two requests are not reported.
      manager.stopPeerDiscovery(channel, null);
      manager.removeGroup(channel, null);
      deletePersistentGroups(manager, channel);
    }
  }

  /**
   * Removes the persistent groups through the hidden deletePersistentGroup method.
   *
   * @param manager
   * @param channel
   */
  private static void deletePersistentGroups(WifiP2pManager manager, Channel channel) {

    try {
      Method[] methods = WifiP2pManager.class.getMethods();
      for (int i = 0; i < methods.length; i++) {
        if (methods[i].getName().equals("deletePersistentGroup")) {
          // Delete any persistent group
          for (int netId = 0; netId < 32; netId++) {
            final int netIdFinal = netId;
            methods[i].invoke(manager, channel, netId, new ActionListener() {
              @Override
              public void onSuccess() {
                Log.d(logTag, "Persistent Group " + netIdFinal + " removed");
              }

              @Override
              public void onFailure(int reason) {
                Log.d(logTag, "Persistent Group " + netIdFinal + " unable to delete reason " + reason);
              }
            });
          }
        }
      }
    } catch (Exception e) {
      // An exception from any invoke ends the loop, so later ids are not tried, and the trace is
      // printed instead of rethrown.
      e.printStackTrace();
    }
  }

  public static void setDeviceName(String name, WifiP2pManager manager, Channel channel,
      final P2pDeviceNameChangeListener listener) {
    // Callers must pass a non-null name; a 40-character name keeps only its first 32 characters.
    if (name.length() > 32) { // Limit to 32 characters
      name = name.substring(0, 32);
    }
    Method method;
    Class[] paramTypes = new Class[3];
    paramTypes[0] = Channel.class;
    paramTypes[1] = String.class;
    paramTypes[2] = ActionListener.class;
    Object[] methodArgs = new Object[3];
    methodArgs[0] = channel;
    methodArgs[1] = name;
    // Turns the platform callback into the boolean listener; the listener must not be null, since
    // both branches call it.
    methodArgs[2] = new ActionListener() {
      @Override
      public void onSuccess() {
        listener.onFinished(true);
      }

      @Override
      public void onFailure(int reason) {
        listener.onFinished(false);
        Log.e(logTag, "Device name set failed: reason = " + reason);
      }
    };
    try {
      // getMethod looks the method up by exact parameter types, matching the three-element array
      // built above.
      method = WifiP2pManager.class.getMethod("setDeviceName", paramTypes);
      method.setAccessible(true);
      method.invoke(manager, methodArgs);
    } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | IllegalArgumentException e) {
      // If reflection fails, the listener is told the name was not set, and this log records the failure.
      Log.e(logTag, "Exception while trying to set device name.\n" + e.toString());
      listener.onFinished(false);
    }
  }
}
