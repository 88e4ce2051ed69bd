/*
 * Hosts the shows list as a two-column grid whose first item spans the full row as a header. Each
 * update builds a new ShowsAdapter and swaps it in, so the whole list is replaced rather than
 * patched.
 */
package radio.jow.jow.main.shows;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

import radio.jow.jow.R;
import radio.jow.jow.data.Show;

public class ShowsView implements ShowsContract.View {

    private View view;
    private ShowsContract.Presenter presenter;
    private RecyclerView recyclerView;

    public ShowsView(View view, ShowsContract.Presenter presenter) {
        this.view = view;
        this.presenter = presenter;

        initialize();
    }

    private void initialize() {
        recyclerView = view.findViewById(R.id.showsRecyclerView);

        // Two columns, so each show cell takes half the row width.
        GridLayoutManager manager = new GridLayoutManager(view.getContext(), 2);

        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 spans both columns. This must stay in step with ShowsAdapter, which
                // puts its description header at position 0.
                if(position==0) {
                    return 2;
                }
                return 1;
            }
        });

        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void update(String description, ArrayList<Show> shows) {
        // A new adapter per update means a new header description takes effect, because the header
        // text is set only when its holder is created.
        ShowsAdapter adapter =
                new ShowsAdapter(presenter, description, shows);
        recyclerView.setAdapter(adapter);
    }
}
