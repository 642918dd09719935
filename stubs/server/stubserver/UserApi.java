package stubserver;

// Stub server: contacts (service addresses), patient archives and follow-up records, questionnaires,
// notices, coupon codes, feedback, guidance courses.

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

class UserApi {
	private final StubServer s;

	UserApi(StubServer s) {
		this.s = s;
		s.on("patient/contact/list/*", r -> s.rows("contacts", "patientId", r.arg(0)));
		s.on("patient/contact/add", this::addContact);
		s.on("patient/contact/update", r -> editContact(s.need("contacts", "id", r.s("id"), "地址不存在"), r));
		s.on("patient/contact/set/default/*/*", r -> setDefault(r.arg(0), r.arg(1)));
		s.on("patient/contact/delete/*", this::deleteContact);
		s.on("pcr/queryByPatientId", this::archives);
		s.on("pcr/queryPatientFileDetail", r -> archive(record(r.s("recordId"))));
		s.on("patientContactRecord/add", this::addArchive);
		s.on("pcr/update", r -> editArchive(record(r.s("recordId")), r));
		s.on("pcr/queryByDetail", this::archiveDetail);
		s.on("followupInfo/add", this::addFollowup);
		s.on("fi/updateAndSaveUpdateRecord", this::editFollowup);
		s.on("pcrn/add", this::shareArchive);
		s.on("pcr/queryNurseByPatientId", this::archiveNurses);
		s.on("questionnaire/myQuestionnaireList", this::questionnaires);
		s.on("questionnaire/h5", this::questionnairePage);
		s.on("questionnaire/h5/submit", this::questionnaireSubmit);
		s.on("notifyMessage/queryUnreadCount", this::unread);
		s.on("notifyMessage/queryConditionByPage", this::notices);
		s.on("notifyMessage/modifyMessageHaveReadSate", this::read);
		s.on("notifyMessage/add", this::addNotice);
		s.on("feedback/add", this::feedback);
		s.on("coupon/activate", this::activateCoupon);
		s.on("guidance/class/list/get/*", this::courseClasses);
		s.on("guidance/class/detail/download/*", r -> s.need("guidanceClasses", "id", r.arg(0), "课程不存在"));
		s.on("guidance/class/link/detail/get/*", r -> s.need("guidanceLinks", "id", r.arg(0), "内容不存在"));
	}

	// ---- contacts ----

	private Object addContact(Req r) {
		s.need("accounts", "id", r.s("patientId"), "用户不存在");
		if (r.s("name").isEmpty() || r.s("phone").isEmpty() || r.s("address").isEmpty()) {
			throw new Fail("请填写完整的联系人信息");
		}
		boolean first = true;
		for (JSONObject c : s.rows("contacts", "patientId", r.s("patientId"))) {
			first &= !"YES".equals(c.getString("isDefault"));
		}
		JSONObject c = s.add("contacts", StubServer.obj("id", s.newId("contacts", "id"), "patientId", r.i("patientId", 0),
				"isDefault", first ? "YES" : "NO", "sex", "MALE", "birthday", ""));
		return editContact(c, r);
	}

	private Object editContact(JSONObject c, Req r) {
		for (String k : new String[] { "name", "sex", "phone", "address", "birthday" }) {
			if (r.p.containsKey(k)) {
				c.put(k, r.s(k));
			}
		}
		for (String k : new String[] { "geoLat", "geoLng" }) {
			c.put(k, r.p.containsKey(k) ? r.d(k) : c.getDoubleValue(k));
		}
		return c;
	}

	private Object setDefault(String patientId, String contactId) {
		JSONObject c = s.need("contacts", "id", contactId, "地址不存在");
		if (!c.getString("patientId").equals(patientId)) {
			throw new Fail("地址不存在");
		}
		for (JSONObject o : s.rows("contacts", "patientId", patientId)) {
			o.put("isDefault", o == c ? "YES" : "NO");
		}
		return c;
	}

	private Object deleteContact(Req r) {
		JSONObject c = s.need("contacts", "id", r.arg(0), "地址不存在");
		s.table("contacts").remove(c);
		List<JSONObject> rest = s.rows("contacts", "patientId", c.get("patientId"));
		if ("YES".equals(c.getString("isDefault")) && !rest.isEmpty()) {
			rest.get(0).put("isDefault", "YES");
		}
		return null;
	}

	// ---- archives and follow-ups ----

	private JSONObject record(String id) {
		return s.need("archives", "recordId", id, "档案不存在");
	}

	/** An archive with name, sex and age of its contact (PatientArchivesEntity). */
	private JSONObject archive(JSONObject a) {
		JSONObject o = a.clone();
		JSONObject c = s.row("contacts", "id", a.get("contactId"));
		o.put("name", c == null ? "" : c.getString("name"));
		o.put("sex", c == null ? "MALE" : c.getString("sex"));
		int age = 0;
		try {
			age = Period.between(LocalDate.parse(c.getString("birthday")), LocalDate.now()).getYears();
		} catch (RuntimeException e) {
			// no contact or no birthday: age 0
		}
		o.put("age", age);
		return o;
	}

