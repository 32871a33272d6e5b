/*
 * Screen for adding tracks to the player queue, with two tabs paging between the user's playlists
 * and popular playlists, and a toolbar search field that drives a results panel. onCreate binds
 * the views, wires the results list and the tabs, and fetches popular tracks. onCreateOptionsMenu
 * then sets up the SearchView. Its listeners show the popular tracks while the query is empty;
 * otherwise they wait 300 ms after the last keystroke before running a SearchTask. Tapping a
 * result queues the track, shows a snackbar and collapses the search. The adapter, the
 * popular-track list and the current task are shared by all these callbacks.
 */
package com.pelvarex.android;

import android.app.SearchManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvarex.android.spotify.PlaylistTrack;
import com.pelvarex.android.spotify.SpotifyApi;
import com.pelvarex.android.spotify.Track;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddActivity extends JukeboxActivity {

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.viewPager) ViewPager viewPager;
    @Bind(R.id.tabLayout) TabLayout tabLayout;
    @Bind(R.id.addWrapper) View addWrapperView;
    @Bind(R.id.searchResults) View mSearchResultsHolder;
    @Bind(R.id.searchResultsList) RecyclerView mSearchResultsView;

    private List<Track>mSearchResults;
    /**
     * Null until the popular-tracks request in onCreate succeeds; each empty-query path passes it
     * to setTracks as it is at that moment.
     */
    private List<Track>mPopularTracks;
    private TrackAdapter mSearchResultsAdapter;
    private LinearLayoutManager mSearchResultsLayoutManager;

    private Handler autocompleteSearchHandler;
    /**
     * The latest search started. It is cancelled whenever the query changes again, and a task
     * cancelled before it finishes skips onPostExecute, so it cannot overwrite newer results.
     */
    private SearchTask autocompleteSearchTask;

    /**
     * Assigned in onCreateOptionsMenu; the result click listener and the query callbacks use it,
     * so they rely on the menu having been created.
     */
    private SearchView searchView;
    private MenuItem searchItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add);

        // Must come after setContentView so the @Bind ids can be found; every use of a view field
        // below depends on it.
        ButterKnife.bind(this);

        // searchResultClickListener is a field initialiser, so it already exists when onCreate
        // runs.
        mSearchResultsAdapter = new TrackAdapter(this, searchResultClickListener);
        mSearchResultsLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mSearchResultsView.setLayoutManager(mSearchResultsLayoutManager);
        mSearchResultsView.setAdapter(mSearchResultsAdapter);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        mSearchResultsView.setItemAnimator(itemAnimator);

        // Created on the main thread here, so the delayed search runnables posted to it run on the
        // UI thread.
        autocompleteSearchHandler = new Handler();

        setSupportActionBar(toolbar);
        // getSupportActionBar is only non-null once setSupportActionBar has been given the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        // Tapping a tab moves the pager to the page at the same index; unselect and reselect do
        // nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Fetched once per creation. On success each PlaylistTrack is unwrapped to its inner
        // Track. Failure is ignored, which leaves mPopularTracks null.
        app.spotifyApi.getPopularTracks(new Callback<SpotifyApi.PlaylistTracksResponse>() {

            @Override
            public void success(SpotifyApi.PlaylistTracksResponse playlistTracksResponse, Response response) {
                mPopularTracks = new ArrayList<Track>();
                for (PlaylistTrack track: playlistTracksResponse.items) {
                    mPopularTracks.add(track.track);
                }
            }

            @Override
            public void failure(RetrofitError error) {}
        });
    }

    /**
     * Page order follows the order of the addFrag calls: index 0 is the user's playlists and 1 is
     * popular playlists, with titles taken from the same index.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new UserPlaylistListFragment(), getResources().getString(R.string.add_your_playlists));
        adapter.addFrag(new PopularPlaylistListFragment(), getResources().getString(R.string.add_popular_playlists));
        viewPager.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add, menu);

        SearchManager searchManager =(SearchManager) getSystemService(Context.SEARCH_SERVICE);

        this.getSupportActionBar().setTitle(getResources().getString(R.string.add_title));

        searchItem = menu.findItem(R.id.search_tracks);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        // getActionView can return null; in that case none of the search behaviour is installed,
        // but the menu is still returned.
        if (searchView != null) {
            searchView.setQueryHint(getResources().getString(R.string.add_search_hint));
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setIconifiedByDefault(true);

            // Hide the magnifier icon inside the search field
            final ImageView magImage = (ImageView) searchView.findViewById(R.id.search_mag_icon);
            // The icon is looked up by the support library's id. Zero max width, wrap-content
            // params and no drawable leave it with nothing visible.
            if (magImage != null) {
                magImage.setAdjustViewBounds(false);
                magImage.setMaxWidth(0);
                LinearLayout.LayoutParams magImageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                magImage.setLayoutParams(magImageParams);
                magImage.setImageDrawable(null);
            }

            // Gaining focus shows the results panel; if the query is empty it first loads the
            // popular tracks as suggestions. runOnUiThread runs the body at once when already on
            // the main thread.
            searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {

                        AddActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                if (searchView.getQuery().toString().equals("")) {
                                    mSearchResultsAdapter.setTracks(mPopularTracks);
                                }
                                mSearchResultsHolder.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            });

            // Expanding the search icon applies the same empty-query reset but leaves the panel's
            // visibility unchanged.
            searchView.setOnSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            if (searchView.getQuery().toString().equals("")) {
                                mSearchResultsAdapter.setTracks(mPopularTracks);
                            }
                        }
                    });

                }
            });

            // Closing hides the results panel. Returning false lets SearchView carry out its own
            // close handling too.
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    AddActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            mSearchResultsHolder.setVisibility(View.GONE);
                        }
                    });

                    return false;
                }
            });

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submitting goes through the same debounce as typing, so pressing enter still
                    // waits 300 ms before searching.
                    onQueryTextChange(query);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(final String query) {
                    // Cancel past operations
                    if (autocompleteSearchTask != null) {
                        autocompleteSearchTask.cancel(true);
                    }
                    // Drops any delayed search that has not started yet. For example, typing "a",
                    // "ab" and "abc" less than 300 ms apart starts only the "abc" search.
                    autocompleteSearchHandler.removeCallbacksAndMessages(null);

                    // An empty query makes no network call. It restores the popular tracks and
                    // leaves the panel's visibility as it is.
                    if (query == null || query.equals("")) {
                        AddActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                if (searchView.getQuery().toString().equals("")) {
                                    mSearchResultsAdapter.setTracks(mPopularTracks);
                                }
                            }
                        });
                    } else {
                        // The query is captured as final. If no further change arrives within 300
                        // ms, this runnable cancels any running task and starts a new one in the
                        // background.
                        autocompleteSearchHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (autocompleteSearchTask != null) {
                                    autocompleteSearchTask.cancel(true);
                                }
                                // An AsyncTask instance can be executed only once, so each search
                                // needs a fresh task.
                                autocompleteSearchTask = new SearchTask();
                                autocompleteSearchTask.execute(query);
                            }
                        }, 300);
                    }

                    return true;
                }
            });
        }

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // JukeboxActivity's onResume sets this flag and runs first through super.onResume, so the
        // check sees the result of this resume.
        if (shouldRedirectToLogin) {
            redirectToLogin();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Each result row's tag is read as the Track it shows. The track is marked upToDate, added to
     * the player queue, and reported in a long snackbar whose text is formatted with the track
     * name.
     */
    public View.OnClickListener searchResultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Track track = (Track)v.getTag();

            track.upToDate = true;

            app.playerService.trackQueue.addTrack(track, 1, null, true);


            showSnackbar(addWrapperView, String.format(AddActivity.this.getResources().getString(R.string.add_track_added), track.name), Snackbar.LENGTH_LONG);

            // Clearing the text without submitting also passes through onQueryTextChange with an
            // empty query, which cancels any pending search. Dropping focus and iconifying then
            // collapse the field.
            searchView.setQuery("",false);
            searchView.clearFocus();
            searchView.setIconified(true);
        }
    };

    /**
     * Keeps fragments and titles in two parallel lists at matching indices. addFrag must run
     * before the adapter is set on the pager, because getCount reads the size of the list.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Requests the signed-in user's playlists by user id. On success it hides the loading state
     * and hands the items to the playlists adapter.
     */
    public static class UserPlaylistListFragment extends PlaylistListFragment {

        @Override
        public void getPlaylists() {
            // On failure, a log entry is made and the spinner is hidden over the empty grid.
            app.spotifyApi.getUserPlaylists(app.spotifyAuth.spotifyUser.id, new Callback<SpotifyApi.PlaylistListResponse>() {
                @Override
                public void success(SpotifyApi.PlaylistListResponse playlistListResponse, Response response) {
                    hideLoading();

                    mPlaylists = playlistListResponse.items;
                    mPlaylistsAdapter.setPlaylists(mPlaylists);
                }

                @Override
                public void failure(RetrofitError error) {
                    hideLoading();
                    Log.d("PLAYLISTDEBUG", "" + error);
                }
            });
        }
    }

    /**
     * Follows the same flow as UserPlaylistListFragment but requests popular playlists for the
     * user's country. Their items sit one level deeper, under playlists. On failure the loading
     * state is hidden and the error is logged.
     */
    public static class PopularPlaylistListFragment extends PlaylistListFragment {

        @Override
        public void getPlaylists() {
            app.spotifyApi.getPopularPlaylists(app.spotifyAuth.spotifyUser.country, new Callback<SpotifyApi.PlaylistBrowseResponse>() {
                @Override
                public void success(SpotifyApi.PlaylistBrowseResponse playlistBrowseResponse, Response response) {
                    hideLoading();

                    mPlaylists = playlistBrowseResponse.playlists.items;
                    mPlaylistsAdapter.setPlaylists(mPlaylists);
                }

                @Override
                public void failure(RetrofitError error) {
                    hideLoading();
                    Log.d("PLAYLISTDEBUG", "" + error);
                }
            });
        }
    }

    /**
     * Searches off the main thread and applies the result on it. doInBackground returns null for
     * an empty query, for any exception and for a missing response.
     */
    public class SearchTask extends AsyncTask<String, Void, List<Track>> {

        @Override
        protected List<Track> doInBackground(String... query) {
            List<Track>  tracks = null;

            if (!query[0].equals("")) {
                SpotifyApi.SearchTracksResponse results = null;
                try {
                    // A synchronous call, so it blocks only the worker thread. Any exception is
                    // logged and turns into a null result.
                    results = app.spotifyApi.getSearchResults(app.spotifyAuth.spotifyUser.country, query[0], 10);
                } catch (Exception e) {
                    Log.e("SEARCH", e.toString());
                }

                if (results != null) {
                    tracks = results.tracks.items;
                }
            }

            return tracks;
        }

        @Override
        protected void onPostExecute(List<Track> tracks) {
            super.onPostExecute(tracks);
            // Null hides the panel rather than leaving old results showing. A non-null list, even
            // an empty one, shows the panel with that list.
            if (tracks == null) {
                mSearchResultsHolder.setVisibility(View.GONE);
            } else {
                mSearchResultsHolder.setVisibility(View.VISIBLE);
                mSearchResultsAdapter.setTracks(tracks);
            }
        }
    }

}
