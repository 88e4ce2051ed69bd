/*
 * Binds the feeds RecyclerView found in the root view that the presenter supplies. The list's
 * layout manager and spacing are configured once at construction, and each update builds a new
 * FeedsAdapter and swaps it in.
 */
package radio.jow.jow.main.feeds;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

import radio.jow.jow.R;
import radio.jow.jow.data.Post;
import radio.jow.jow.view.ItemOffsetDecoration;

public class FeedsView implements FeedsContract.View {
    //Presenter
    private FeedsContract.Presenter presenter;
    //Reference to view
    private View view;
    private RecyclerView recyclerView;

    public FeedsView(FeedsContract.Presenter presenter) {
        this.presenter = presenter;
        this.view = presenter.getView();
        initialize();
    }

    private void initialize() {
        //Get ui components
        recyclerView = view.findViewById(R.id.feedsRecyclerView);
        //Set list layout manager
        LinearLayoutManager llm = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(llm);
        //Set offsets
        RecyclerView.ItemDecoration itemDecoration = new ItemOffsetDecoration(view.getContext(), R.dimen.itemOffset);
        // Added only here, since ItemDecorations accumulate and adding one on each update would
        // stack the offsets.
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Replacing the whole adapter redraws the header and every post from the new data.
     */
    @Override
    public void update(String description, ArrayList<Post> posts) {
        //Define adapter
        FeedsAdapter adapter = new FeedsAdapter(presenter, description, posts);
        //Set adapter
        recyclerView.setAdapter(adapter);
    }
}
