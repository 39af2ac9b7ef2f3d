// Stand-in for com.chauthai.swipereveallayout.ViewBinderHelper (swipe-reveal-layout, not served by any
// registry): keeps each row's open and locked state by id while RecyclerView rebinds its layouts.
package com.chauthai.swipereveallayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ViewBinderHelper {
    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private final Set<String> openIds = new HashSet<>();
    private final Set<String> lockedIds = new HashSet<>();
    private boolean openOnlyOne;

    /** Gives a (possibly recycled) layout the state stored for id, and follows its changes. */
    public void bind(SwipeRevealLayout layout, String id) {
        layouts.values().remove(layout);
        layouts.put(id, layout);
        layout.stateListener = null;
        if (openIds.contains(id)) {
            layout.open(false);
        } else {
            layout.close(false);
        }
        layout.setLockDrag(lockedIds.contains(id));
        layout.stateListener = (view, opened) -> {
            if (opened) {
                if (openOnlyOne) {
                    closeOthers(id);
                }
                openIds.add(id);
            } else {
                openIds.remove(id);
            }
        };
    }

    /** When true, opening one layout closes the others. */
    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    public void closeLayout(String id) {
        openIds.remove(id);
        if (layouts.containsKey(id)) {
            layouts.get(id).close(true);
        }
    }

    public void lockSwipe(String id) {
        lockedIds.add(id);
        if (layouts.containsKey(id)) {
            layouts.get(id).setLockDrag(true);
        }
    }

    public void unlockSwipe(String id) {
        lockedIds.remove(id);
        if (layouts.containsKey(id)) {
            layouts.get(id).setLockDrag(false);
        }
    }

    private void closeOthers(String id) {
        for (String openId : new ArrayList<>(openIds)) {
            if (!openId.equals(id)) {
                closeLayout(openId);
            }
        }
    }
}
