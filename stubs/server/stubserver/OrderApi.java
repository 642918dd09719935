package stubserver;

// Stub server: nurse time slots, order confirm data, coupons, order submit and payment, order lists
// and detail, service records, comments.

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Msg;
import stubserver.StubServer.Raw;
import stubserver.StubServer.Req;

class OrderApi {
	static final String[] WEEK = { "", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };
	static final List<String> NURSING_TYPES = Arrays.asList("CARE_OUTPATIENT", "MEET_CONSULTATION", "ONLINE_CONSULTATION");
	/** Order status -> {label in the app, list tab (0 awaiting, 1 in service, 2 finished), old enum constant, its label}. */
	static final Map<String, String[]> STATUS = new HashMap<>();

	static {
		String[][] rows = { { "INITIATED", "待付款", "0", "INITIATED", "未付款" }, { "APPLYED", "待确认", "0", "PAID", "进行中" },
				{ "PAIDD", "已预约", "0", "PAID", "进行中" }, { "PAID", "进行中", "1", "PAID", "进行中" },
				{ "REFUND_REQUESTED", "退款申请中", "1", "REFUND_REQUESTED", "退款申请中" }, { "REFUNDING", "退款中", "1", "REFUNDING", "退款中" },
				{ "FULFILLED", "待评价", "2", "FULFILLED", "待评价" }, { "COMPLETED", "已评价", "2", "COMPLETED", "已评价" },
				{ "CANCELED", "预约失败", "2", "PAY_FAIL", "支付失败" }, { "PAY_FAIL", "支付失败", "2", "PAY_FAIL", "支付失败" },
				{ "REFUNDED", "退款成功", "2", "REFUNDED", "退款成功" }, { "REFUND_FAIL", "退款失败", "2", "REFUND_FAIL", "退款失败" } };
		for (String[] r : rows) {
			STATUS.put(r[0], Arrays.copyOfRange(r, 1, 5));
		}
	}

	private final StubServer s;

	OrderApi(StubServer s) {
		this.s = s;
		s.on("serviceTime/getByAppointment", r -> freeSlots(nurse(r.s("nurseId")), r.s("nursingType"), 100));
		s.on("nursing/order/service/time/schedule/*", r -> schedule(nurse(r.arg(0))));
		s.on("serviceNurseTime/queryWorkDate", this::workDates);
		s.on("serviceNurseTime/queryByCondition", this::daySlots);
		s.on("serviceType/getRelateInfo", this::relateInfo);
		s.on("serviceNotice/queryValidInfo", r -> notice(r.s("serviceId")));
		s.on("coupon/queryCoupon", this::coupons);
		s.on("coupon/getActualPaid", this::actualPaid);
		s.on("nursing/order/submitOrder", r -> submit(r, false));
		s.on("nursing/order/applyNew", r -> submit(r, true));
		s.on("nursing/order/ApplayByOrderId", this::payAgain);
		s.on("pay/payment/getSummary", this::paySummary);
		s.on("nursing/order/list", this::list);
		s.on("nursing/order/listNew", this::listOld);
		s.on("nursing/order/detail", r -> item(order(r.s("orderId"))));
		s.on("nursing/order/detail/*", r -> item(order(r.arg(0))));
		s.on("nursing/order/appointment/list/by/*", r -> appointments(order(r.arg(0))));
		s.on("nursing/order/comment/submit", this::comment);
		s.on("nursing/order/comment/detail/by/*", r -> commentItem(s.need("comments", "orderId", r.arg(0), "该订单暂无评价")));
		s.on("nursing/order/comment/detail/*", r -> commentItem(s.need("comments", "id", r.arg(0), "评价不存在")));
		s.on("nursing/order/comment/list", this::comments);
	}

	private JSONObject nurse(String id) {
		return s.need("nurses", "id", id, "护士不存在");
	}

	private JSONObject order(String id) {
		return s.need("orders", "orderId", id, "订单不存在");
	}

	// ---- time slots ----

	private boolean booked(Object nurseId, String date, int periodId) {
		for (JSONObject o : s.rows("orders", "nurseId", nurseId)) {
			if (date.equals(o.getString("apptDate")) && o.getIntValue("apptTimePeriodId") == periodId
					&& !Arrays.asList("CANCELED", "PAY_FAIL", "REFUNDED").contains(o.getString("status"))) {
				return true;
			}
		}
		return false;
	}

