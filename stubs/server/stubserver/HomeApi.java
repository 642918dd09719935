package stubserver;

// Stub server: home page (cities, banners, news, service parts), hospitals and clinics, nurses,
// services, fans, advisory messages, public chat groups.

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

class HomeApi {
	private final StubServer s;

	HomeApi(StubServer s) {
		this.s = s;
		s.on("city/getAllCity", r -> s.table("cities"));
		s.on("news/listBanner", r -> banners());
		s.on("news/listNews", this::news);
		s.on("news/h5", this::newsPage);
		s.on("servicePart/queryServicePart", r -> serviceParts());
		s.on("search/queryHospital", this::hospitals);
		s.on("nurseClinicCategory/getNurseClinicCategory", r -> s.table("categories"));
		s.on("search/queryNurseClinic", r -> s.rows("clinics", "hospitalId", r.s("hospitalId")));
		s.on("search/queryNurseAccount", this::searchNurses);
		s.on("nursing/nurse/detail/*", r -> nurseDetail(s.need("nurses", "id", r.arg(0), "护士不存在")));
		s.on("nurseFans/isFans", r -> fan(r) != null);
		s.on("nurseFans/addFans", this::addFan);
		s.on("nurseFans/deleteFans", r -> s.table("fans").remove(fan(r)) || true);
		s.on("search/queryNurseByFans", this::fansNurses);
		s.on("advisoryMessage/add", this::addMessage);
		s.on("advisoryMessage/queryByNurseId", this::messages);
		s.on("serviceNurseMapping/searchAll", this::searchServices);
		s.on("serviceType/getInfo", this::serviceTypes);
		s.on("serviceNurseMapping/queryNurseAccount", this::serviceNurses);
		s.on("nursing/nurse/around/list", this::around);
		s.on("imManager/queryPublicGroup", this::groups);
	}

	private Object banners() {
		JSONArray out = new JSONArray();
		for (JSONObject b : s.all("banners")) {
			JSONObject o = b.clone();
			String url = s.base + "/care-patient/news/h5?newsId=" + b.get("newsId");
			o.put("picFileId", b.get("imageId"));
			o.put("image", b.get("imageId"));
			o.put("url", url);
			o.put("linkUrl", url);
			out.add(o);
		}
		return out;
	}

	private Object news(Req r) {
		List<JSONObject> list = r.s("newsType").isEmpty() ? s.all("news") : s.rows("news", "newsType", r.s("newsType"));
		list.sort(Comparator.comparingLong((JSONObject n) -> n.getLongValue("createTime")).reversed());
		JSONArray content = new JSONArray();
		for (JSONObject n : list) {
			JSONObject o = StubServer.pick(n, "newsId", "title", "createTime", "ctr", "profile", "flags", "newsType");
			o.put("id", n.get("newsId"));
			content.add(o);
		}
		return StubServer.obj("content", content, "total", content.size());
	}

	/** The H5 news page; each view counts a hit (ctr). */
	private Object newsPage(Req r) {
		JSONObject n = s.row("news", "newsId", r.s("newsId"));
		if (n == null) {
			return StubServer.html("资讯不存在", "");
		}
		n.put("ctr", n.getIntValue("ctr") + 1);
		return StubServer.html(n.getString("title"), "<p>" + StubServer.time(n.getLongValue("createTime"), "yyyy-MM-dd")
				+ " · " + n.getString("flags") + "</p><p>" + n.getString("body") + "</p>");
	}

	private Object serviceParts() {
		JSONArray out = new JSONArray();
		for (JSONObject p : s.all("serviceParts")) {
			JSONObject o = p.clone();
			o.put("serviceType", serviceType(s.row("serviceTypes", "id", p.get("serviceId")), null));
			out.add(o);
		}
		return out;
	}

	private Object hospitals(Req r) {
		return r.s("cityId").isEmpty() ? s.table("hospitals") : s.rows("hospitals", "cityId", r.s("cityId"));
	}

	/** A service type as the app's ServiceType; price is the nurse's price when a nurse offer is given. */
	JSONObject serviceType(JSONObject st, JSONObject offer) {
		JSONObject o = StubServer.pick(st, "id", "serviceName", "serviceMode", "serviceType", "price", "serviceDescription",
				"serviceIcon", "serviceImage", "buyCount", "serviceTime", "suitablePeople", "attention");
		o.put("isEnabled", "YES");
		if (offer != null) {
			o.put("price", offer.get("price"));
			o.put("isEnabled", offer.getString("isEnabled") == null ? "YES" : offer.getString("isEnabled"));
		}
		return o;
	}

	/** The nurse's offers [{id (service type), price, isEnabled}]. */
	List<JSONObject> offers(JSONObject n) {
		List<JSONObject> out = new ArrayList<>();
		for (Object o : n.getJSONArray("services")) {
			out.add((JSONObject) o);
		}
		return out;
	}

