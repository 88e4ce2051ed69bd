/*
 * Builds and shows a full-screen dialog that lists songs, all inside the constructor. It asks the
 * presenter for a Context and the songs, sets up a vertical list with SongsAdapter, and makes the
 * close button dismiss the dialog. The dialog is only referenced from that button's listener.
 */
package radio.jow.jow.main.live.songs;

import android.app.Dialog;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import radio.jow.jow.R;

public class SongsView implements SongsContract.View {

    private RecyclerView recyclerView;

    public SongsView(SongsContract.Presenter songsPresenter) {
        Dialog songsDialog = new AppCompatDialog(songsPresenter.getContext());
        // The window is made transparent and stretched to MATCH_PARENT both ways, so only
        // songs_layout's own drawing fills the screen.
        songsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        songsDialog.setContentView(R.layout.songs_layout);
        songsDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        recyclerView = songsDialog.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(songsPresenter.getContext()));
        // getSongs, and with it mergeSongs, runs once here when the dialog opens.
        recyclerView.setAdapter(new SongsAdapter(songsPresenter, songsPresenter.getSongs()));
        songsDialog.findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                songsDialog.dismiss();
            }
        });
        songsDialog.show();
    }
}
