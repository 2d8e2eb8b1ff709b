// Stand-in for the Support Library's android.support.v7.app.MediaRouteActionProvider
// (mediarouter-v7): the action provider a menu item names in app:actionProviderClass. It keeps
// the route selector and shows a plain "Cast" button; with no routes here the button does nothing.
package android.support.v7.app;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.support.v7.media.MediaRouteSelector;
import android.view.View;
import android.widget.Button;

public class MediaRouteActionProvider extends ActionProvider {

    private MediaRouteSelector routeSelector = new MediaRouteSelector.Builder().build();

    public MediaRouteActionProvider(Context context) {
        super(context);
    }

    public MediaRouteSelector getRouteSelector() {
        return routeSelector;
    }

    public void setRouteSelector(MediaRouteSelector selector) {
        routeSelector = selector;
    }

    @Override
    public View onCreateActionView() {
        Button button = new Button(getContext());
        button.setText("Cast");
        button.setContentDescription("Cast");
        return button;
    }
}