	JSONObject offer(JSONObject n, int serviceTypeId) {
		for (JSONObject o : offers(n)) {
			if (o.getIntValue("id") == serviceTypeId && !"NO".equals(o.getString("isEnabled"))) {
				return o;
			}
		}
		return null;
	}

	private Set<Integer> categoryIds(JSONObject n) {
		Set<Integer> ids = new LinkedHashSet<>();
		for (Object c : n.getJSONArray("clinicIds")) {
			JSONObject clinic = s.row("clinics", "id", c);
			if (clinic != null) {
				ids.add(clinic.getInteger("categoryId"));
			}
		}
		return ids;
	}

	/** Count and averages of the nurse's comments. */
	private float[] ratings(JSONObject n) {
		float[] r = new float[5];
		String[] keys = { "ratingGeneral", "ratingExpertise", "ratingAttitude", "ratingPunctuality" };
		for (JSONObject c : s.rows("comments", "nurseId", n.get("id"))) {
			r[0]++;
			for (int i = 0; i < 4; i++) {
				r[i + 1] += c.getFloatValue(keys[i]);
			}
		}
		for (int i = 1; i < 5; i++) {
			r[i] = r[0] == 0 ? 0 : Math.round(r[i] / r[0] * 10) / 10f;
		}
		return r;
	}

	/** A nurse as the list items read it (MyNurseEntity, ServiceNurseEntity, the old NurseInfoVO). */
	JSONObject nurseItem(JSONObject n) {
		JSONObject h = s.row("hospitals", "id", n.get("hospitalId"));
		JSONObject city = h == null ? null : s.row("cities", "id", h.get("cityId"));
		List<String> cats = new ArrayList<>();
		for (Integer c : categoryIds(n)) {
			cats.add(s.row("categories", "id", c).getString("name"));
		}
		JSONObject o = StubServer.pick(n, "id", "name", "avatarFileId", "jobTitle", "hospitalId", "goodSkill", "workAge", "mobile");
		o.put("nurseId", n.get("id"));
		o.put("nurseName", n.get("name"));
		o.put("hospitalName", h == null ? "" : h.getString("name"));
		o.put("cityName", city == null ? "" : city.getString("cityName"));
		o.put("categoryNameArrStr", String.join(",", cats));
		o.put("orderCount", s.rows("orders", "nurseId", n.get("id")).size());
		o.put("avgRatingGeneral", ratings(n)[1]);
		List<JSONObject> free = s.orders.freeSlots(n, null, 1);
		o.put("latestAppointmentTime", free.isEmpty() ? null : free.get(0));
		return o;
	}

	/** nurseItem plus the next free slots as a list (MyNurseEntity and the old NurseInfoVO take a list there). */
	private JSONObject nurseListItem(JSONObject n) {
		JSONObject o = nurseItem(n);
		o.put("nurseSeviceTimeList", s.orders.freeSlots(n, null, 3));
		return o;
	}

	private JSONObject nurseDetail(JSONObject n) {
		JSONObject o = nurseItem(n);
		o.putAll(StubServer.pick(n, "intro", "certificate", "serviceArea", "serviceRadius"));
		float[] r = ratings(n);
		o.put("totalRatingCount", (int) r[0]);
		o.put("avgRatingExpertise", r[2]);
		o.put("avgRatingAttitude", r[3]);
		o.put("avgRatingPunctuality", r[4]);
		o.put("messageCount", s.rows("messages", "nurseId", n.get("id")).size());
		JSONArray types = new JSONArray();
		JSONArray configs = new JSONArray();
		for (JSONObject of : offers(n)) {
			JSONObject st = serviceType(s.row("serviceTypes", "id", of.get("id")), of);
			types.add(st);
			configs.add(StubServer.obj("nursingType", st.get("serviceType"), "nursingTypeName", st.get("serviceName"),
					"nursingTypeDesc", st.get("serviceDescription"), "price", st.get("price"), "isEnabled", st.get("isEnabled"),
					"serviceNote", st.get("attention")));
		}
		o.put("serviceTypes", types);
		o.put("nursingConfigs", configs);
		return o;
	}

	private Object searchNurses(Req r) {
		JSONArray out = new JSONArray();
		for (JSONObject n : s.all("nurses")) {
			JSONObject h = s.row("hospitals", "id", n.get("hospitalId"));
			if (!r.s("cityId").isEmpty() && (h == null || !r.s("cityId").equals(h.getString("cityId")))
					|| !r.s("categroyId").isEmpty() && !categoryIds(n).contains(r.i("categroyId", -1))
					|| !r.s("nurseClinicId").isEmpty() && !n.getJSONArray("clinicIds").contains(r.i("nurseClinicId", -1))
					|| !r.s("hospitalId").isEmpty() && !r.s("hospitalId").equals(n.getString("hospitalId"))) {
				continue;
			}
			out.add(nurseListItem(n));
		}
		return out;
	}

