/*
 * Feeds a fragment pager from parallel arrays. The fragments set the page count, the titles give
 * page titles, and the optional icon strings and Spanned icon fonts give per-page images.
 * resetData swaps all the arrays at once and notifies the pager to refresh.
 */
package com.tuya.smart.widget.adapter;

import android.net.Uri;
import android.text.Spanned;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class SectionPagerAdapter extends FragmentPagerAdapter implements ITabPagerAdapter {

  private String[] title;
  private Fragment[] fragments;
  private String[] icons;
  private Spanned[] iconFonts;

  public SectionPagerAdapter(FragmentManager fm, String[] title, Fragment[] fragments, String[] icons, Spanned[] iconFonts) {
    super(fm);
    this.title = title;
    this.fragments = fragments;
    this.icons = icons;
    this.iconFonts = iconFonts;
  }

  public void resetData(String[] title, Fragment[] fragments) {
    // Clears icons and icon fonts, so getPageImage and getPageImageUri return null afterwards.
    resetData(title, fragments, null, null);
  }

  public void resetData(String[] title, Fragment[] fragments, String[] icons, Spanned[] iconFonts) {
    this.title = title;
    this.fragments = fragments;
    this.icons = icons;
    this.iconFonts = iconFonts;
    notifyDataSetChanged();
  }

  @Override
  public Fragment getItem(int position) {
    return fragments[position];
  }

  @Override
  public int getCount() {
    return fragments.length;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    // title must be at least as long as fragments, since getCount comes from fragments and no
    // bounds check is made here.
    return title[position];
  }

  @Override
  public Spanned getPageImage(int position) {
    // Icon arrays may be null or shorter than fragments; positions past their end yield null.
    if (iconFonts != null && iconFonts.length > position) {
      return iconFonts[position];
    } else {
      return null;
    }
  }

  @Override
  public Uri getPageImageUri(int position) {
    if (icons != null && icons.length > position) {
      return Uri.parse(icons[position]);
    } else {
      return null;
    }
  }
}
