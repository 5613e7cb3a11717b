package server;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The stand-in's trainee profile: the profile, the jobs to invite to, invite, accept, reject, keep as favourite. */
class TraineeApi {

	static void register(InternPoolServer server) {
		server.on("get_trainee_info", call -> {
			call.company();
			JSONObject trainee = trainee(server, call.arg(0));
			JSONObject info = new JSONObject();
			for (String key : new String[] {"id", "real_name", "school", "major", "phone", "credit", "introduce", "path", "path_thumb"}) {
				info.put(key, trainee.optString(key));
			}
			return info;
		});
		server.on("get_job_list_for_interview", call -> {
			JSONObject company = call.company();
			List<JSONObject> open = new ArrayList<>();
			for (JSONObject job : server.where("jobs", "company_id", company.getString("id"))) {
				if (interviewOf(server, job.getString("id"), call.arg(0)) == null) {
					open.add(new JSONObject().put("id", job.getString("id")).put("title", job.getString("title")));
				}
			}
			return InternPoolServer.items(open);
		});
		server.on("invite_trainee", call -> {
			JSONObject company = call.company();
			JSONObject trainee = trainee(server, call.param("user_id"));
			JSONObject job = server.find("jobs", call.param("job_id"));
			if (job == null || !job.getString("company_id").equals(company.getString("id"))) {
				throw new InternPoolServer.Refusal("job_id", "请选择面试职位");
			}
			if (interviewOf(server, job.getString("id"), trainee.getString("id")) != null) {
				throw new InternPoolServer.Refusal("job_id", "已向该学员发出过此职位的面试");
			}
			String time = interviewTime(call);
			server.table("interviews").put(new JSONObject().put("id", server.newId()).put("job_id", job.getString("id"))
					.put("from_user_id", trainee.getString("id")).put("display", "12").put("add_time", now())
					.put("interview_time", time).put("offer_time", "").put("leave_time", "").put("is_work", "0")
					.put("is_evaluate_to_com", "0").put("is_evaluate_to_trainee", "0"));
			return null;
		});
		server.on("accept_interview", call -> {
			JSONObject interview = application(server, call);
			interview.put("interview_time", interviewTime(call)).put("display", "12");
			return null;
		});
		server.on("reject_interview", call -> {
			application(server, call).put("display", "11");
			return null;
		});
		server.on("add_trainee_favorite", call -> {
			String companyId = call.company().getString("id");
			String userId = trainee(server, call.param("user_id")).getString("id");
			for (JSONObject favorite : server.where("favorites", "company_id", companyId)) {
				if (favorite.getString("to_user_id").equals(userId)) {
					throw new InternPoolServer.Refusal("user_id", "该学员已在收藏夹中");
				}
			}
			server.table("favorites").put(new JSONObject().put("id", server.newId()).put("company_id", companyId)
					.put("to_user_id", userId).put("add_time", now()));
			return null;
		});
	}

	private static JSONObject trainee(InternPoolServer server, String id) throws InternPoolServer.Refusal {
		JSONObject trainee = server.find("trainees", id);
		if (trainee == null) {
			throw new InternPoolServer.Refusal("user_id", "学员不存在");
		}
		return trainee;
	}

	private static JSONObject interviewOf(InternPoolServer server, String jobId, String userId) throws org.json.JSONException {
		for (JSONObject interview : server.where("interviews", "job_id", jobId)) {
			if (interview.getString("from_user_id").equals(userId)) {
				return interview;
			}
		}
		return null;
	}

	/** The application named by interview_id, of one of the session company's jobs, still waiting ("1"). */
	private static JSONObject application(InternPoolServer server, InternPoolServer.Call call) throws InternPoolServer.Refusal, org.json.JSONException {
		String companyId = call.company().getString("id");
		JSONObject interview = server.find("interviews", call.param("interview_id"));
		JSONObject job = interview == null ? null : server.find("jobs", interview.getString("job_id"));
		if (job == null || !job.getString("company_id").equals(companyId)) {
			throw new InternPoolServer.Refusal("interview_id", "面试申请不存在");
		}
		if (!interview.getString("display").equals("1")) {
			throw new InternPoolServer.Refusal("interview_id", "该面试申请已处理");
		}
		return interview;
	}

	/** interview_time as yyyy-MM-dd HH:mm, not before the current minute. */
	private static String interviewTime(InternPoolServer.Call call) throws InternPoolServer.Refusal {
		String time = call.param("interview_time");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		format.setLenient(false);
		try {
			format.parse(time);
		} catch (ParseException e) {
			throw new InternPoolServer.Refusal("interview_time", "面试时间格式不正确");
		}
		if (time.compareTo(now()) < 0) {
			throw new InternPoolServer.Refusal("interview_time", "面试时间不能早于当前时间");
		}
		return time;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