	/** The nurse's slot on that day and period: null when the nurse does not work then; usedFlag 1 booked, 2 past. */
	private JSONObject slot(JSONObject n, LocalDate day, JSONObject tp) {
		int wd = day.getDayOfWeek().getValue();
		if (!n.getJSONArray("workDays").contains(wd) || !n.getJSONArray("periods").contains(tp.getInteger("id"))) {
			return null;
		}
		String date = day.toString();
		String label = tp.getString("timePeriod");
		int id = tp.getIntValue("id");
		boolean past = LocalDateTime.of(day, LocalTime.parse(label.substring(0, 5))).isBefore(LocalDateTime.now());
		return StubServer.obj("date", date, "workDate", date, "weekDayId", wd, "weekDay", WEEK[wd], "timePeriodId", id,
				"timePeriod", label, "hosptialTimeFlag", tp.get("flag"), "nstsId", n.getIntValue("id") * 100 + id,
				"nstsld", n.getIntValue("id") * 100 + id, "nurseId", n.get("id"), "nurseid", n.get("id"),
				"usedFlag", booked(n.get("id"), date, id) ? 1 : past ? 2 : 0);
	}

	/** Up to max free slots of the next 14 days, soonest first. */
	List<JSONObject> freeSlots(JSONObject n, String nursingType, int max) {
		List<JSONObject> out = new ArrayList<>();
		for (int d = 0; d < 14 && out.size() < max; d++) {
			for (JSONObject tp : s.all("timePeriods")) {
				JSONObject sl = slot(n, LocalDate.now().plusDays(d), tp);
				if (sl != null && sl.getIntValue("usedFlag") == 0 && out.size() < max) {
					if (nursingType != null && !nursingType.isEmpty()) {
						sl.put("nursingType", nursingType);
						if (NURSING_TYPES.contains(nursingType)) {
							sl.put("nuringType", nursingType);
						}
					}
					out.add(sl);
				}
			}
		}
		return out;
	}

	/** Old schedule: the next 7 days with every period of the nurse, booked or past marked. */
	private Object schedule(JSONObject n) {
		JSONArray out = new JSONArray();
		for (int d = 0; d < 7; d++) {
			JSONArray periods = new JSONArray();
			for (JSONObject tp : s.all("timePeriods")) {
				JSONObject sl = slot(n, LocalDate.now().plusDays(d), tp);
				if (sl != null) {
					periods.add(StubServer.obj("timePeriodId", sl.get("timePeriodId"), "timePeriod", sl.get("timePeriod"),
							"appointed", sl.getIntValue("usedFlag") == 1, "overdue", sl.getIntValue("usedFlag") == 2));
				}
			}
			if (!periods.isEmpty()) {
				out.add(StubServer.obj("date", LocalDate.now().plusDays(d).toString(), "timePeriods", periods));
			}
		}
		return out;
	}

