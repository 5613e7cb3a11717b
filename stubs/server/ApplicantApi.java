package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The stand-in's applicants and favourites: a job's applicants (type "1": its interviews not hired)
 * or hired records (type "2": display "13" or "21"), the company's favourite trainees, and deleting
 * either. Lists are newest first; a max_id (from) above 0 keeps to the rows the app's last fresh
 * load saw (id up to it), so later rows don't shift the pages; last_id (to) is not needed for that.
 */
class ApplicantApi {

	static void register(InternPoolServer server) {
		server.on("get_interview_trainee_list", call -> {
			JSONObject company = call.company();
			JSONObject job = server.find("jobs", call.arg(1));
			if (job == null || !job.getString("company_id").equals(company.getString("id"))) {
				throw new InternPoolServer.Refusal("job_id", "职位不存在");
			}
			if (!call.arg(0).equals("1") && !call.arg(0).equals("2")) {
				throw new InternPoolServer.Refusal("type", "列表类型错误");
			}
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject interview : server.where("interviews", "job_id", job.getString("id"))) {
				boolean hired = interview.getString("display").equals("13") || interview.getString("display").equals("21");
				if (hired == call.arg(0).equals("2")) {
					rows.add(withTrainee(server, interview, "from_user_id"));
				}
			}
			return InternPoolServer.page(newest(rows, call.arg(2)), Integer.parseInt(call.arg(4)), Integer.parseInt(call.arg(5)));
		});
		server.on("get_trainee_favorite_list", call -> {
			JSONObject company = call.company();
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject favorite : server.where("favorites", "company_id", company.getString("id"))) {
				rows.add(withTrainee(server, favorite, "to_user_id").put("add_time_format", favorite.getString("add_time")));
			}
			return InternPoolServer.page(newest(rows, call.arg(0)), Integer.parseInt(call.arg(2)), Integer.parseInt(call.arg(3)));
		});
		server.on("delete_interview_trainee", call -> {
			String companyId = call.company().getString("id");
			List<String> ids = Arrays.asList(call.param("ids").split(","));
			JSONArray kept = new JSONArray();
			JSONArray rows = server.table("interviews");
			int removed = 0;
			for (int i = 0; i < rows.length(); i++) {
				JSONObject job = server.find("jobs", rows.getJSONObject(i).getString("job_id"));
				if (ids.contains(rows.getJSONObject(i).getString("id")) && job != null
						&& job.getString("company_id").equals(companyId)) {
					removed++;
				} else {
					kept.put(rows.getJSONObject(i));
				}
			}
			if (removed == 0) {
				throw new InternPoolServer.Refusal("ids", "没有可删除的记录");
			}
			server.data.put("interviews", kept);
			return null;
		});
		server.on("delete_trainee_favorite", call -> {
			String companyId = call.company().getString("id");
			if (server.remove("favorites", Arrays.asList(call.param("ids").split(",")), "company_id", companyId) == 0) {
				throw new InternPoolServer.Refusal("ids", "没有可删除的收藏");
			}
			return null;
		});
	}

	/** A copy of the row with the trainee's fields the lists show. */
	private static JSONObject withTrainee(InternPoolServer server, JSONObject row, String userKey) throws JSONException {
		JSONObject copy = new JSONObject(row.toString());
		JSONObject trainee = server.find("trainees", row.getString(userKey));
		for (String key : new String[] {"path", "path_thumb", "real_name", "school", "major", "credit", "user_resume"}) {
			copy.put(key, trainee == null ? "" : trainee.optString(key));
		}
		return copy;
	}

	/** The rows newest first, those above maxId (when above 0) left out. */
	private static List<JSONObject> newest(List<JSONObject> rows, String maxId) {
		int max = Integer.parseInt(maxId);
		if (max > 0) {
			rows.removeIf(row -> row.optInt("id") > max);
		}
		rows.sort((a, b) -> Integer.compare(b.optInt("id"), a.optInt("id")));
		return rows;
	}
}
