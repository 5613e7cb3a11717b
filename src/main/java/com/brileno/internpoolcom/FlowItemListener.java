package com.brileno.internpoolcom;

import android.view.View;

/** Told of a tap on a child of an XCFlowLayout: the child and its index among the children. */
public interface FlowItemListener {
	void onItemClick(View child, int index);
}