	private Object archives(Req r) {
		List<JSONObject> list = s.rows("archives", "patientId", r.s("patientId"));
		list.sort(Comparator.comparingLong((JSONObject a) -> a.getLongValue("addDate")).reversed());
		JSONArray out = new JSONArray();
		for (JSONObject a : list) {
			out.add(archive(a));
		}
		return out;
	}

	private Object addArchive(Req r) {
		JSONObject c = s.need("contacts", "id", r.s("contactId"), "请选择患者");
		JSONObject a = s.add("archives", StubServer.obj("recordId", s.newId("archives", "recordId"), "contactId", c.get("id"),
				"patientId", c.get("patientId")));
		return editArchive(a, r);
	}

	private Object editArchive(JSONObject a, Req r) {
		if (r.i("recordType", 0) < 1 || r.i("recordType", 0) > 5) {
			throw new Fail("请选择档案类型");
		}
		a.put("recordType", r.i("recordType", 5));
		a.put("patientDisease", r.s("patientDisease"));
		a.put("isOpen", r.i("isOpen", 1));
		a.put("addDate", System.currentTimeMillis());
		return archive(a);
	}

	private Object archiveDetail(Req r) {
		JSONObject a = record(r.s("recordId"));
		List<JSONObject> list = s.rows("followups", "recordId", a.get("recordId"));
		list.sort(Comparator.comparingLong((JSONObject f) -> f.getLongValue("createTime")).reversed());
		JSONArray out = new JSONArray();
		for (JSONObject f : list) {
			JSONObject o = f.clone();
			JSONObject n = s.row("nurses", "id", f.get("nurseId"));
			o.put("nurseName", n == null ? null : n.getString("name"));
			out.add(o);
		}
		return StubServer.obj("detail", archive(a), "followupList", out);
	}

	private void images(JSONObject f, Req r) {
		for (String k : new String[] { "followupImage1", "followupImage2", "followupImage3" }) {
			f.put(k, r.s(k));
		}
	}

	private Object addFollowup(Req r) {
		JSONObject a = record(r.s("recordId"));
		if (r.s("title").isEmpty()) {
			throw new Fail("请输入标题");
		}
		JSONObject f = StubServer.obj("id", s.newId("followups", "id"), "recordId", a.get("recordId"), "title", r.s("title"),
				"content", r.s("content"), "followupType", r.i("followupType", 2), "followupRight", r.i("followupRight", 1),
				"createTime", System.currentTimeMillis());
		images(f, r);
		a.put("addDate", f.get("createTime"));
		return s.add("followups", f);
	}

	private Object editFollowup(Req r) {
		JSONObject f = s.need("followups", "id", r.s("id"), "记录不存在");
		if (f.getIntValue("followupType") != 2) {
			throw new Fail("护士上传的记录不能修改");
		}
		f.put("title", r.s("title"));
		f.put("content", r.s("content"));
		f.put("followupRight", r.i("followupRight", 1));
		images(f, r);
		return f;
	}

	private Object shareArchive(Req r) {
		JSONObject a = record(r.s("recordId"));
		JSONObject n = s.need("nurses", "id", r.s("nurseId"), "护士不存在");
		for (JSONObject l : s.rows("archiveNurses", "recordId", a.get("recordId"))) {
			if (l.getString("nurseId").equals(n.getString("id"))) {
				return l;
			}
		}
		return s.add("archiveNurses", StubServer.obj("recordId", a.get("recordId"), "nurseId", n.get("id")));
	}

	/** Nurses linked to the patient's archives: shared with, or who wrote a follow-up. */
	private Object archiveNurses(Req r) {
		Set<Integer> ids = new LinkedHashSet<>();
		for (JSONObject a : s.rows("archives", "patientId", r.s("patientId"))) {
			for (JSONObject l : s.rows("archiveNurses", "recordId", a.get("recordId"))) {
				ids.add(l.getInteger("nurseId"));
			}
			for (JSONObject f : s.rows("followups", "recordId", a.get("recordId"))) {
				if (f.getInteger("nurseId") != null) {
					ids.add(f.getInteger("nurseId"));
				}
			}
		}
		JSONArray out = new JSONArray();
		for (Integer id : ids) {
			out.add(s.home.nurseItem(s.row("nurses", "id", id)));
		}
		return out;
	}

	// ---- questionnaires ----

	private Object questionnaires(Req r) {
		JSONArray out = new JSONArray();
		for (JSONObject q : s.rows("questionnaires", "recordId", r.s("recordId"))) {
			JSONObject o = q.clone();
			o.remove("questions");
			o.put("qHttpUrl", s.base + "/care-patient/questionnaire/h5");
			out.add(o);
		}
		return out;
	}

