package com.brileno.internpoolcom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

/** Shows a home page's fetched rows or its empty text (3); toasts the server's message (2), an error (1) or no network (4). */
class ListPageHandler extends Handler {

	private final ListPageFragment page;

	ListPageHandler(ListPageFragment page) {
		super(Looper.getMainLooper());
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 3:
				page.items.clear();
				page.items.addAll((ArrayList) msg.obj);
				page.adapter.notifyDataSetChanged();
				page.emptyText.setText(page.emptyTextRes);
				page.emptyText.setVisibility(page.items.isEmpty() ? View.VISIBLE : View.GONE);
				break;
			default:
				FailureToast.show(page.emptyText.getContext(), msg.what, (String) msg.obj);
				break;
		}
	}
}
