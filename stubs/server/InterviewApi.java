package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The stand-in's interviews of the company's jobs: the list by tab, the row actions that move an
 * interview on ("11" not hired and "13" passed while it waits for the interview, "21" ended on a
 * date while the trainee is at work), an ended interview's details, and the company's rating of
 * the trainee.
 */
class InterviewApi {

	/** The states each tab lists: all, waiting for a reply, waiting for the interview, ended. */
	private static final String[][] TABS = {null, {"1"}, {"12"}, {"11", "21"}};

	/** A refresh sends limit 0; the app's later pages are of 50. */
	private static final int DEFAULT_LIMIT = 50;

	static void register(InternPoolServer server) {
		// get_interview_list/{status}/{offset}/{limit}/{max_id}/{page}, newest first; with a max_id
		// only the rows up to it, so that later pages hold still while new rows come in
		server.on("get_interview_list", call -> {
			JSONObject company = call.company();
			int status = Integer.parseInt(call.arg(0));
			int maxId = Integer.parseInt(call.arg(3));
			List<JSONObject> rows = new ArrayList<>();
			JSONArray all = server.table("interviews");
			for (int i = 0; i < all.length(); i++) {
				JSONObject interview = all.getJSONObject(i);
				if (owner(server, interview) == company && (maxId == 0 || interview.getInt("id") <= maxId)
						&& (TABS[status - 1] == null || List.of(TABS[status - 1]).contains(interview.getString("display")))) {
					rows.add(row(server, interview));
				}
			}
			rows.sort((x, y) -> Integer.compare(y.optInt("id"), x.optInt("id")));
			rows = rows.subList(Math.min(rows.size(), Integer.parseInt(call.arg(1))), rows.size());
			int limit = Integer.parseInt(call.arg(2));
			return InternPoolServer.page(rows, limit == 0 ? DEFAULT_LIMIT : limit, Integer.parseInt(call.arg(4)));
		});
		server.on("deal_interview", call -> {
			JSONObject interview = own(server, call, call.param("job_interview_id"));
			String action = call.param("action_type");
			String from = action.equals("21") ? "13" : action.equals("11") || action.equals("13") ? "12" : null;
			if (from == null || !from.equals(interview.getString("display"))) {
				throw new InternPoolServer.Refusal("action_type", "该面试当前不能执行此操作");
			}
			if (action.equals("21")) {
				String end = call.param("end_date");
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				format.setLenient(false);
				ParsePosition at = new ParsePosition(0);
				if (format.parse(end, at) == null || at.getIndex() != end.length()) {
					throw new InternPoolServer.Refusal("end_date", "请选择结束日期");
				}
				if (end.compareTo(interview.getString("offer_time")) < 0) {
					throw new InternPoolServer.Refusal("end_date", "结束日期不能早于入职日期");
				}
				interview.put("leave_time", end).put("is_work", "0");
			} else if (action.equals("13")) {
				interview.put("offer_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())).put("is_work", "1");
			}
			interview.put("display", action);
			return null;
		});
		server.on("get_interview_end_info", call -> {
			JSONObject interview = ended(server, call, call.arg(0));
			return row(server, interview).put("school", trainee(server, interview).optString("school"));
		});
		server.on("get_evaluate_info", call -> row(server, ended(server, call, call.arg(0))));
		server.on("add_trainee_evaluate", call -> {
			JSONObject interview = ended(server, call, call.param("job_interview_id"));
			if (interview.getString("is_evaluate_to_trainee").equals("1")) {
				throw new InternPoolServer.Refusal("job_interview_id", "已评价过该实习生");
			}
			String level = call.param("level");
			if (!level.matches("[1-5]")) {
				throw new InternPoolServer.Refusal("level", "请选择星级");
			}
			if (call.param("content").trim().isEmpty()) {
				throw new InternPoolServer.Refusal("content", "请写下您的评价");
			}
			JSONObject company = call.company();
			trainee(server, interview).getJSONArray("evaluations").put(new JSONObject().put("id", server.newId())
					.put("company_name", company.getString("name"))
					.put("job_name", server.find("jobs", interview.getString("job_id")).getString("title"))
					.put("content", call.param("content")).put("level", level).put("auth_com", "1")
					.put("offer_time", interview.getString("offer_time")).put("leave_time", interview.getString("leave_time"))
					.put("path_thumb", company.getString("path_thumb")));
			interview.put("is_evaluate_to_trainee", "1");
			return null;
		});
	}

	/** The company whose job the interview is for. */
	private static JSONObject owner(InternPoolServer server, JSONObject interview) throws JSONException {
		JSONObject job = server.find("jobs", interview.getString("job_id"));
		return job == null ? null : server.find("companies", job.getString("company_id"));
	}

	private static JSONObject trainee(InternPoolServer server, JSONObject interview) throws JSONException {
		return server.find("trainees", interview.getString("from_user_id"));
	}

	/** The session company's interview of that id, or a refusal. */
	private static JSONObject own(InternPoolServer server, InternPoolServer.Call call, String id)
			throws InternPoolServer.Refusal, JSONException {
		JSONObject company = call.company();
		JSONObject interview = server.find("interviews", id);
		if (interview == null || owner(server, interview) != company) {
			throw new InternPoolServer.Refusal("job_interview_id", "面试记录不存在");
		}
		return interview;
	}

	/** The session company's interview of that id once it has ended, or a refusal. */
	private static JSONObject ended(InternPoolServer server, InternPoolServer.Call call, String id)
			throws InternPoolServer.Refusal, JSONException {
		JSONObject interview = own(server, call, id);
		if (!interview.getString("display").equals("21")) {
			throw new InternPoolServer.Refusal("job_interview_id", "该面试尚未结束");
		}
		return interview;
	}

	/** A list row: the interview with its job's title and its trainee's name, major, credit and thumbnail. */
	private static JSONObject row(InternPoolServer server, JSONObject interview) throws JSONException {
		JSONObject trainee = trainee(server, interview);
		JSONObject row = new JSONObject(interview.toString());
		return row.put("title", server.find("jobs", interview.getString("job_id")).getString("title"))
				.put("real_name", trainee.getString("real_name")).put("major", trainee.getString("major"))
				.put("credit", trainee.getString("credit")).put("path_thumb", trainee.getString("path_thumb"));
	}
}
