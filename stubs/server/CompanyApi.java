package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The stand-in's home and company profile: the company's jobs, the trainees, the profile (loaded,
 * saved; a complete one is audited), its pictures and tags, the job type tree.
 */
class CompanyApi {

	private static final String[] FIELDS = { "name", "contact", "mobile", "email", "address", "detail", "extra",
			"category_id", "sub_category_id", "type_id", "sub_type_id", "size_id", "ownership_id", "salary_id", "image" };
	/** What a profile needs to be audited, besides pictures and tags. */
	private static final List<String> NEEDED = Arrays.asList("name", "contact", "mobile", "email", "address",
			"detail", "extra", "sub_category_id", "image");

	static void register(InternPoolServer server) {
		server.on("get_company_job_list", call -> InternPoolServer.items(
				server.where("jobs", "company_id", call.company().getString("id"))));
		server.on("get_trainee_list", call -> {
			call.company();
			List<JSONObject> rows = new ArrayList<>();
			JSONArray trainees = server.table("trainees");
			for (int i = 0; i < trainees.length(); i++) {
				JSONObject trainee = trainees.getJSONObject(i);
				rows.add(new JSONObject().put("id", trainee.getString("id")).put("real_name", trainee.getString("real_name"))
						.put("school", trainee.getString("school")).put("major", trainee.getString("major")));
			}
			return InternPoolServer.items(rows);
		});
		server.on("get_job_type_list", call -> {
			call.company();
			return new JSONObject().put("item_list", server.table("job_types"));
		});
		server.on("get_company_info", call -> {
			JSONObject company = call.company();
			JSONObject info = new JSONObject();
			for (String field : FIELDS) {
				info.put(field, company.optString(field));
			}
			return info.put("images", images(server, company)).put("tags", company.optJSONArray("tags") == null
					? new JSONArray() : company.getJSONArray("tags"));
		});
		server.on("save_company_info", call -> {
			JSONObject company = call.company();
			if (!call.param("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				throw new InternPoolServer.Refusal("email", "邮箱格式不正确");
			}
			boolean complete = true;
			for (String field : FIELDS) {
				company.put(field, call.param(field).trim());
				complete &= !NEEDED.contains(field) || !company.getString(field).isEmpty();
			}
			company.put("image_ids", new JSONArray(split(call.param("image_ids"), "_")));
			company.put("tags", new JSONArray(split(call.param("tags"), "\\|")));
			complete &= images(server, company).length() > 0 && company.getJSONArray("tags").length() > 0;
			company.put("is_audit", complete ? "1" : "0");
			return new JSONObject().put("is_audit", company.getString("is_audit"));
		});
		server.on("save_company_tags", call -> {
			JSONObject company = call.company();
			company.put("tags", new JSONArray(split(call.param("tags"), "\\|")));
			return new JSONObject().put("tags", company.getJSONArray("tags"));
		});
		server.on("upload_company_image", call -> {
			JSONObject company = call.company();
			if (call.upload == null || call.upload.length == 0) {
				throw new InternPoolServer.Refusal("file", "请选择图片");
			}
			String path = server.store(call.upload, call.uploadName);
			JSONObject image = new JSONObject().put("id", server.newId()).put("company_id", company.getString("id"))
					.put("path", path).put("path_thumb", path);
			server.table("company_images").put(image);
			return image;
		});
	}

	/** The company's pictures among those it uploaded, in the order it chose them. */
	private static JSONArray images(InternPoolServer server, JSONObject company) throws JSONException {
		JSONArray images = new JSONArray();
		JSONArray ids = company.optJSONArray("image_ids");
		for (int i = 0; ids != null && i < ids.length(); i++) {
			JSONObject image = server.find("company_images", ids.getString(i));
			if (image != null && image.getString("company_id").equals(company.getString("id"))) {
				images.put(image);
			}
		}
		return images;
	}

	private static List<String> split(String text, String separator) {
		List<String> parts = new ArrayList<>();
		for (String part : text.split(separator)) {
			if (!part.trim().isEmpty()) {
				parts.add(part.trim());
			}
		}
		return parts;
	}
}
