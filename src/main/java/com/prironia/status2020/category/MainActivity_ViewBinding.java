/*
 * Binds MainActivity's toolbar, tab layout and view pager fields to views found by id, and sets
 * them back to null on unbind. The one-argument constructor searches the activity window's decor
 * view.
 */
package com.prironia.status2020.category;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.prironia.status2020.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field when the id is missing or the
    // view has a different type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAMainTabLayout = Utils.findRequiredViewAsType(source, R.id.aMain_tabLayout, "field 'mAMainTabLayout'", TabLayout.class);
    target.mAMainViewPager = Utils.findRequiredViewAsType(source, R.id.aMain_viewPager, "field 'mAMainViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mAMainTabLayout = null;
    target.mAMainViewPager = null;
  }
}
