package com.brileno.internpoolcom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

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
			case 2:
				Toast.makeText(page.emptyText.getContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(page.emptyText.getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(page.emptyText.getContext(), R.string.msg_tip_data_service_normal, Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
