package com.brileno.internpoolcom;

/** Loads the trainee's skill tags; on success tells errorHandler (3) to show them. */
class SkillLoadTagsTask implements Runnable {

	private final SkillActivity activity;

	SkillLoadTagsTask(SkillActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.loadTags()) {
			activity.errorHandler.sendEmptyMessage(3);
		}
	}
}
