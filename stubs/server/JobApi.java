package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import javax.imageio.ImageIO;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The stand-in's job posting: a job's details, saving a job (new or edited), the category, region
 * and salary lists, and picture uploads (kept with a thumbnail and served back by path).
 */
class JobApi {

	private static final String[] FIELDS = { "title", "company_name", "address", "contact", "phone", "requirement",
			"region_id", "sub_region_id", "category_id", "sub_category_id", "salary_id" };

	static void register(InternPoolServer server) {
		server.on("get_job_info", call -> details(server, job(server, call.company(), call.arg(0))));
		server.on("get_category_list", call -> {
			call.company();
			return new JSONObject().put("item_list", server.table("categories"));
		});
		server.on("get_region_list", call -> {
			call.company();
			return new JSONObject().put("item_list", server.table("regions"));
		});
		server.on("get_salary_list", call -> {
			call.company();
			return new JSONObject().put("item_list", server.table("salaries"));
		});
		server.on("save_job", call -> {
			JSONObject company = call.company();
			if (!company.getString("is_audit").equals("1")) {
				throw new InternPoolServer.Refusal("sid", "企业资料审核通过后才能发布职位");
			}
			for (int i = 0; i < 6; i++) {
				if (call.param(FIELDS[i]).trim().isEmpty()) {
					throw new InternPoolServer.Refusal(FIELDS[i], "请填写完整的职位信息");
				}
			}
			JSONObject job;
			if (call.param("job_id").isEmpty()) {
				job = new JSONObject().put("id", server.newId()).put("company_id", company.getString("id"))
						.put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
				server.table("jobs").put(job);
			} else {
				job = job(server, company, call.param("job_id"));
			}
			for (String field : FIELDS) {
				job.put(field, call.param(field));
			}
			return new JSONObject().put("id", job.getString("id"));
		});
		server.on("upload_image", call -> {
			JSONObject company = call.company();
			if (call.upload == null || call.upload.length == 0) {
				throw new InternPoolServer.Refusal("file", "请选择图片");
			}
			String path = server.store(call.upload, call.uploadName);
			String thumb = server.store(thumbnail(call.upload), "thumb_" + call.uploadName);
			if (call.arg(0).equals("avatar")) {
				company.put("path", path).put("path_thumb", thumb);
			}
			return new JSONObject().put("path", path).put("path_thumb", thumb);
		});
	}

	/** The company's own job of that id, or a refusal. */
	private static JSONObject job(InternPoolServer server, JSONObject company, String id) throws InternPoolServer.Refusal {
		JSONObject job = server.find("jobs", id);
		if (job == null || !job.optString("company_id").equals(company.optString("id"))) {
			throw new InternPoolServer.Refusal("job_id", "职位不存在");
		}
		return job;
	}

	/** A copy of the job with every field and the names of its region, category and their subs. */
	private static JSONObject details(InternPoolServer server, JSONObject job) throws JSONException {
		JSONObject details = new JSONObject(job.toString());
		for (String field : FIELDS) {
			details.put(field, job.optString(field));
		}
		JSONObject region = row(server.table("regions"), job.optString("region_id"));
		JSONObject category = row(server.table("categories"), job.optString("category_id"));
		details.put("region_name", region.optString("title"));
		details.put("sub_region_name", row(region.optJSONArray("sub_item_list"), job.optString("sub_region_id")).optString("title"));
		details.put("category_name", category.optString("title"));
		details.put("sub_category_name", row(category.optJSONArray("sub_item_list"), job.optString("sub_category_id")).optString("title"));
		return details;
	}

	/** The row of that id in a list, or an empty row. */
	private static JSONObject row(JSONArray rows, String id) throws JSONException {
		for (int i = 0; rows != null && i < rows.length(); i++) {
			if (rows.getJSONObject(i).optString("id").equals(id)) {
				return rows.getJSONObject(i);
			}
		}
		return new JSONObject();
	}

	/** The picture scaled to fit 96 pixels as a JPEG; the bytes themselves when they are no picture. */
	private static byte[] thumbnail(byte[] bytes) {
		try {
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
			if (image == null) {
				return bytes;
			}
			double scale = Math.min(1.0, 96.0 / Math.max(image.getWidth(), image.getHeight()));
			int width = Math.max(1, (int) (image.getWidth() * scale));
			int height = Math.max(1, (int) (image.getHeight() * scale));
			BufferedImage small = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			Graphics2D graphics = small.createGraphics();
			graphics.drawImage(image, 0, 0, width, height, null);
			graphics.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(small, "jpg", out);
			return out.toByteArray();
		} catch (IOException e) {
			return bytes;
		}
	}
}
