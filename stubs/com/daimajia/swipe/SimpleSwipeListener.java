// Stand-in for the unserved daimajia swipe library: a listener of a SwipeLayout's row.
package com.daimajia.swipe;

public class SimpleSwipeListener {

    /** The surface has slid fully open. */
    public void onOpen(SwipeLayout layout) {
    }
}
