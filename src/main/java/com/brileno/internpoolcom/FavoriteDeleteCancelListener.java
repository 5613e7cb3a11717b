package com.brileno.internpoolcom;

import android.content.DialogInterface;

/** Closes the delete dialog; the selection stays. */
class FavoriteDeleteCancelListener implements DialogInterface.OnClickListener {

	FavoriteDeleteCancelListener(FavoriteActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
