package com.brileno.internpoolcom;

/** Loads the region tree; jobDetailHandler puts it into regionItems and subRegionGroups (6). */
class LoadRegionsTask implements Runnable {

	private final JobAddActivity activity;

	LoadRegionsTask(JobAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		LoadCategoriesTask.loadTree(activity, "comapi/get_region_list", 6);
	}
}
