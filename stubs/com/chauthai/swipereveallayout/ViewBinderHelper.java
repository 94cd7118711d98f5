// Stand-in for the unserved swipereveallayout library: keeps the open or closed state of
// recycled SwipeRevealLayout rows by an id per row.
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ViewBinderHelper {

    private final Set<String> openIds = new HashSet<>();
    private final Map<String, SwipeRevealLayout> layoutsById = new HashMap<>();
    private final Map<SwipeRevealLayout, String> idsByLayout = new HashMap<>();
    private boolean openOnlyOne;

    private final SwipeRevealLayout.OnStateChanged stateListener = new SwipeRevealLayout.OnStateChanged() {
        @Override
        public void onStateChanged(SwipeRevealLayout layout, boolean opened) {
            String id = idsByLayout.get(layout);
            if (!opened) {
                openIds.remove(id);
                return;
            }
            if (openOnlyOne) {
                for (String other : new HashSet<>(openIds)) {
                    if (other.equals(id)) {
                        continue;
                    }
                    SwipeRevealLayout otherLayout = layoutsById.get(other);
                    if (otherLayout != null) {
                        otherLayout.close(true);
                    }
                    openIds.remove(other);
                }
            }
            openIds.add(id);
        }
    };

    /** Ties the (possibly recycled) layout to the row id and shows that row's saved state. */
    public void bind(SwipeRevealLayout layout, String id) {
        String oldId = idsByLayout.remove(layout);
        if (oldId != null) {
            layoutsById.remove(oldId);
        }
        SwipeRevealLayout oldLayout = layoutsById.put(id, layout);
        if (oldLayout != null) {
            idsByLayout.remove(oldLayout);
        }
        idsByLayout.put(layout, id);
        layout.setOnStateChanged(stateListener);
        if (openIds.contains(id)) {
            layout.open(false);
        } else {
            layout.close(false);
        }
    }

    /** With true, opening a row closes the one that was open. */
    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }
}
