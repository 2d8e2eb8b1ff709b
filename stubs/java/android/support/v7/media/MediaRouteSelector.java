// Stand-in for the Support Library's android.support.v7.media.MediaRouteSelector (mediarouter-v7):
// the set of control categories that routes must support to be shown.
package android.support.v7.media;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MediaRouteSelector {

    private final List<String> controlCategories;

    private MediaRouteSelector(List<String> controlCategories) {
        this.controlCategories = Collections.unmodifiableList(controlCategories);
    }

    /** The categories in the order they were added, each once. */
    public List<String> getControlCategories() {
        return controlCategories;
    }

    public static final class Builder {

        private final ArrayList<String> controlCategories = new ArrayList<>();

        public Builder addControlCategory(String category) {
            if (!controlCategories.contains(category)) {
                controlCategories.add(category);
            }
            return this;
        }

        public MediaRouteSelector build() {
            return new MediaRouteSelector(new ArrayList<>(controlCategories));
        }
    }
}
