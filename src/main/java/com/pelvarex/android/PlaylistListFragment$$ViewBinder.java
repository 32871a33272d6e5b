/*
 * Connects PlaylistListFragment's playlist grid and loading spinner to views in the inflated
 * fragment layout, casting each to its field type, and clears both fields on unbind.
 * ButterKnife.bind(this, view) in onCreateView runs it.
 */
package com.pelvarex.android;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

public class PlaylistListFragment$$ViewBinder<T extends PlaylistListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The source here is the inflated fragment view, so lookups search that view, not the
    // activity.
    view = finder.findRequiredView(source, R.id.playlistList, "field 'mPlaylistsView'");
    target.mPlaylistsView = finder.castView(view, R.id.playlistList, "field 'mPlaylistsView'");
    view = finder.findRequiredView(source, R.id.playlistLoading, "field 'mPlaylistLoadingView'");
    target.mPlaylistLoadingView = finder.castView(view, R.id.playlistLoading, "field 'mPlaylistLoadingView'");
  }

  @Override public void unbind(T target) {
    target.mPlaylistsView = null;
    target.mPlaylistLoadingView = null;
  }
}
