/*
 * Binds the views of AddActivity's layout to its fields. bind looks up each required view by
 * resource id in the source and, for typed fields, casts it before assigning it, while unbind sets
 * the same six fields back to null. The Finder decides how the source is searched, and a required
 * view that is missing makes findRequiredView throw an error naming the quoted field.
 */
package com.pelvarex.android;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

public class AddActivity$$ViewBinder<T extends com.pelvarex.android.AddActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.addWrapper, "field 'addWrapperView'");
    // addWrapperView and mSearchResultsHolder are plain View fields, so the found view is assigned
    // without a cast.
    target.addWrapperView = view;
    view = finder.findRequiredView(source, R.id.searchResults, "field 'mSearchResultsHolder'");
    target.mSearchResultsHolder = view;
    view = finder.findRequiredView(source, R.id.searchResultsList, "field 'mSearchResultsView'");
    target.mSearchResultsView = finder.castView(view, R.id.searchResultsList, "field 'mSearchResultsView'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.addWrapperView = null;
    target.mSearchResultsHolder = null;
    target.mSearchResultsView = null;
  }
}
