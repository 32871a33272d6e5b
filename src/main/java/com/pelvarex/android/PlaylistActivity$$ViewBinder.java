/*
 * Connects PlaylistActivity's view fields to views in its inflated layout and disconnects them
 * again. ButterKnife.bind(this) in PlaylistActivity.onCreate runs bind after setContentView, so
 * every id used here must already be in that layout. Each field is looked up by id with
 * findRequiredView and, where the field type is narrower than View, converted with castView. The
 * quoted text names the field in the error raised when an id is missing or a view has the wrong
 * type. unbind clears the same nine fields.
 */
package com.pelvarex.android;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

public class PlaylistActivity$$ViewBinder<T extends PlaylistActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The detail and info fields are declared as plain View, so the found view is stored as is,
    // with no cast.
    view = finder.findRequiredView(source, R.id.playlistDetail, "field 'playlistDetailView'");
    target.playlistDetailView = view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'");
    target.collapsingToolbar = finder.castView(view, R.id.collapsing_toolbar, "field 'collapsingToolbar'");
    view = finder.findRequiredView(source, R.id.playlistInfo, "field 'playlistInfoView'");
    target.playlistInfoView = view;
    view = finder.findRequiredView(source, R.id.playlistCover, "field 'playlistCoverView'");
    target.playlistCoverView = finder.castView(view, R.id.playlistCover, "field 'playlistCoverView'");
    view = finder.findRequiredView(source, R.id.playlistName, "field 'playlistNameView'");
    target.playlistNameView = finder.castView(view, R.id.playlistName, "field 'playlistNameView'");
    view = finder.findRequiredView(source, R.id.playlistTracksTotal, "field 'playlistTracksTotalView'");
    target.playlistTracksTotalView = finder.castView(view, R.id.playlistTracksTotal, "field 'playlistTracksTotalView'");
    view = finder.findRequiredView(source, R.id.trackProgress, "field 'trackProgressView'");
    target.trackProgressView = finder.castView(view, R.id.trackProgress, "field 'trackProgressView'");
    view = finder.findRequiredView(source, R.id.trackList, "field 'playlistTracksView'");
    target.playlistTracksView = finder.castView(view, R.id.trackList, "field 'playlistTracksView'");
  }

  /**
   * Nulling the fields drops the activity's references to its views; any use of them after unbind
   * throws NullPointerException.
   */
  @Override public void unbind(T target) {
    target.playlistDetailView = null;
    target.toolbar = null;
    target.collapsingToolbar = null;
    target.playlistInfoView = null;
    target.playlistCoverView = null;
    target.playlistNameView = null;
    target.playlistTracksTotalView = null;
    target.trackProgressView = null;
    target.playlistTracksView = null;
  }
}
