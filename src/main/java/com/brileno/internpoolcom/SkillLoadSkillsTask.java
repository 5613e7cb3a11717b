package com.brileno.internpoolcom;

/** Loads the trainee's skills; on success tells loadHandler (3) to show them. */
class SkillLoadSkillsTask implements Runnable {

	private final SkillActivity activity;

	SkillLoadSkillsTask(SkillActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.loadSkills()) {
			activity.loadHandler.sendEmptyMessage(3);
		}
	}
}
