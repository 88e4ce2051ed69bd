/*
 * Hosts the live list and reacts to scrolling. As the header row scrolls up it fades out, and once
 * it is mostly gone the presenter is told to show the player, otherwise to hide it. update creates
 * the adapter and item spacing on its first call. Later calls only ask the adapter to redraw from
 * the data it already holds.
 */
package radio.jow.jow.main.live;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

import radio.jow.jow.R;
import radio.jow.jow.data.LiveResponse;
import radio.jow.jow.data.SettingsResponse;
import radio.jow.jow.data.Show;
import radio.jow.jow.util.Util;
import radio.jow.jow.view.ItemOffsetDecoration;

public class LiveView implements LiveContract.View {

    private LiveContract.Presenter presenter;

    private View view;

    private RecyclerView recyclerView;

    private LiveAdapter liveAdapter;

    public LiveView(LiveContract.Presenter presenter, View view) {
        this.presenter = presenter;
        this.view = view;
        initialize();
    }

    private void initialize() {
        recyclerView = view.findViewById(R.id.liveRecyclerView);

        LinearLayoutManager llm = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(llm);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // This runs only while the header at position 0 is at least partly visible. Once
                // it scrolls fully away, the block is skipped and the last alpha values remain.
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    View v = layoutManager.findViewByPosition(0);
                    int top = v.getTop();
                    int viewHeight = v.getHeight();
                    // The header height resource is an integer read as dp and converted to pixels.
                    int minAlphaAppearance = (int) Util.dipToPixels(recyclerView.getContext(), recyclerView.getContext().getResources().getInteger(R.integer.headerHeightNum));
                    if (top < 0) {
                        // Alpha is the visible fraction of the header. With a height of 600 px and
                        // top at -150, it is 450/600 = 0.75.
                        float alpha = viewHeight - Math.abs(top);
                        alpha = alpha / viewHeight;
                        if (alpha < 0) {
                            alpha = 0;
                        }
                        else if (alpha > 1) {
                            alpha = 1;
                        }
                        v.setAlpha(alpha);
                        // The player appears once the visible part of the header is smaller than
                        // the header height resource minus 24 dp. With a resource of 300, the
                        // player shows when less than 276 dp of the header remains visible.
                        if ((viewHeight - Math.abs(top)) < (minAlphaAppearance - Util.dipToPixels(recyclerView.getContext(), 24))) {
                            presenter.setPlayerAlpha(1f);
                        }
                        else {
                            presenter.setPlayerAlpha(0f);
                        }
                    }
                    else {
                        // A top at zero or below it in the list means the header is fully shown,
                        // so it is opaque and the player is hidden.
                        v.setAlpha(1f);
                        presenter.setPlayerAlpha(0f);
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void update(SettingsResponse settingsResponse, LiveResponse liveResponse, ArrayList<Show> upcomingShows) {

        // Only the first call creates the adapter, which is why later callers can pass nulls. The
        // item decoration is also added only here, so offsets do not stack on each update.
        if (liveAdapter == null) {
            liveAdapter = new LiveAdapter(presenter, liveResponse, upcomingShows);
            recyclerView.setAdapter(liveAdapter);

            ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(view.getContext(), R.dimen.itemOffset);
            recyclerView.addItemDecoration(itemOffsetDecoration);

        }
        else {
            // The adapter reads the same LiveResponse and show list objects it was given, so
            // changes made to them, such as the like state, appear after this call.
            liveAdapter.notifyDataSetChanged();
        }
    }

    public void select() {

    }
}
