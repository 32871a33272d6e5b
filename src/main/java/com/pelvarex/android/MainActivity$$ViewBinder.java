/*
 * Connects the views of the main activity's layout to its fields and click handlers, then releases
 * them. bind looks up each view by id in the given source through the finder and casts it where
 * the field needs a narrower type. It also attaches click listeners to the two playback buttons,
 * which call the target's togglePlayback and skipPlayback. unbind nulls the same nine fields, so
 * the target must not touch them after unbinding.
 */
package com.pelvarex.android;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout has no view with this id,
    // so a renamed or removed id shows up at bind time.
    view = (View) finder.findRequiredView(source, R.id.mainLayout, "field 'mainLayout'");
    target.mainLayout = view;
    view = (View) finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'");
    target.emptyLayout = view;
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is an ImageView before it is stored.
    view = (View) finder.findRequiredView(source, R.id.playback, "field 'playbackBtn' and method 'togglePlayback'");
    target.playbackBtn = (ImageView) finder.castView(view, R.id.playback, "field 'playbackBtn'");
    // The debouncing listener collapses rapid repeat taps, so a double tap does not toggle
    // playback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.togglePlayback(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.playbackSkip, "field 'playbackSkipBtn' and method 'skipPlayback'");
    target.playbackSkipBtn = (ImageView) finder.castView(view, R.id.playbackSkip, "field 'playbackSkipBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.skipPlayback(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = (View) finder.findRequiredView(source, R.id.currentTrackWrapper, "field 'currentTrackWrapperView'");
    target.currentTrackWrapperView = view;
    view = (View) finder.findRequiredView(source, R.id.currentTrack, "field 'currentTrackView'");
    target.currentTrackView = view;
    view = (View) finder.findRequiredView(source, R.id.trackList, "field 'mTracksView'");
    target.mTracksView = (RecyclerView) finder.castView(view, R.id.trackList, "field 'mTracksView'");
    view = (View) finder.findRequiredView(source, R.id.currentCover, "field 'currentTrackCover'");
    target.currentTrackCover = (ImageView) finder.castView(view, R.id.currentCover, "field 'currentTrackCover'");
  }

  /**
   * Clears exactly the fields set in bind; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.mainLayout = null;
    target.emptyLayout = null;
    target.playbackBtn = null;
    target.playbackSkipBtn = null;
    target.progressBar = null;
    target.currentTrackWrapperView = null;
    target.currentTrackView = null;
    target.mTracksView = null;
    target.currentTrackCover = null;
  }
}
