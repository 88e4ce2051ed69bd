/*
 * Wires the login view's three provider buttons to the presenter's click methods; it keeps no
 * other state.
 */
package radio.jow.jow.main.login;

import android.view.View;

import radio.jow.jow.R;

public class MyJowLoginView implements MyJowLoginContract.View {

    private MyJowLoginContract.Presenter presenter;
    private View view;

    public MyJowLoginView(MyJowLoginContract.Presenter presenter, View loginView) {
        this.presenter = presenter;
        view = loginView;

        // The login view must contain these three ids: findViewById returns null for a missing id,
        // and the setOnClickListener call would then throw.
        view.findViewById(R.id.fbButton).setOnClickListener(v -> presenter.fbClick());
        view.findViewById(R.id.googleButton).setOnClickListener(v -> presenter.googleClick());
        view.findViewById(R.id.twitterButton).setOnClickListener(v -> presenter.twitterClick());
    }
}
