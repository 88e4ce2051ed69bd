/*
 * Declares empty Model, View and Presenter interfaces grouping the splash screen's roles.
 */
package radio.jow.jow.main.splash;

public class SplashContract {

    public interface Model {
    }

    public interface View {
    }

    public interface Presenter {
    }
}
