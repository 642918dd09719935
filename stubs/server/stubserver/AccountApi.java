package stubserver;

// Stub server: accounts, sessions, verify codes, avatar, app version and APK, media upload and download.

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Msg;
import stubserver.StubServer.Raw;
import stubserver.StubServer.Req;

class AccountApi {
	private final StubServer s;

	AccountApi(StubServer s) {
		this.s = s;
		s.open("patient/account/login1", this::login1);
		s.open("patient/account/login", r -> user(login(r)));
		s.open("patient/account/reg/verifyCode/*", r -> sendCode("reg", r.arg(0)));
		s.open("patient/account/register/verifyCode/*", r -> sendCode("reg", r.arg(0)));
		s.open("patient/account/reg", this::register);
		s.open("patient/account/register", this::register);
		s.open("patient/account/resetPassword/verifyCode/*", r -> sendCode("reset", r.arg(0)));
		s.open("patient/account/resetpwd/verifyCode/*", r -> sendCode("reset", r.arg(0)));
		s.open("patient/account/resetPassword", this::resetPassword);
		s.open("patient/account/resetpwd", this::resetPassword);
		s.on("patient/account/modifyPwd", this::modifyPwd);
		s.on("patient/account/avatar/upload", this::avatar);
		s.on("app/version/mostRecent", this::version);
		s.on("app/download/recovery.apk", r -> apk());
		s.on("system/config/media/url", r -> s.base + "/care-media");
		s.on("care-media/image", this::upload);
		s.on("care-media/images", this::uploadAll);
		s.on("care-media/image/simg/*", r -> image(r.arg(0)));
		s.on("care-media/image/img/*", r -> image(r.arg(0)));
	}

	private JSONObject login(Req r) {
		JSONObject a = s.row("accounts", "mobile", r.s("mobileNo"));
		if (a == null || !a.getString("password").equalsIgnoreCase(r.s("password"))) {
			throw new Fail("手机号或密码错误");
		}
		return a;
	}

	/** The account as the clients read it (UserEntity.value and the old LoginAccountVO). */
	private static JSONObject user(JSONObject a) {
		JSONObject u = StubServer.pick(a, "id", "mobile", "nickName", "avatarFileId");
		u.put("name", a.getString("nickName"));
		return u;
	}

	private Object login1(Req r) {
		JSONObject a = login(r);
		JSONObject d = user(a);
		d.put("sessionKey", s.issueSession(a));
		d.put("sessionUser", StubServer.obj("value", user(a)));
		return d;
	}

	private Object sendCode(String purpose, String mobile) {
		if (!mobile.matches("1\\d{10}")) {
			throw new Fail("请输入正确的手机号");
		}
		boolean known = s.row("accounts", "mobile", mobile) != null;
		if (purpose.equals("reg") && known) {
			throw new Fail("该手机号已注册");
		}
		if (purpose.equals("reset") && !known) {
			throw new Fail("该手机号尚未注册");
		}
		s.newCode(purpose, mobile);
		return new Msg(null, "验证码已发送");
	}

	private Object register(Req r) {
		String mobile = r.s("mobileNo");
		if (s.row("accounts", "mobile", mobile) != null) {
			throw new Fail("该手机号已注册");
		}
		if (r.s("password").isEmpty()) {
			throw new Fail("请输入密码");
		}
		s.useCode("reg", mobile, r.s("verifyCode"));
		JSONObject a = s.add("accounts", StubServer.obj("id", s.newId("accounts", "id"), "mobile", mobile,
				"password", r.s("password").toLowerCase(), "nickName", mobile, "avatarFileId", "",
				"salerCode", r.s("salerCode"), "regType", r.s("regType")));
		return new Msg(user(a), "注册成功");
	}

	private Object resetPassword(Req r) {
		JSONObject a = s.need("accounts", "mobile", r.s("mobileNo"), "该手机号尚未注册");
		if (r.s("newPassword").isEmpty()) {
			throw new Fail("请输入新密码");
		}
		s.useCode("reset", a.getString("mobile"), r.s("verifyCode"));
		a.put("password", r.s("newPassword").toLowerCase());
		return new Msg(null, "密码已重置");
	}

	private Object modifyPwd(Req r) {
		JSONObject a = s.need("accounts", "mobile", r.s("mobileNo"), "该手机号尚未注册");
		if (!a.getString("password").equalsIgnoreCase(r.s("oldPassword"))) {
			throw new Fail("原密码错误");
		}
		a.put("password", r.s("newPassword").toLowerCase());
		return new Msg(null, "密码修改成功");
	}

	private Object avatar(Req r) {
		JSONObject a = s.need("accounts", "id", r.s("patientId"), "用户不存在");
		if (s.image(r.s("fileId")) == null) {
			throw new Fail("图片不存在");
		}
		a.put("avatarFileId", r.s("fileId"));
		return new Msg(null, "头像上传成功！");
	}

	private Object version(Req r) {
		JSONObject v = s.db().getJSONObject("version").clone();
		if (!r.s("appName").equals(v.getString("appName")) || !r.s("type").equals(v.getString("deviceType"))) {
			throw new Fail("暂无该应用的版本信息");
		}
		v.put("isMostRecent", "YES");
		v.put("url", s.base + "/care-patient/app/download/recovery.apk");
		return v;
	}

	/** The APK download: a small zip named after the reported version. */
	private Raw apk() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The body is a zip with one plain-text entry, not an installable package, so a client can
		// download it but the Android installer rejects it.
		try (ZipOutputStream z = new ZipOutputStream(out)) {
			z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
			z.write(("stub apk, version " + s.db().getJSONObject("version").getString("version")).getBytes(StandardCharsets.UTF_8));
			z.closeEntry();
		}
		return new Raw(200, "application/vnd.android.package-archive", out.toByteArray());
	}

	private Object upload(Req r) {
		if (r.files.isEmpty()) {
			throw new Fail("没有上传文件");
		}
		return file(s.store((byte[]) r.files.get(0)[1]));
	}

	private Object uploadAll(Req r) {
		if (r.files.isEmpty()) {
			throw new Fail("没有上传文件");
		}
		JSONArray list = new JSONArray();
		for (Object[] f : r.files) {
			list.add(file(s.store((byte[]) f[1])));
		}
		return list;
	}

	private JSONObject file(String id) {
		return StubServer.obj("name", id, "id", id, "fileId", id, "url", s.base + "/care-media/image/img/" + id);
	}

	private Raw image(String id) {
		Raw img = s.image(id);
		return img != null ? img : new Raw(404, "text/plain", new byte[0]);
	}
}