	/** The questionnaire page the app's WebView opens; opFlag 1 lets the patient answer it. */
	private Object questionnairePage(Req r) {
		JSONObject q = s.row("questionnaires", "qriId", r.s("qriId"));
		if (q == null) {
			return StubServer.html("问卷不存在", "");
		}
		StringBuilder b = new StringBuilder("<form action=\"h5/submit\"><input type=\"hidden\" name=\"qriId\" value=\"" + q.get("qriId") + "\">");
		int i = 0;
		for (Object question : q.getJSONArray("questions")) {
			b.append("<p>").append(++i).append(". ").append(question).append("</p><input name=\"a").append(i).append("\"")
					.append(r.s("opFlag").equals("1") ? "" : " disabled").append(">");
		}
		b.append(r.s("opFlag").equals("1") ? "<p><button type=\"submit\">提交</button></p>" : "").append("</form>");
		return StubServer.html(q.getString("name"), b.toString());
	}

	private Object questionnaireSubmit(Req r) {
		JSONObject q = s.need("questionnaires", "qriId", r.s("qriId"), "问卷不存在");
		JSONArray answers = new JSONArray();
		for (int i = 1; i <= q.getJSONArray("questions").size(); i++) {
			answers.add(r.s("a" + i));
		}
		q.put("answers", answers);
		q.put("isOver", 1);
		return StubServer.html(q.getString("name"), "<p>提交成功，感谢您的配合。</p>");
	}

	// ---- notices ----

	/** Adds a notice (messageStatus 1 = unread). */
	JSONObject notify(String targetId, int type, String sourceId, String title, String content) {
		return s.add("notices", StubServer.obj("id", s.newId("notices", "id"), "targetId", Integer.parseInt(targetId), "targetType", 2,
				"messageType", type, "sourceId", sourceId, "messageTitle", title, "messageContent", content,
				"addDate", System.currentTimeMillis(), "messageStatus", 1));
	}

	private List<JSONObject> noticesOf(Req r) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject n : s.rows("notices", "targetId", r.s("targetId"))) {
			if (n.getString("targetType").equals(r.s("targetType").isEmpty() ? "2" : r.s("targetType"))) {
				out.add(n);
			}
		}
		out.sort(Comparator.comparingLong((JSONObject n) -> n.getLongValue("addDate")).reversed());
		return out;
	}

	private Object unread(Req r) {
		int count = 0;
		for (JSONObject n : noticesOf(r)) {
			count += n.getIntValue("messageStatus") == 1 ? 1 : 0;
		}
		return count;
	}

	private Object notices(Req r) {
		List<JSONObject> all = noticesOf(r);
		return StubServer.obj("result", StubServer.page(all, r.i("page", 1), r.i("rows", 10)), "total", all.size());
	}

	private Object read(Req r) {
		JSONObject n = s.need("notices", "id", r.s("messageId"), "消息不存在");
		n.put("messageStatus", 2);
		return null;
	}

	/** A notice from the patient to a nurse (targetType 1). */
	private Object addNotice(Req r) {
		s.need("nurses", "id", r.s("targetId"), "护士不存在");
		if (r.s("messageContent").isEmpty()) {
			throw new Fail("请输入消息内容");
		}
		return s.add("notices", StubServer.obj("id", s.newId("notices", "id"), "targetId", r.i("targetId", 0),
				"targetType", r.i("targetType", 1), "messageType", r.i("messageType", 3), "sourceId", r.s("sourceId"),
				"messageTitle", r.s("messageTitle"), "messageContent", r.s("messageContent"),
				"addDate", System.currentTimeMillis(), "messageStatus", 1));
	}

	private Object feedback(Req r) {
		if (r.s("content").isEmpty()) {
			throw new Fail("请输入反馈内容");
		}
		return s.add("feedback", StubServer.obj("id", s.newId("feedback", "id"), "userid", r.s("userid"),
				"content", r.s("content"), "attachpics", r.s("attachpics"), "createTime", System.currentTimeMillis()));
	}

	/** Redeems a code once per patient: the patient gets the code's coupon, unused. */
	private Object activateCoupon(Req r) {
		JSONObject code = s.need("couponCodes", "code", r.s("code").toUpperCase(), "兑换码无效");
		for (JSONObject c : s.rows("coupons", "patientId", r.s("patientId"))) {
			if (code.getString("code").equals(c.getString("code"))) {
				throw new Fail("该兑换码已使用");
			}
		}
		JSONObject c = StubServer.pick(code, "code", "name", "amount", "expenseAbove", "startTime", "endTime");
		c.put("id", s.newId("coupons", "id"));
		c.put("patientId", r.i("patientId", 0));
		c.put("status", "UNUSED");
		return s.add("coupons", c);
	}

	// ---- guidance ----

	private Object courseClasses(Req r) {
		JSONObject course = null;
		for (JSONObject c : s.all("guidanceCourses")) {
			course = c.getString("code").equalsIgnoreCase(r.arg(0).trim()) ? c : course;
		}
		if (course == null) {
			throw new Fail("未找到该课程代码");
		}
		JSONArray out = new JSONArray();
		for (Object id : course.getJSONArray("classIds")) {
			JSONObject cl = s.row("guidanceClasses", "id", id);
			out.add(StubServer.obj("id", cl.get("id"), "name", cl.get("name")));
		}
		return out;
	}
}
