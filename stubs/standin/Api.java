// Stand-in for the app's backend: sessions, accounts, children, records and the answer of every endpoint.
package standin;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/** All state lives here, in memory; every answer is worked out from it and from the fields sent. */
final class Api {
	static final int PAGE_SIZE = 10;
	/** Answers "tel" when a child id is on no school's roster. */
	static final String HELP_TEL = "400-800-1234";
	static final Map<String, String> SCHOOL_TEL = Map.of("阳光小学", "010-62510001", "育才小学", "010-62510002");
	static final List<Student> ROSTER = Arrays.asList(
			new Student("2101001", "张小明", "男", "阳光小学", "3", "3817"),
			new Student("2101002", "李小红", "女", "阳光小学", "3", "5264"),
			new Student("2101003", "王子涵", "男", "阳光小学", "5", "7102"),
			new Student("2102001", "陈思雨", "女", "育才小学", "1", "1946"),
			new Student("2102002", "刘浩然", "男", "育才小学", "6", "6630"),
			new Student("2102003", "赵一诺", "女", "育才小学", "4", "2475"));
	/** Calls that need an account. */
	private static final List<String> ACCOUNT = Arrays.asList("bind_student", "select_student", "unbind_student",
			"mod_student_number", "me", "mod_genearch_info", "upload_img", "get_assist_list", "add_assist_account",
			"del_assist_account", "index", "record_training_item", "get_history_record", "del_history_record",
			"get_oneday_detail", "get_calendar", "get_report", "get_child_xeight", "training");

	static final class Student {
		final String id, name, sex, school, grade, checkCode;

		Student(String id, String name, String sex, String school, String grade, String checkCode) {
			this.id = id;
			this.name = name;
			this.sex = sex;
			this.school = school;
			this.grade = grade;
			this.checkCode = checkCode;
		}
	}

	static final class Session {
		final String id;
		String smsPhone, smsCode, phone, pushToken;

		Session(String id) {
			this.id = id;
		}
	}

	/** A main account (owner == this) or an assistant of one; children and assistants belong to the owner. */
	static final class Account {
		String phone, uid, name, appellation, avatar = "", role;
		Account owner;
		final List<String> children = new ArrayList<>();
		String selected = "";
		/** Assistant phone to role. */
		final Map<String, String> assistants = new LinkedHashMap<>();
	}

	static final class Rec {
		long id;
		String child, item, score, level, points, ds;
	}

	static final class Form {
		final Map<String, String> fields = new HashMap<>();
		byte[] file;
		String fileType;

		/** The trimmed field, "" when absent. */
		String get(String name) {
			String v = fields.get(name);
			return v == null ? "" : v.trim();
		}
	}

	private final String baseUrl;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Session> sessions = new HashMap<>();
	private final Map<String, Account> accounts = new HashMap<>();
	/** Child id to the main account it is bound to. */
	private final Map<String, Account> bindings = new HashMap<>();
	private final Map<String, String> nicknames = new HashMap<>();
	private final Map<String, String> childAvatars = new HashMap<>();
	private final Map<String, Object[]> images = new HashMap<>();
	private final List<Rec> records = new ArrayList<>();
	private long nextRecordId = 1;
	private int nextUid = 10001;

