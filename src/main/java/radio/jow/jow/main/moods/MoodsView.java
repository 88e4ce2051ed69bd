/*
 * Owns the moods RecyclerView. The constructor sets up a two-column grid whose first row spans
 * both columns. Each update puts in a new MoodsAdapter built from the given description and shows.
 */
package radio.jow.jow.main.moods;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

import radio.jow.jow.R;
import radio.jow.jow.data.Show;

public class MoodsView implements MoodsContract.View {

    private View view;
    private MoodsContract.Presenter presenter;

    private RecyclerView recyclerView;

    public MoodsView(View mainView, MoodsContract.Presenter presenter) {
        view = mainView;
        this.presenter = presenter;
        initialize();
    }

    private void initialize() {
        recyclerView = view.findViewById(R.id.showsRecyclerView);

        final GridLayoutManager manager = new GridLayoutManager(view.getContext(), 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 is the adapter's header, so it takes both spans; show tiles take one
                // span each, which puts two on a row.
                return (position == 0) ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void update(String description, ArrayList<Show> moods) {
        // Each update replaces the whole adapter instead of changing the old one's data.
        MoodsAdapter adapter = new MoodsAdapter(presenter, description, moods);
        recyclerView.setAdapter(adapter);
    }
}
