package server;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in's accounts: log in, register, reset the password, log out, the service agreement,
 * password change, SMS codes, mobile binding.
 */
class AccountApi {

	static void register(InternPoolServer server) {
		server.on("login", call -> {
			JSONObject company = server.findBy("companies", "phone", call.param("username"));
			if (company == null || !company.getString("password").equals(call.param("password"))) {
				throw new InternPoolServer.Refusal("password", "手机号或密码错误");
			}
			return session(server, company);
		});
		server.on("register", call -> {
			String mobile = call.param("mobile");
			if (server.findBy("companies", "phone", mobile) != null) {
				throw new InternPoolServer.Refusal("mobile", "该手机号已注册");
			}
			server.checkCode(mobile, call.param("code"));
			JSONObject company = new JSONObject().put("id", server.newId()).put("phone", mobile)
					.put("password", call.param("password")).put("is_audit", "0").put("name", "")
					.put("path", "").put("path_thumb", "");
			server.table("companies").put(company);
			return session(server, company);
		});
		server.on("reset_password", call -> {
			JSONObject company = server.findBy("companies", "phone", call.param("mobile"));
			if (company == null) {
				throw new InternPoolServer.Refusal("mobile", "该手机号未注册");
			}
			server.checkCode(call.param("mobile"), call.param("code"));
			company.put("password", call.param("password"));
			return null;
		});
		server.on("logout", call -> {
			String sid = call.param("sid");
			server.sessions.remove(sid.startsWith("sid-") ? sid.substring(4) : sid);
			return null;
		});
		server.on("get_agreement", call -> new JSONObject().put("content", server.data.getString("agreement")));
		server.on("change_password", call -> {
			JSONObject company = call.company();
			if (!company.getString("password").equals(call.param("old_password"))) {
				throw new InternPoolServer.Refusal("old_password", "原密码错误");
			}
			company.put("password", call.param("new_password"));
			return null;
		});
		server.on("send_code", call -> {
			if (!call.param("mobile").matches("1\\d{10}")) {
				throw new InternPoolServer.Refusal("mobile", "手机号格式不正确");
			}
			server.sendCode(call.param("mobile"));
			return null;
		});
		server.on("bind_mobile", call -> {
			JSONObject company = call.company();
			if (!company.getString("password").equals(call.param("password"))) {
				throw new InternPoolServer.Refusal("password", "账号密码错误");
			}
			server.checkCode(call.param("mobile"), call.param("code"));
			JSONObject owner = server.findBy("companies", "phone", call.param("mobile"));
			if (owner != null && owner != company) {
				throw new InternPoolServer.Refusal("mobile", "该手机号已被其他账号绑定");
			}
			company.put("phone", call.param("mobile"));
			return null;
		});
	}

	/** Opens a session for the company: the reply of a login or a registration. */
	private static JSONObject session(InternPoolServer server, JSONObject company) throws JSONException {
		String sid = Long.toHexString(server.random.nextLong() & Long.MAX_VALUE);
		server.sessions.put(sid, company.getString("id"));
		return new JSONObject().put("sid", sid).put("is_audit", company.getString("is_audit"))
				.put("path", company.getString("path")).put("path_thumb", company.getString("path_thumb"));
	}
}