	Api(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/** The session of this sid; an empty or unknown sid gets a new one. */
	synchronized Session session(String sid) {
		Session s = sessions.get(sid);
		if (s == null) {
			s = new Session(randomHex(16));
			sessions.put(s.id, s);
		}
		return s;
	}

	/** {content type, bytes} of a GET path, or null. */
	synchronized Object[] file(String path) {
		if (path.startsWith("img/")) {
			return images.get(path.substring(4));
		}
		Sport sport = path.endsWith(".png") ? Sport.find(path.substring(path.indexOf('/') + 1, path.length() - 4)) : null;
		if (path.startsWith("icon/") && sport != null) {
			return new Object[] {"image/png", sport.icon()};
		}
		sport = path.endsWith(".html") ? Sport.find(path.substring(path.indexOf('/') + 1, path.length() - 5)) : null;
		if (path.startsWith("guide/") && sport != null) {
			return new Object[] {"text/html; charset=utf-8", sport.guidePage().getBytes(StandardCharsets.UTF_8)};
		}
		return null;
	}

	/** The data of one call, or null for an unknown path. */
	synchronized Map<String, Object> call(String path, Form f, Session s) {
		switch (path) {
			case "sms":
				return sms(f.get("phone"), s);
			case "login":
				return login(f.get("phone"), s);
			case "get_sport_item_resource":
				return resources();
			case "get_oil_table":
				return oilTable(f, child(user(s)));
			case "motion_guidance":
				return guidance(child(user(s)));
			case "comm/setPushToken":
				s.pushToken = f.get("pushToken");
				return Json.map("result", 1, "msg", "ok");
			default:
				break;
		}
		if (!ACCOUNT.contains(path)) {
			return null;
		}
		Account u = user(s);
		if (u == null) {
			return refuse("请先登录");
		}
		Account family = u.owner;
		switch (path) {
			case "bind_student":
				return bind(u, f.get("bind_student_id"), f.get("student_name"), f.get("check_code"));
			case "select_student":
				if (!family.children.contains(f.get("select_student_id"))) {
					return refuse("没有这个孩子");
				}
				family.selected = f.get("select_student_id");
				return ok("已设为默认孩子");
			case "unbind_student":
				return unbind(u, f.get("unbind_student_id"));
			case "mod_student_number":
				if (!family.children.contains(f.get("change_student_id"))) {
					return refuse("没有这个孩子");
				}
				nicknames.put(f.get("change_student_id"), f.get("student_number"));
				return ok("修改成功");
			case "me":
				return me(u);
			case "mod_genearch_info":
				if (f.get("name").isEmpty()) {
					return refuse("姓名不能为空");
				}
				u.name = f.get("name");
				u.appellation = f.get("role");
				return ok("保存成功");
			case "upload_img":
				return upload(u, f);
			case "get_assist_list":
				List<Object> list = new ArrayList<>();
				for (Map.Entry<String, String> e : family.assistants.entrySet()) {
					Account a = accounts.get(e.getKey());
					list.add(Json.map("img", a == null ? "" : a.avatar, "role", e.getValue(), "assist_phone", e.getKey()));
				}
				return ok("ok", "alist", list);
			case "add_assist_account":
				return addAssistant(u, f.get("assist_phone"), f.get("role"));
			case "del_assist_account":
				if (u != family) {
					return refuse("辅助账号不能管理辅助账号");
				}
				if (family.assistants.remove(f.get("assist_phone")) == null) {
					return refuse("没有这个辅助账号");
				}
				accounts.remove(f.get("assist_phone"));
				return ok("删除成功");
			case "index":
				return index(child(u));
			default:
				break;
		}
		Student child = child(u);
		if (child == null) {
			return refuse("请先添加孩子");
		}
		switch (path) {
			case "record_training_item":
				return record(child, f);
			case "get_history_record":
				return history(child, f.get("item"), page(f.get("page")));
			case "del_history_record":
				for (Rec r : records) {
					if (r.child.equals(child.id) && String.valueOf(r.id).equals(f.get("id"))) {
						records.remove(r);
						return ok("删除成功");
					}
				}
				return refuse("没有这条记录");
			case "get_oneday_detail":
				return dayDetail(child, f.get("ds"));
			case "get_calendar":
				return calendar(child, f.get("year"), f.get("month"));
			case "get_report":
				return report(child, page(f.get("page")));
			case "get_child_xeight":
				return chart(child, Sport.find(f.get("item")));
			default:
				return training(child, f.get("grade").isEmpty() ? child.grade : f.get("grade"));
		}
	}

	private Map<String, Object> sms(String phone, Session s) {
		if (!phone.matches("1\\d{10}")) {
			return refuse("手机号格式不正确");
		}
		StringBuilder code = new StringBuilder();
		for (int n = 4 + random.nextInt(3); n > 0; n--) {
			code.append(random.nextInt(10));
		}
		s.smsPhone = phone;
		s.smsCode = code.toString();
		return ok("验证码已发送", "num", s.smsCode);
	}

	private Map<String, Object> login(String phone, Session s) {
		if (phone.isEmpty() || !phone.equals(s.smsPhone)) {
			return refuse("请先获取验证码");
		}
		s.smsPhone = null;
		s.smsCode = null;
		Account a = accounts.get(phone);
		if (a == null) {
			a = new Account();
			a.phone = phone;
			a.uid = String.valueOf(nextUid++);
			a.name = "用户" + phone.substring(phone.length() - 4);
			a.owner = a;
			a.role = "0";
			a.appellation = "";
			for (Account main : accounts.values()) {
				if (main.assistants.containsKey(phone)) {
					a.owner = main;
					a.role = main.assistants.get(phone);
					a.appellation = a.role;
				}
			}
			accounts.put(phone, a);
		}
		s.phone = phone;
		return ok("登录成功", "uid", a.uid, "student_id", a.owner.selected);
	}

	private Map<String, Object> bind(Account u, String id, String name, String checkCode) {
		if (u != u.owner) {
			return refuse("辅助账号不能添加孩子");
		}
		Student st = student(id);
		String tel = st == null ? HELP_TEL : SCHOOL_TEL.get(st.school);
		String why = null;
		if (st == null || !st.name.equals(name)) {
			why = "学号和姓名对不上，请联系学校核对";
		} else if (!checkCode.isEmpty() && !checkCode.equals(st.checkCode)) {
			why = "校验码不对，请联系学校核对";
		} else if (bindings.get(id) == u) {
			why = "已经添加过这个孩子";
		} else if (bindings.containsKey(id)) {
			why = "这个孩子已被其他账号添加，请联系学校";
		}
		if (why != null) {
			Map<String, Object> answer = refuse(why);
			answer.put("tel", tel);
			return answer;
		}
		bindings.put(id, u);
		u.children.add(id);
		if (u.selected.isEmpty()) {
			u.selected = id;
		}
		return ok("添加成功", "student_id", id);
	}

	private Map<String, Object> unbind(Account u, String id) {
		if (u != u.owner) {
			return refuse("辅助账号不能删除孩子");
		}
		if (!u.children.contains(id)) {
			return refuse("没有这个孩子");
		}
		if (id.equals(u.selected)) {
			return refuse("默认孩子不能删除");
		}
		u.children.remove(id);
		bindings.remove(id);
		return ok("删除成功");
	}

	private Map<String, Object> me(Account u) {
		List<Object> children = new ArrayList<>();
		for (String id : u.owner.children) {
			Student st = student(id);
			children.add(Json.map("student_id", id, "student_name", st.name, "nickname", orEmpty(nicknames.get(id)),
					"sex", st.sex, "school", st.school, "img", orEmpty(childAvatars.get(id)),
					"selected", id.equals(u.owner.selected) ? "1" : "0"));
		}
		return ok("ok", "user", Json.map("name", u.name, "phone", u.phone, "img", u.avatar, "role", u.role,
				"appellation", u.appellation), "student_list", children);
	}

	private Map<String, Object> upload(Account u, Form f) {
		if (f.file == null || f.file.length == 0) {
			return refuse("没有收到图片");
		}
		String id = f.get("student_img_id");
		if ("0".equals(f.get("type")) && !u.owner.children.contains(id)) {
			return refuse("没有这个孩子");
		} else if (!"0".equals(f.get("type")) && !"1".equals(f.get("type"))) {
			return refuse("图片类型不对");
		}
		String name = randomHex(12) + (f.fileType.contains("png") ? ".png" : ".jpg");
		images.put(name, new Object[] {f.fileType, f.file});
		String url = baseUrl + "img/" + name;
		if ("0".equals(f.get("type"))) {
			childAvatars.put(id, url);
		} else {
			u.avatar = url;
		}
		return ok("上传成功", "img", url);
	}

	private Map<String, Object> addAssistant(Account u, String phone, String role) {
		if (u != u.owner) {
			return refuse("辅助账号不能管理辅助账号");
		}
		if (!phone.matches("1\\d{10}")) {
			return refuse("手机号格式不正确");
		}
		if (phone.equals(u.phone) || u.assistants.containsKey(phone)) {
			return refuse("这个手机号已经在账号里了");
		}
		if (accounts.containsKey(phone)) {
			return refuse("这个手机号已注册，不能做辅助账号");
		}
		for (Account main : accounts.values()) {
			if (main.assistants.containsKey(phone)) {
				return refuse("这个手机号已是其他账号的辅助账号");
			}
		}
		u.assistants.put(phone, role);
		return ok("添加成功");
	}

	private Map<String, Object> resources() {
		List<Object> list = new ArrayList<>();
		for (Sport sp : Sport.ALL) {
			String icon = baseUrl + "icon/" + sp.id + ".png";
			list.add(Json.map("item_id", sp.id, "name", sp.name, "icon", icon, "nb_icon", icon,
					"training_guide", baseUrl + "guide/" + sp.id + ".html", "unit", sp.unit));
		}
		return ok("ok", "resource", list);
	}

	/** Items 2 and 7 get the arc scale, the others the level bands, for the sex and grade sent. */
	private Map<String, Object> oilTable(Form f, Student child) {
		Sport sp = Sport.find(f.get("item_id"));
		if (sp == null) {
			return refuse("没有这个项目");
		}
		String sex = f.get("sex").isEmpty() && child != null ? child.sex : f.get("sex");
		String grade = f.get("grade").isEmpty() && child != null ? child.grade : f.get("grade");
		if (sp.arc) {
			return ok("ok", "step", Sport.text(sp.step), "tick_labels", sp.ticks(), "arc_color", hex(sp.color));
		}
		return ok("ok", "step", Sport.text(sp.step), "min_value", Sport.text(sp.min), "band_list", sp.bands(sex, grade));
	}

	private Map<String, Object> guidance(Student child) {
		List<Object> list = new ArrayList<>();
		for (Sport sp : child == null ? Sport.ALL : Sport.plan(Sport.gradeOf(child.grade))) {
			Rec last = child == null ? null : latest(child, sp.id, null);
			list.add(Json.map("training_id", sp.id, "training_score", last == null ? "" : last.score, "name", sp.name,
					"training_guide", baseUrl + "guide/" + sp.id + ".html"));
		}
		return ok("ok", "training_items", list);
	}

	private Map<String, Object> index(Student child) {
		if (child == null) {
			return ok("ok");
		}
		Rec height = latest(child, "2", null);
		Rec weight = latest(child, "7", null);
		String bmi = "";
		String bmiType = "";
		if (height != null && weight != null && Double.parseDouble(height.score) > 0) {
			double m = Double.parseDouble(height.score) / 100;
			double value = Sport.round(Double.parseDouble(weight.score) / (m * m), 1);
			bmi = Sport.text(value);
			bmiType = value < 13.5 ? "偏瘦" : value < 18.5 ? "正常" : value < 21 ? "超重" : "肥胖";
		}
		int sum = 0;
		int count = 0;
		for (Sport sp : Sport.ALL) {
			Rec r = sp.arc ? null : latest(child, sp.id, null);
			if (r != null) {
				sum += Integer.parseInt(r.points);
				count++;
			}
		}
		return ok("ok", "student_info", Json.map("img", orEmpty(childAvatars.get(child.id)), "student_name", child.name,
				"height", height == null ? "" : height.score, "weight", weight == null ? "" : weight.score, "bmi", bmi,
				"bmi_type", bmiType, "score", count == 0 ? "" : String.valueOf(Math.round((float) sum / count)),
				"student_id", child.id, "sex", child.sex, "grade", child.grade));
	}

	/** One score a day per item: a second one on the same day replaces the first. */
	private Map<String, Object> record(Student child, Form f) {
		Sport sp = Sport.find(f.get("item"));
		if (sp == null) {
			return refuse("没有这个项目");
		}
		double value;
		try {
			value = Double.parseDouble(f.get("score"));
		} catch (NumberFormatException e) {
			return refuse("成绩不对");
		}
		LocalDate day = date(f.get("ds"));
		if (day == null) {
			return refuse("日期不对");
		}
		if (day.isAfter(LocalDate.now())) {
			return refuse("不能记录以后的成绩");
		}
		Rec old = latest(child, sp.id, day.toString());
		if (old != null) {
			records.remove(old);
		}
		int[] rate = sp.rate(child.sex, child.grade, value);
		Rec r = new Rec();
		r.id = nextRecordId++;
		r.child = child.id;
		r.item = sp.id;
		r.score = Sport.text(value);
		r.level = rate == null ? "" : String.valueOf(rate[0]);
		r.points = rate == null ? "" : String.valueOf(rate[1]);
		r.ds = day.toString();
		records.add(r);
		return ok("记录成功");
	}

	private Map<String, Object> history(Student child, String item, int page) {
		List<Rec> list = recordsOf(child, item);
		list.sort(NEWEST_FIRST);
		List<Object> rows = new ArrayList<>();
		int from = (page - 1) * PAGE_SIZE;
		for (int i = from; i < list.size() && i < from + PAGE_SIZE; i++) {
			Rec r = list.get(i);
			rows.add(Json.map("id", String.valueOf(r.id), "ds", r.ds, "score", r.score, "level", r.level));
		}
		return ok("ok", "record_list", rows, "has_more", from + PAGE_SIZE < list.size() ? "1" : "0");
	}

	/** Every item of the child's plan, with that day's score or "". */
	private Map<String, Object> dayDetail(Student child, String ds) {
		LocalDate day = date(ds);
		if (day == null) {
			return refuse("日期不对");
		}
		List<Object> items = new ArrayList<>();
		for (Sport sp : Sport.plan(Sport.gradeOf(child.grade))) {
			Rec r = latest(child, sp.id, day.toString());
			items.add(Json.map("item_id", sp.id, "score", r == null ? "" : r.score, "level", r == null ? "" : r.level));
		}
		return ok("ok", "item_list", items);
	}

	/** A month grid starting on Sunday; rate = items of the plan done that day / items in the plan. */
	private Map<String, Object> calendar(Student child, String year, String month) {
		YearMonth ym;
		try {
			ym = year.isEmpty() && month.isEmpty() ? YearMonth.now()
					: YearMonth.of(Integer.parseInt(year), Integer.parseInt(month));
		} catch (RuntimeException e) {
			return refuse("日期不对");
		}
		List<Sport> plan = Sport.plan(Sport.gradeOf(child.grade));
		boolean earlier = false;
		for (Rec r : recordsOf(child, null)) {
			earlier |= r.ds.compareTo(ym.atDay(1).toString()) < 0;
		}
		List<Object> cells = new ArrayList<>();
		for (int i = ym.atDay(1).getDayOfWeek().getValue() % 7; i > 0; i--) {
			cells.add(Json.map("day", "-1"));
		}
		for (int d = 1; d <= ym.lengthOfMonth(); d++) {
			String ds = ym.atDay(d).toString();
			int done = 0;
			for (Sport sp : plan) {
				done += latest(child, sp.id, ds) == null ? 0 : 1;
			}
			cells.add(Json.map("day", ds, "rate_finish", String.valueOf(done), "rate_total", String.valueOf(plan.size())));
		}
		return ok("ok", "date", monthTitle(ym), "last", earlier ? "1" : "0",
				"next", ym.isBefore(YearMonth.now()) ? "1" : "0", "calendar", cells);
	}

	/** Page 1 is the newest month with scores; each row is an item's last score of that month. */
	private Map<String, Object> report(Student child, int page) {
		TreeSet<String> months = new TreeSet<>(Comparator.reverseOrder());
		for (Rec r : recordsOf(child, null)) {
			months.add(r.ds.substring(0, 7));
		}
		List<String> ordered = new ArrayList<>(months);
		List<Object> rows = new ArrayList<>();
		String title = "暂无成绩";
		if (page <= ordered.size()) {
			String month = ordered.get(page - 1);
			title = monthTitle(YearMonth.parse(month));
			for (Sport sp : Sport.ALL) {
				Rec last = null;
				for (Rec r : recordsOf(child, sp.id)) {
					if (r.ds.startsWith(month) && (last == null || NEWEST_FIRST.compare(r, last) < 0)) {
						last = r;
					}
				}
				if (last != null) {
					rows.add(Json.map("item_id", sp.id, "score", last.score, "sport_name", sp.name, "sport_detail", sp.unit,
							"level", last.level, "grade", last.points, "icon", baseUrl + "icon/" + sp.id + ".png"));
				}
			}
		}
		return ok("ok", "title", title, "has_previous", page < ordered.size() ? "1" : "0", "report_list", rows);
	}

	/** The last seven heights or weights against the average of the child's sex and grade. */
	private Map<String, Object> chart(Student child, Sport sp) {
		if (sp == null || !sp.arc) {
			return refuse("只有身高和体重有曲线");
		}
		List<Rec> list = recordsOf(child, sp.id);
		list.sort(NEWEST_FIRST.reversed());
		list = list.subList(Math.max(0, list.size() - 7), list.size());
		double avg = Sport.round(sp.average(child.sex, child.grade), 1);
		double lo = avg;
		double hi = avg;
		List<Object> points = new ArrayList<>();
		for (Rec r : list) {
			double v = Double.parseDouble(r.score);
			lo = Math.min(lo, v);
			hi = Math.max(hi, v);
			points.add(Json.map("score", r.score, "avg", Sport.text(avg), "ds", r.ds.substring(5)));
		}
		// Steps of 1, 2, 5, 10, 20, 50 ..: the smallest that spans the values in four.
		double tick = 1;
		for (int i = 0; (hi - lo) / tick > 4; i++) {
			tick *= i % 3 == 1 ? 2.5 : 2;
		}
		List<Object> labels = new ArrayList<>();
		double start = Math.floor(lo / tick) * tick - tick;
		for (double v = start; v <= hi + tick; v += tick) {
			labels.add(Sport.text(v));
		}
		return ok("ok", "x", points, "y", labels);
	}

	private Map<String, Object> training(Student child, String grade) {
		List<Object> used = new ArrayList<>();
		List<Object> unused = new ArrayList<>();
		for (Sport sp : Sport.plan(Sport.gradeOf(grade))) {
			List<Rec> list = recordsOf(child, sp.id);
			Rec last = latest(child, sp.id, null);
			if (last == null) {
				unused.add(Json.map("item_id", sp.id, "hint", sp.tip, "count", "0"));
			} else {
				String level = last.level.isEmpty() ? "" : "，" + Sport.LEVEL_NAMES[Integer.parseInt(last.level)];
				used.add(Json.map("item_id", sp.id, "hint", "最近一次" + last.score + sp.unit + level,
						"count", String.valueOf(list.size())));
			}
		}
		return ok("ok", "used_title", "练过的项目", "used_list", used, "unused_title", "还没练的项目", "unused_list", unused);
	}

	private static final Comparator<Rec> NEWEST_FIRST = new Comparator<Rec>() {
		@Override
		public int compare(Rec a, Rec b) {
			int c = b.ds.compareTo(a.ds);
			return c != 0 ? c : Long.compare(b.id, a.id);
		}
	};

	/** The child's records of an item (null: of every item). */
	private List<Rec> recordsOf(Student child, String item) {
		List<Rec> list = new ArrayList<>();
		for (Rec r : records) {
			if (r.child.equals(child.id) && (item == null || r.item.equals(item))) {
				list.add(r);
			}
		}
		return list;
	}

	/** The newest record of an item, on one day or (ds null) on any. */
	private Rec latest(Student child, String item, String ds) {
		Rec best = null;
		for (Rec r : recordsOf(child, item)) {
			if ((ds == null || r.ds.equals(ds)) && (best == null || NEWEST_FIRST.compare(r, best) < 0)) {
				best = r;
			}
		}
		return best;
	}

	private Account user(Session s) {
		return s.phone == null ? null : accounts.get(s.phone);
	}

	/** The selected child of the account's family, or null. */
	private static Student child(Account u) {
		return u == null ? null : student(u.owner.selected);
	}

	private static Student student(String id) {
		for (Student st : ROSTER) {
			if (st.id.equals(id)) {
				return st;
			}
		}
		return null;
	}

	private static LocalDate date(String ds) {
		try {
			return LocalDate.parse(ds);
		} catch (DateTimeParseException e) {
			return null;
		}
	}

	private static int page(String text) {
		try {
			return Math.max(1, Integer.parseInt(text));
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	private static String monthTitle(YearMonth ym) {
		return ym.getYear() + "年" + ym.getMonthValue() + "月";
	}

	private static String hex(int color) {
		return String.format("#%06x", color);
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}

	private String randomHex(int length) {
		StringBuilder sb = new StringBuilder();
		while (sb.length() < length) {
			sb.append(Integer.toHexString(random.nextInt(16)));
		}
		return sb.toString();
	}

	private static Map<String, Object> ok(String msg, Object... pairs) {
		Map<String, Object> map = Json.map("result", "1", "msg", msg);
		map.putAll(Json.map(pairs));
		return map;
	}

	private static Map<String, Object> refuse(String msg) {
		return Json.map("result", "-1", "msg", msg);
	}
}
