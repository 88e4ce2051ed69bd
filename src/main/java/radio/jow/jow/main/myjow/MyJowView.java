/*
 * Sets up the My Jow screen on an existing view: a two-column grid of saved shows, a logout button
 * and the user's name; update swaps in a new adapter for each list.
 */
package radio.jow.jow.main.myjow;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import radio.jow.jow.R;
import radio.jow.jow.data.Show;

public class MyJowView implements MyJowContract.View {

    private MyJowContract.Presenter presenter;
    private View view;
    private RecyclerView recyclerView;
    private TextView loginNameText;

    public MyJowView(MyJowContract.Presenter presenter, View view) {
        this.presenter = presenter;
        this.view = view;
        initialize();
    }

    private void initialize() {
        recyclerView = view.findViewById(R.id.showsRecyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(view.getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        view.findViewById(R.id.logoutButton).setOnClickListener(clicked -> presenter.logoutClick());
        loginNameText = view.findViewById(R.id.loginNameText);
        loginNameText.setText(presenter.getName());
    }

    @Override
    public void update(ArrayList<Show> list) {
        // A new adapter is built per update, replacing the old one rather than changing its data.
        MyJowAdapter adapter = new MyJowAdapter(presenter, list);
        recyclerView.setAdapter(adapter);
        // The name is refreshed on every update, so a name that changed since initialize is shown.
        loginNameText.setText(presenter.getName());
    }
}
