package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in's trainee records, as a signed-in company sees them: skills, skill tags, hobbies,
 * practice and internship records, marks (/1 and /0 select the two groups of subjects), school
 * activities and evaluations. An unknown trainee has no records.
 */
class RecordsApi {

	static void register(InternPoolServer server) {
		records(server, "get_trainee_skill_list", "skills");
		records(server, "get_trainee_skill_2_list", "skill_tags");
		records(server, "get_trainee_hobby_list", "hobbies");
		records(server, "get_trainee_practice_list", "practices");
		records(server, "get_user_internpool_list", "internpools");
		records(server, "get_t_s_activity_list", "activities");
		records(server, "get_user_evaluate_list", "evaluations");
		server.on("get_trainee_subject_mark_list", call -> {
			call.company();
			JSONObject trainee = server.find("trainees", call.arg(0));
			JSONObject marks = trainee == null ? null : trainee.optJSONObject("marks");
			return InternPoolServer.items(rows(marks == null ? null : marks.optJSONArray(call.arg(1))));
		});
	}

	/** comapi/<name>/<trainee id>: the trainee's rows under key. */
	private static void records(InternPoolServer server, String name, String key) {
		server.on(name, call -> {
			call.company();
			JSONObject trainee = server.find("trainees", call.arg(0));
			return InternPoolServer.items(rows(trainee == null ? null : trainee.optJSONArray(key)));
		});
	}

	private static List<JSONObject> rows(JSONArray array) throws JSONException {
		List<JSONObject> rows = new ArrayList<>();
		for (int i = 0; array != null && i < array.length(); i++) {
			rows.add(array.getJSONObject(i));
		}
		return rows;
	}
}