	/** Days the nurse works: of the month given ("yyyy-MM"), else of the next 14 days; never before today. */
	private Object workDates(Req r) {
		JSONObject n = nurse(r.s("nurseId"));
		LocalDate from = LocalDate.now();
		LocalDate to = from.plusDays(13);
		if (r.s("month").matches("\\d{4}-\\d{2}")) {
			YearMonth m = YearMonth.parse(r.s("month"));
			from = m.atDay(1).isBefore(from) ? from : m.atDay(1);
			to = m.atEndOfMonth();
		}
		JSONArray out = new JSONArray();
		for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
			int wd = d.getDayOfWeek().getValue();
			if (n.getJSONArray("workDays").contains(wd)) {
				out.add(StubServer.obj("date", d.toString(), "weekDayId", wd));
			}
		}
		return out;
	}

	private Object daySlots(Req r) {
		JSONObject n = nurse(r.s("nurseId"));
		LocalDate day;
		try {
			day = LocalDate.parse(r.s("workDate"));
		} catch (RuntimeException e) {
			throw new Fail("请选择日期");
		}
		JSONArray out = new JSONArray();
		for (JSONObject tp : s.all("timePeriods")) {
			JSONObject sl = slot(n, day, tp);
			if (sl != null) {
				out.add(StubServer.pick(sl, "nurseId", "weekDayId", "workDate", "timePeriodId", "timePeriod", "hosptialTimeFlag", "usedFlag"));
			}
		}
		return out;
	}

	// ---- confirm, coupons, submit, pay ----

	/** The patient's default contact as the address items read it, or null. */
	private Object relateInfo(Req r) {
		JSONObject n = nurse(r.s("nurseId"));
		JSONObject st = s.need("serviceTypes", "id", r.s("serviceTypeId"), "服务不存在");
		JSONObject of = s.home.offer(n, st.getIntValue("id"));
		if (of == null) {
			throw new Fail("该护士未提供此项服务");
		}
		JSONObject contact = null;
		for (JSONObject c : s.rows("contacts", "patientId", r.s("patientId"))) {
			contact = "YES".equals(c.getString("isDefault")) ? c : contact;
		}
		return StubServer.obj("serviceType", s.home.serviceType(st, of), "patientContact", contact);
	}

	private Object notice(String serviceId) {
		JSONObject st = s.need("serviceTypes", "id", serviceId, "服务不存在");
		return StubServer.obj("noticeTitle", st.getString("noticeTitle"), "noticeContent", st.getString("noticeContent"));
	}

	/** Status of a coupon today: an unused one past its end date becomes EXPIRED. */
	private String couponStatus(JSONObject c) {
		if (!Arrays.asList("USED", "EXPIRED").contains(c.getString("status"))
				&& c.getString("endTime").compareTo(LocalDate.now().toString()) < 0) {
			c.put("status", "EXPIRED");
		}
		return c.getString("status");
	}

	private Object coupons(Req r) {
		String price = r.s("price").isEmpty() ? r.s("serviceTypePrice") : r.s("price");
		JSONArray out = new JSONArray();
		for (JSONObject c : s.rows("coupons", "patientId", r.s("patientId"))) {
			boolean used = Arrays.asList("USED", "EXPIRED").contains(couponStatus(c));
			if (used == "1".equals(r.s("category"))
					&& (price.isEmpty() || c.getBigDecimal("expenseAbove").compareTo(new BigDecimal(price)) <= 0)) {
				out.add(c);
			}
		}
		return out;
	}

	private boolean usable(JSONObject c, String price) {
		return c != null && !Arrays.asList("USED", "EXPIRED").contains(couponStatus(c))
				&& c.getBigDecimal("expenseAbove").compareTo(new BigDecimal(price)) <= 0;
	}

	/** The price to pay as text: the price exactly as sent when the coupon does not apply. */
	private Object actualPaid(Req r) {
		String price = r.s("serviceTypePrice");
		JSONObject c = s.row("coupons", "id", r.s("couponId"));
		if (r.account != null && c != null && c.getIntValue("patientId") != r.account.getIntValue("id")) {
			c = null;
		}
		if (price.isEmpty() || !usable(c, price)) {
			return price;
		}
		BigDecimal pay = new BigDecimal(price).subtract(c.getBigDecimal("amount")).max(BigDecimal.ZERO);
		return pay.stripTrailingZeros().toPlainString();
	}

	/** submitOrder (new) and applyNew (old): creates the order; the pay data when it must be paid first, else null. */
	private Object submit(Req r, boolean oldStyle) {
		JSONObject n = nurse(r.s("nurseId"));
		JSONObject of = null;
		for (JSONObject o : s.home.offers(n)) {
			JSONObject st = s.row("serviceTypes", "id", o.get("id"));
			if (st.getString("serviceType").equals(r.s("nursingType")) && !"NO".equals(o.getString("isEnabled"))
					&& (of == null || o.getString("price").equals(r.s("amountDue")))) {
				of = o;
			}
		}
		if (of == null) {
			throw new Fail("该护士未提供此项服务");
		}
		JSONObject st = s.row("serviceTypes", "id", of.get("id"));
		String date = r.s("appDate");
		if (!date.isEmpty() && booked(n.get("id"), date, r.i("apptTimePeriodId", 0))) {
			throw new Fail("该时间段已被预约，请重新选择");
		}
		BigDecimal due = new BigDecimal(r.s("amountDue").isEmpty() ? of.getString("price") : r.s("amountDue"));
		BigDecimal paid = r.s("amountPaid").isEmpty() ? due : new BigDecimal(r.s("amountPaid"));
		String couponId = r.s("couponId");
		if (!couponId.isEmpty() && !couponId.equals("0") && !couponId.equals("-1")) {
			JSONObject c = s.row("coupons", "id", couponId);
			if (!usable(c, due.toPlainString()) || !c.getString("patientId").equals(r.s("patientId"))) {
				throw new Fail("优惠券不可用");
			}
			c.put("status", "USED");
		}
		boolean payFirst = paid.signum() > 0 && (oldStyle || st.getIntValue("serviceMode") == 2);
		JSONObject o = StubServer.obj("orderId", String.valueOf(Math.max(1001, s.newId("orders", "orderId"))),
				"patientId", r.i("patientId", 0), "nurseId", n.get("id"), "serviceTypeId", st.get("id"),
				"nursingType", st.get("serviceType"), "status", payFirst ? "INITIATED" : "APPLYED");
		for (String k : new String[] { "patientName", "patientSex", "patientPhone", "patientAddress", "patientNote", "image1", "image2", "image3" }) {
			o.put(k, r.s(k));
		}
		o.put("patientGeoLat", r.d("patientGeoLat"));
		o.put("patientGeoLng", r.d("patientGeoLng"));
		o.put("apptTotal", r.i("apptTotal", 1));
		o.put("amountDue", due);
		o.put("amountPaid", paid);
		o.put("couponId", couponId);
		o.put("apptDate", date);
		o.put("apptTimePeriodId", r.i("apptTimePeriodId", 0));
		o.put("createTime", System.currentTimeMillis());
		o.put("onlineConsultationStatus", "NOTSTART");
		o.put("onlineConsultationTime", String.valueOf(st.getIntValue("serviceTime") * 60));
		s.add("orders", o);
		st.put("buyCount", st.getIntValue("buyCount") + 1);
		s.user.notify(o.getString("patientId"), 1, o.getString("orderId"), "订单提交成功",
				"您预约的" + st.getString("serviceName") + (payFirst ? "已提交，请尽快完成支付" : "已提交，等待护士确认"));
		return payFirst ? payInfo(o) : null;
	}

	/** PayEntity / old FundInfo of an order. */
	private JSONObject payInfo(JSONObject o) {
		String id = o.getString("orderId");
		return StubServer.obj("orderId", id, "tradeRecordId", Integer.parseInt(id), "partnerId", "stub-partner",
				"partnerSign", "sign-" + id, "businessSerialNo", id, "fmSerialNo", "TRADE" + id,
				"payPlatformUrl", s.base + "/care-patient/pay");
	}

	private Object payAgain(Req r) {
		JSONObject o = order(r.s("orderId"));
		if (!Arrays.asList("INITIATED", "PAY_FAIL").contains(o.getString("status"))) {
			throw new Fail("该订单无需支付");
		}
		return payInfo(o);
	}

	/** The pay platform's summary (bare JSON, not enveloped); payment itself never completes here. */
	private Object paySummary(Req r) {
		JSONObject o = order(r.s("trade_no").replaceFirst("^TRADE", ""));
		String fee = o.getBigDecimal("amountPaid").setScale(2).toPlainString();
		String subject = s.row("serviceTypes", "id", o.get("serviceTypeId")).getString("serviceName");
		JSONObject sum = StubServer.obj("order_info", "partner=\"stub-partner\"&out_trade_no=\"" + o.get("orderId")
				+ "\"&subject=\"" + subject + "\"&total_fee=\"" + fee + "\"", "trade_description", subject,
				"trade_fee", fee, "subject", subject, "third_pary_sign", "stub-sign-" + o.get("orderId"));
		return new Raw(200, "application/json;charset=UTF-8", sum.toJSONString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	// ---- lists, detail, records ----

	/** An order as the list, the detail screens and the old VOs read it. */
	JSONObject item(JSONObject o) {
		JSONObject it = o.clone();
		String[] m = STATUS.get(o.getString("status"));
		JSONObject st = s.row("serviceTypes", "id", o.get("serviceTypeId"));
		JSONObject n = s.row("nurses", "id", o.get("nurseId"));
		JSONObject tp = s.row("timePeriods", "id", o.get("apptTimePeriodId"));
		JSONObject c = s.row("comments", "orderId", o.get("orderId"));
		JSONObject type = s.home.serviceType(st, null);
		type.put("price", o.get("amountDue"));
		it.put("id", o.get("orderId"));
		it.put("nursingOrderStatus", StubServer.obj("code", o.get("status"), "name", m[0], "category", Integer.parseInt(m[1])));
		it.put("orderStatus", m[2]);
		it.put("orderStatusName", m[3]);
		it.put("serviceType", type);
		it.put("nursingTypeName", st.get("serviceName"));
		it.put("timePeriod", tp == null ? "" : tp.getString("timePeriod"));
		it.put("apptStartTime", tp == null ? o.getString("apptDate") : o.getString("apptDate") + " " + tp.getString("timePeriod").substring(0, 5));
		it.put("nurseName", n.get("name"));
		it.put("nurseAvatarFileId", n.get("avatarFileId"));
		it.put("nurseAccountMobile", n.get("mobile"));
		it.put("apptRemaining", m[1].equals("2") ? 0 : o.getIntValue("apptTotal"));
		it.put("commentId", c == null ? null : c.get("id"));
		return it;
	}

	private List<JSONObject> patientOrders(String patientId) {
		List<JSONObject> list = s.rows("orders", "patientId", patientId);
		list.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("createTime")).reversed());
		return list;
	}

	private Object list(Req r) {
		List<JSONObject> all = new ArrayList<>();
		for (JSONObject o : patientOrders(r.s("patientId"))) {
			if (STATUS.get(o.getString("status"))[1].equals(r.s("category"))) {
				all.add(item(o));
			}
		}
		return StubServer.obj("result", StubServer.page(all, r.i("page", 1), r.i("rows", 10)), "total", all.size(),
				"page", r.i("page", 1), "rows", r.i("rows", 10));
	}

	/** Old order list: tab 1 the old enum's category 1, tab 2 its categories 2 and 3. */
	private Object listOld(Req r) {
		List<JSONObject> all = new ArrayList<>();
		for (JSONObject o : patientOrders(r.s("patientId"))) {
			String old = STATUS.get(o.getString("status"))[2];
			boolean first = Arrays.asList("INITIATED", "PAID", "PAY_FAIL", "REFUNDING", "REFUND_REQUESTED").contains(old);
			if (first == "1".equals(r.s("category"))) {
				all.add(item(o));
			}
		}
		return StubServer.obj("result", StubServer.page(all, r.i("page", 1), r.i("rows", 5)), "total", all.size());
	}

	private Object appointments(JSONObject o) {
		JSONArray out = new JSONArray();
		if (!o.getString("apptDate").isEmpty()) {
			JSONObject it = item(o);
			boolean done = it.getIntValue("apptRemaining") == 0;
			out.add(StubServer.obj("apptDate", o.get("apptDate"), "timePeriod", it.get("timePeriod"),
					"apptStatus", done ? "COMPLETED" : "APPOINTED", "apptStatusName", done ? "已完成" : "已预约"));
		}
		return out;
	}

	// ---- comments ----

	private Object comment(Req r) {
		JSONObject o = order(r.s("orderId"));
		if (!"FULFILLED".equals(o.getString("status"))) {
			throw new Fail(s.row("comments", "orderId", o.get("orderId")) != null ? "该订单已评价" : "该订单尚不能评价");
		}
		JSONObject c = StubServer.obj("id", s.newId("comments", "id"), "orderId", o.get("orderId"), "nurseId", o.get("nurseId"),
				"patientId", o.get("patientId"), "comment", r.s("comment"), "commentTime", StubServer.time(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
		for (String k : new String[] { "ratingGeneral", "ratingExpertise", "ratingAttitude", "ratingPunctuality" }) {
			float v = (float) r.d(k);
			if (v < 1 || v > 5) {
				throw new Fail("请为每一项评分");
			}
			c.put(k, v);
		}
		s.add("comments", c);
		o.put("status", "COMPLETED");
		return new Msg(null, "评论成功");
	}

	private JSONObject commentItem(JSONObject c) {
		JSONObject o = c.clone();
		JSONObject a = s.row("accounts", "id", c.get("patientId"));
		o.put("content", c.get("comment"));
		o.put("mobile", a == null ? "" : a.getString("mobile"));
		return o;
	}

	private Object comments(Req r) {
		List<JSONObject> all = new ArrayList<>();
		for (JSONObject c : s.rows("comments", "nurseId", r.s("nurseId"))) {
			all.add(commentItem(c));
		}
		all.sort(Comparator.comparing((JSONObject c) -> c.getString("commentTime")).reversed());
		List<JSONObject> page = StubServer.page(all, r.i("pageNum", 1), r.i("pageSize", 10));
		return StubServer.obj("pageData", page, "totalRows", all.size(), "result", page, "total", all.size());
	}
}
