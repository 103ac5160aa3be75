/*
 * Declares the transfer module's bridge methods: P2P SDK setup and teardown per device, P2P
 * connection, device subscription, connect start and stop, data and state transfer, and sweeper
 * data observation.
 */
package com.tuya.smart.rnplugin.tyrcttransfermanager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

public interface ITYRCTTransferManagerSpec {

  public void onMapDataReceiveByP2P(ReadableMap data);

  public void transferData(ReadableMap data);

  public void transferState(ReadableMap data);

  public void initP2PSDK(String deviceId);

  public void deInitP2PSDK(String deviceId);

  /**
   * Only the connect call and the sweeper observer calls report back, through a Promise; the rest
   * return nothing.
   */
  public void connectDeviceByP2P(String deviceId, Promise promise);

  public void subscribeDevice();

  public void disSubscribeDevice();

  public void startConnect();
  public void stopConnect();

  public void startObserverSweeperDataByP2P(String deviceId, int sweeperVersion, Promise promise);
  public void stopObserverSweeperDataByP2P(Promise promise);

}
