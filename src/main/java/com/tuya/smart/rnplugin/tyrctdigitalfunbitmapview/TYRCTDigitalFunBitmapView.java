/*
 * Exposes TYLedView to React Native under NAME. createViewInstance builds a new view for each
 * instance and remembers the latest context. Each @ReactProp maps a JavaScript prop to a view
 * setter, and bitmapColorDataMap turns a nested array into rows of color strings for updateView.
 */
package com.tuya.smart.rnplugin.tyrctdigitalfunbitmapview;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.ArrayList;

@ReactModule(name = TYRCTDigitalFunBitmapView.NAME)
public class TYRCTDigitalFunBitmapView extends SimpleViewManager<TYLedView> implements ITYRCTDigitalFunBitmapViewSpec<TYLedView> {

  public static final String NAME = "TYRCTDigitalFunBitmapView";

  /**
   * Holds the context of the most recently created view; it is null until the first view is built.
   */
  private ReactContext mReactContext;

  @Override
  public String getName() {
    return NAME;
  }

  public ReactContext getReactApplicationContext() {
    return mReactContext;
  }

  @Override
  protected TYLedView createViewInstance(ThemedReactContext reactContext) {
    mReactContext = reactContext;
    return new TYLedView(reactContext);
  }

  @ReactProp (name = "bitmapColorDataMap")
  @Override
  public void setBitmapColorDataMap(TYLedView viewManager , ReadableArray colorData) {
    // toArrayList turns nested arrays into nested ArrayLists. Each row is cast without a check, so
    // non-string entries fail only later, when onDraw reads them as strings.
    ArrayList<Object> a = colorData.toArrayList();
    ArrayList<ArrayList<String>> v = new ArrayList<>();
    for (int i = 0; i < a.size(); i++){
      ArrayList<String> temp = (ArrayList<String>)a.get(i);
      v.add(temp);
    }

    viewManager.updateView(v);
  }

  @Override
  @ReactProp(name = "elementWidth")
  public void setElementWidth(TYLedView viewManager, float width) {
    viewManager.setWidth(width);
  }

  @Override
  @ReactProp(name = "elementHeight")
  public void setElementHeight(TYLedView viewManager, float height) {
    viewManager.setHeight(height);
  }

  @Override
  @ReactProp(name = "elementBorderRadius")
  public void setElementBorderRadius(TYLedView viewManager, float radius) {
    viewManager.setBorderRadius(radius);
  }

  @ReactMethod
  public void setBitmapDataList(ReadableArray array){

  }
}
