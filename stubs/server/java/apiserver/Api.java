// Stand-in for the app's PHP API server: the actions, one small method each, on the in-memory H2 database.
// Replies are {"code","message","data"} with code a String.
package apiserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Api {
    /** The database scripts, run in this order: the base, then those of the areas that add tables or columns. */
    static final String[] SCRIPTS = {"schema", "seed", "account", "menu", "company"};
    private final Db db;
    private final Random random = new Random();
    private final List<Area> areas;

    /** The actions of one part of the app; call answers null for an action that isn't its own. */
    interface Area {
        Map<String, Object> call(String action, Map<String, String> p) throws Exception;
    }

    Api(Db db) {
        this.db = db;
        this.areas = Arrays.asList(new JobsApi(db), new ApplicationsApi(db), new AccountApi(db), new MenuApi(db),
                new CompanyApi(db), new HiringApi(db));
    }

    /** file is the .php name without extension, e.g. "public". */
    public Map<String, Object> call(String file, String action, Map<String, String> p) throws Exception {
        switch (file + "/" + action) {
            case "public/userLogin": return userLogin(p);
            case "public/getSmscode":
            case "student/get_sms_code_only": return smsCode(p);
            case "public/userRegister": return userRegister(p);
            case "public/updatePwd": return updatePwd(p);
            case "public/version_upgrade": return versionUpgrade(p);
            case "public/messageAdd": return messageAdd(p);
            case "student/select_home_data": return homeData(p);
            case "student/select_ad_list_student": return adverts(1);
            case "company/select_ad_list_company": return adverts(2);
            default:
                for (Area area : areas) {
                    Map<String, Object> r = area.call(file + "/" + action, p);
                    if (r != null) return r;
                }
                return reply("404", "未知接口", new ArrayList<Object>());
        }
    }

    static Map<String, Object> reply(String code, String message, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("message", message);
        r.put("data", data);
        return r;
    }

    static Map<String, Object> fail(String message) {
        return reply("201", message, new ArrayList<Object>());
    }

    static Map<String, Object> row(Object... keyValues) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) r.put((String) keyValues[i], keyValues[i + 1]);
        return r;
    }

    static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    private static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    private Map<String, Object> userLogin(Map<String, String> p) throws Exception {
        List<Map<String, Object>> users = db.query("SELECT uid, moblie, username, usertype, head_img_url, com_auth_status,"
                + " vip_class, password FROM users WHERE moblie = ?", p.get("moblie"));
        String why = null;
        if (users.isEmpty()) why = "用户不存在";
        else if (!users.get(0).get("password").toString().equalsIgnoreCase(String.valueOf(p.get("password")))) why = "密码错误";
        else if (!users.get(0).get("usertype").toString().equals(p.get("usertype")))
            why = "用户类型不符：该手机号是" + ("1".equals(users.get(0).get("usertype").toString()) ? "学生" : "企业") + "账号";
        if (why != null) return fail(why);
        Map<String, Object> user = users.get(0);
        user.remove("password");
        user.put("uid", user.get("uid").toString());
        return reply("200", "登录成功", Collections.singletonList(user));
    }

    // The code goes only to the phone (sms_codes); the action that it guards checks it.
    private Map<String, Object> smsCode(Map<String, String> p) throws Exception {
        String phone = p.get("moblie");
        if (!isPhone(phone)) return fail("请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        db.update("INSERT INTO sms_codes (moblie, sms_code, time) VALUES (?, ?, ?)", phone, code, now());
        return reply("200", "验证码已发送", new ArrayList<Object>());
    }

    /** Whether code is the last one sent to phone. */
    static boolean smsCodeMatches(Db db, String phone, String code) throws Exception {
        Object last = db.value("SELECT sms_code FROM sms_codes WHERE moblie = ? ORDER BY id DESC LIMIT 1", phone);
        return last != null && last.equals(code);
    }

    // The password comes plain; the MD5 is stored, which login and updatePwd send.
    private Map<String, Object> userRegister(Map<String, String> p) throws Exception {
        String phone = p.get("moblie");
        String password = p.get("password");
        String type = p.get("usertype");
        if (!isPhone(phone)) return fail("请输入正确的手机号");
        if (!smsCodeMatches(db, phone, p.get("sms_code"))) return fail("验证码输入不正确");
        if (password == null || password.isEmpty()) return fail("请输入密码");
        if (!"1".equals(type) && !"2".equals(type)) return fail("用户类型不正确");
        if (db.value("SELECT uid FROM users WHERE moblie = ?", phone) != null) {
            return fail("该手机号已注册");
        }
        db.update("INSERT INTO users (moblie, password, usertype, username) VALUES (?, ?, ?, ?)",
                phone, md5(password), Integer.parseInt(type), phone);
        return reply("200", "注册成功", new ArrayList<Object>());
    }

    // new_password is already an MD5.
    private Map<String, Object> updatePwd(Map<String, String> p) throws Exception {
        if (!smsCodeMatches(db, p.get("moblie"), p.get("sms_code"))) return fail("验证码输入不正确");
        int n = db.update("UPDATE users SET password = ? WHERE moblie = ?", p.get("new_password"), p.get("moblie"));
        return n == 0 ? fail("用户不存在") : reply("200", "密码修改成功", new ArrayList<Object>());
    }

    // A GET: the newest version row for app_type.
    private Map<String, Object> versionUpgrade(Map<String, String> p) throws Exception {
        String type = p.get("app_type") == null ? "android" : p.get("app_type");
        return reply("200", "获取成功", db.query("SELECT version_id, upgrade_forced, apk_url FROM version WHERE app_type = ?"
                + " ORDER BY id DESC LIMIT 1", type));
    }

    // Feedback from More and complaints from a job's page; the screen's mode isn't sent.
    private Map<String, Object> messageAdd(Map<String, String> p) throws Exception {
        String content = p.get("content") == null ? "" : p.get("content").trim();
        if (content.isEmpty()) return fail("请输入内容");
        db.update("INSERT INTO messages (uid, username, content, create_time) VALUES (?, ?, ?, ?)",
                p.get("uid") == null ? "" : p.get("uid"), p.get("username") == null ? "" : p.get("username"), content, now());
        return reply("200", "提交成功", new ArrayList<Object>());
    }

    // The reply's data is a single object of counts (Strings) over the open jobs.
    private Map<String, Object> homeData(Map<String, String> p) throws Exception {
        String open = "SELECT COUNT(*) FROM jobs WHERE status = 0";
        Object liked = db.value("SELECT fav_job_class FROM resumes WHERE CAST(uid AS VARCHAR) = ?", p.get("uid"));
        String likedList = liked == null ? "" : liked.toString().replaceAll("\\s", "");
        Object like = likedList.isEmpty() ? db.value(open)
                : db.value(open + " AND ? LIKE CONCAT('%,', job_class, ',%')", "," + likedList + ",");
        return reply("200", "获取成功", row(
                "hot_job_count", String.valueOf(db.value(open + " AND hot_job = 1")),
                "like_job_count", String.valueOf(like),
                "new_job_count", String.valueOf(db.value(open + " AND datetime >= ?", now() - 3 * 86400)),
                "nearby_job_count", String.valueOf(db.value(open + " AND cityid = ?", 1394)))); // the app's home city, 成都
    }

    // adverts.type is the side (1 student, 2 company).
    private Map<String, Object> adverts(int side) throws Exception {
        return reply("200", "获取成功", db.query("SELECT id, ad_name, ad_url, pic_url, type FROM adverts WHERE type = ?"
                + " ORDER BY id", side));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