	private JSONObject fan(Req r) {
		for (JSONObject f : s.all("fans")) {
			if (f.getString("nurseId").equals(r.s("nurseAccountId")) && f.getString("patientId").equals(r.s("patientAccountId"))) {
				return f;
			}
		}
		return null;
	}

	private Object addFan(Req r) {
		s.need("nurses", "id", r.s("nurseAccountId"), "护士不存在");
		if (fan(r) == null) {
			s.add("fans", StubServer.obj("patientId", r.i("patientAccountId", 0), "nurseId", r.i("nurseAccountId", 0)));
		}
		return true;
	}

	private Object fansNurses(Req r) {
		JSONArray out = new JSONArray();
		for (JSONObject f : s.rows("fans", "patientId", r.s("patientId"))) {
			JSONObject n = s.row("nurses", "id", f.get("nurseId"));
			if (n != null) {
				JSONObject o = nurseListItem(n);
				o.put("distance", 0);
				out.add(o);
			}
		}
		return out;
	}

	private Object addMessage(Req r) {
		s.need("nurses", "id", r.s("nurseId"), "护士不存在");
		if (r.s("messageContent").isEmpty()) {
			throw new Fail("请输入留言内容");
		}
		return s.add("messages", StubServer.obj("id", s.newId("messages", "id"), "nurseId", r.i("nurseId", 0),
				"patientId", r.i("patientId", 0), "messageContent", r.s("messageContent"), "replyContent", "",
				"createTime", System.currentTimeMillis(), "replyTime", 0));
	}

	private Object messages(Req r) {
		List<JSONObject> list = s.rows("messages", "nurseId", r.s("nurseId"));
		list.sort(Comparator.comparingLong((JSONObject m) -> m.getLongValue("createTime")).reversed());
		JSONArray out = new JSONArray();
		for (JSONObject m : list) {
			JSONObject o = m.clone();
			JSONObject a = s.row("accounts", "id", m.get("patientId"));
			o.put("mobile", a == null ? "" : a.getString("mobile"));
			o.put("avatarFileId", a == null ? "" : a.getString("avatarFileId"));
			out.add(o);
		}
		return out;
	}

	/** Service items of a mode, with the price range of the nurses (of the hospital, if one is chosen) offering them. */
	private Object searchServices(Req r) {
		int hospital = r.i("hospitalId", -1);
		int service = r.i("serviceId", -1);
		JSONArray out = new JSONArray();
		for (JSONObject st : s.all("serviceTypes")) {
			if (!r.s("serviceMode").isEmpty() && !r.s("serviceMode").equals(st.getString("serviceMode"))
					|| service != -1 && service != st.getIntValue("id")) {
				continue;
			}
			BigDecimal min = null;
			BigDecimal max = null;
			for (JSONObject n : s.all("nurses")) {
				JSONObject of = offer(n, st.getIntValue("id"));
				if (of != null && (hospital == -1 || hospital == n.getIntValue("hospitalId"))) {
					BigDecimal p = of.getBigDecimal("price");
					min = min == null || p.compareTo(min) < 0 ? p : min;
					max = max == null || p.compareTo(max) > 0 ? p : max;
				}
			}
			if (min != null) {
				JSONObject o = serviceType(st, null);
				o.put("priceMin", min);
				o.put("priceMax", max);
				out.add(o);
			}
		}
		return out;
	}

	private Object serviceTypes(Req r) {
		JSONArray out = new JSONArray();
		for (JSONObject st : s.all("serviceTypes")) {
			if (r.s("serviceMode").isEmpty() || r.s("serviceMode").equals(st.getString("serviceMode"))) {
				out.add(StubServer.pick(st, "id", "serviceName", "serviceMode"));
			}
		}
		return out;
	}

	private Object serviceNurses(Req r) {
		JSONArray out = new JSONArray();
		for (JSONObject n : s.all("nurses")) {
			if (offer(n, r.i("serviceId", -1)) != null) {
				out.add(nurseItem(n));
			}
		}
		return out;
	}

	/** Old nurse index: every nurse with the distance in metres from the given point, nearest first. */
	private Object around(Req r) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject n : s.all("nurses")) {
			JSONObject o = nurseListItem(n);
			double dLat = Math.toRadians(n.getDoubleValue("geoLat") - r.d("lat"));
			double dLng = Math.toRadians(n.getDoubleValue("geoLng") - r.d("lng"));
			double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(r.d("lat")))
					* Math.cos(Math.toRadians(n.getDoubleValue("geoLat"))) * Math.pow(Math.sin(dLng / 2), 2);
			o.put("distance", (int) (12742000 * Math.asin(Math.sqrt(a))));
			out.add(o);
		}
		out.sort(Comparator.comparingInt(o -> o.getIntValue("distance")));
		return out;
	}

	private Object groups(Req r) {
		return r.s("nurseId").isEmpty() ? s.table("groups") : s.rows("groups", "founderId", r.s("nurseId"));
	}
}
