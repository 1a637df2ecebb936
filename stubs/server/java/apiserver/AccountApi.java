// Stand-in for the app's PHP API server: the actions of a student's profile, identity, balance and withdrawal.
package apiserver;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AccountApi implements Api.Area {
    /** The résumé fields that add_resume sends, in the order of its MERGE. */
    private static final String[] RESUME = {"address", "school", "professional", "telphone", "qq", "wechat", "self_desc",
        "work_experience", "free_time", "fav_job_class", "name", "idcard", "sex", "birthday", "height"};
    /** The identity slot of each photo, by the file name the app gives it. */
    private static final Map<String, String> SLOTS = new HashMap<>();

    static {
        SLOTS.put("touxiang.jpg", "idcard_pic2");
        SLOTS.put("qsz.jpg", "idcard_pic3");
        SLOTS.put("zjz.jpg", "idcard_pic4");
        SLOTS.put("qt.jpg", "idcard_pic5");
    }

    private final Db db;

    AccountApi(Db db) {
        this.db = db;
    }

    @Override
    public Map<String, Object> call(String action, Map<String, String> p) throws Exception {
        switch (action) {
            case "public/upload_head_img": return uploadHead(p);
            case "student/find_member_resume_student": return resume(p);
            case "student/add_resume": return addResume(p);
            case "student/select_account_student":
            case "company/select_account_company": return account(p);
            case "student/select_new_income": return newIncome(p);
            case "student/select_assets_record_student": return assetsRecords(p);
            case "student/update_trading_pwd_student": return setTradingPwd(p);
            case "student/check_trading_pwd_student": return checkTradingPwd(p);
            case "public/add_tixian_record_alipay": return withdraw(p, "alipay", text(p, "alipay_account"));
            case "public/add_tixian_record_bank": return withdraw(p, "bank", text(p, "card_id"));
            case "public/select_bank_list":
                return Api.reply("200", "获取成功", db.query("SELECT id, name, bank_name, bank_number, bank_address FROM banks"
                        + " ORDER BY id"));
            case "student/select_identification_img": return identification(p);
            case "student/upload_identification_img": return uploadIdentification(p);
            default: return null;
        }
    }

    private static String text(Map<String, String> p, String key) {
        return p.get(key) == null ? "" : p.get(key).trim();
    }

    /** users.uid for the uid text the app sends, or null. */
    private Integer user(String uid) throws Exception {
        return (Integer) db.value("SELECT uid FROM users WHERE CAST(uid AS VARCHAR) = ?", uid);
    }

    // Uploads are multipart; the server answers upload replies with the 3-character prefix. Both sides send it.
    private Map<String, Object> uploadHead(Map<String, String> p) throws Exception {
        Integer uid = user(p.get("uid"));
        String path = p.get("upload_head_img");
        if (uid == null || path == null) return Api.fail("上传失败");
        db.update("UPDATE users SET head_img_url = ? WHERE uid = ?", path, uid);
        return Api.reply("200", "上传成功", Collections.singletonList(Api.row("imageUrl", path, "head_img_url", path, "url", path)));
    }

    // All Strings; no résumé yet leaves the app's fields empty.
    private Map<String, Object> resume(Map<String, String> p) throws Exception {
        List<Map<String, Object>> rows = db.query("SELECT CAST(r.uid AS VARCHAR) AS uid, r.name, r.idcard, r.sex, r.age, r.height,"
                + " r.address, r.school, r.professional, r.telphone, r.qq, r.wechat, r.email, r.self_desc, r.work_experience,"
                + " r.fav_job_class, r.free_time, r.birthday, u.head_img_url FROM resumes r JOIN users u ON u.uid = r.uid"
                + " WHERE CAST(r.uid AS VARCHAR) = ?", p.get("uid"));
        return rows.isEmpty() ? Api.fail("暂无简历") : Api.reply("200", "获取成功", rows);
    }

    // An upsert of the student's résumé row.
    private Map<String, Object> addResume(Map<String, String> p) throws Exception {
        Integer uid = user(p.get("uid"));
        if (uid == null) return Api.fail("用户不存在");
        Object[] args = new Object[RESUME.length + 1];
        args[0] = uid;
        for (int i = 0; i < RESUME.length; i++) args[i + 1] = text(p, RESUME[i]);
        db.update("MERGE INTO resumes (uid, " + String.join(", ", RESUME) + ") KEY (uid) VALUES (?"
                + String.join("", Collections.nCopies(RESUME.length, ", ?")) + ")", args);
        return Api.reply("200", "简历保存成功", new ArrayList<Object>());
    }

    // count_assets as a plain decimal string (the app parseDoubles it).
    private Map<String, Object> account(Map<String, String> p) throws Exception {
        List<Map<String, Object>> rows = db.query("SELECT CAST(uid AS VARCHAR) AS uid, moblie, count_assets, head_img_url"
                + " FROM users WHERE CAST(uid AS VARCHAR) = ?", p.get("user_id"));
        if (rows.isEmpty()) return Api.fail("用户不存在");
        rows.get(0).put("count_assets", ((BigDecimal) rows.get(0).get("count_assets")).toPlainString());
        return Api.reply("200", "获取成功", rows);
    }

    // The latest wage and the days of finished work (shown as 参加天数).
    private Map<String, Object> newIncome(Map<String, String> p) throws Exception {
        Object wage = db.value("SELECT assets FROM assets_records WHERE CAST(uid AS VARCHAR) = ? AND kind = 'wage'"
                + " ORDER BY id DESC LIMIT 1", p.get("user_id"));
        if (wage == null) return Api.fail("暂无收入");
        Object days = db.value("SELECT COALESCE(SUM(work_day_num), 0) FROM applications WHERE CAST(uid AS VARCHAR) = ?"
                + " AND work_done = 1", p.get("user_id"));
        return Api.reply("200", "获取成功", Collections.singletonList(Api.row(
                "salary_count", ((BigDecimal) wage).toPlainString(), "work_done_time", String.valueOf(days))));
    }

    // The wages, newest first, with their date.
    private Map<String, Object> assetsRecords(Map<String, String> p) throws Exception {
        List<Object> rows = new ArrayList<>();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        for (Map<String, Object> r : db.query("SELECT create_time, assets FROM assets_records WHERE CAST(uid AS VARCHAR) = ?"
                + " AND kind = 'wage' ORDER BY id DESC", p.get("uid"))) {
            rows.add(Api.row("create_time", day.format(new Date((Long) r.get("create_time") * 1000)),
                    "assets", ((BigDecimal) r.get("assets")).toPlainString()));
        }
        return rows.isEmpty() ? Api.fail("没有更多数据了") : Api.reply("200", "获取成功", rows);
    }

    // The password comes plain; its MD5 is kept.
    private Map<String, Object> setTradingPwd(Map<String, String> p) throws Exception {
        if (text(p, "trading_pwd").isEmpty()) return Api.fail("请输入提现密码");
        int n = db.update("UPDATE users SET trading_pwd = ? WHERE CAST(uid AS VARCHAR) = ?", Api.md5(text(p, "trading_pwd")),
                p.get("uid"));
        return n == 0 ? Api.fail("用户不存在") : Api.reply("200", "提现密码设置成功", new ArrayList<Object>());
    }

    // Checks the withdraw password (no caller in the app).
    private Map<String, Object> checkTradingPwd(Map<String, String> p) throws Exception {
        Object n = db.value("SELECT COUNT(*) FROM users WHERE CAST(uid AS VARCHAR) = ? AND trading_pwd = ?", p.get("user_id"),
                Api.md5(text(p, "trading_pwd")));
        return ((Number) n).intValue() == 0 ? Api.fail("密码不一致") : Api.reply("200", "密码正确", new ArrayList<Object>());
    }

    // The amount leaves the balance at once, only while the balance holds it; a ledger row records it.
    private Map<String, Object> withdraw(Map<String, String> p, String channel, String account) throws Exception {
        Integer uid = user(p.get("user_id"));
        if (uid == null) return Api.fail("用户不存在");
        if (!Api.smsCodeMatches(db, text(p, "mobile"), text(p, "sms_code"))) return Api.fail("验证码输入不正确");
        if (account.isEmpty()) return Api.fail("alipay".equals(channel) ? "请输入支付宝账户" : "请输入卡号");
        if ("bank".equals(channel) && (text(p, "realname").isEmpty()
                || db.value("SELECT id FROM banks WHERE bank_name = ?", text(p, "bank_name")) == null)) {
            return Api.fail("请填写完整的银行卡信息");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(text(p, "assets"));
        } catch (NumberFormatException e) {
            return Api.fail("提现金额不正确");
        }
        if (amount.signum() <= 0) return Api.fail("提现金额不正确");
        if (db.update("UPDATE users SET count_assets = count_assets - ? WHERE uid = ? AND count_assets >= ?",
                amount, uid, amount) == 0) {
            return Api.fail("余额不足");
        }
        db.update("INSERT INTO withdraw_records (user_id, channel, alipay_account, realname, card_id, bank_name, mobile, assets,"
                + " create_time) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", uid, channel, text(p, "alipay_account"),
                text(p, "realname"), text(p, "card_id"), text(p, "bank_name"), text(p, "mobile"), amount, Api.now());
        db.update("INSERT INTO assets_records (uid, assets, kind, create_time) VALUES (?, ?, 'withdraw', ?)",
                uid, amount.negate(), Api.now());
        return Api.reply("200", "提现申请已提交", new ArrayList<Object>());
    }

    // Paths relative to the site root (the app shows PhoQJZ + path); a slot never sent stays null.
    private Map<String, Object> identification(Map<String, String> p) throws Exception {
        List<Map<String, Object>> rows = db.query("SELECT idcard_pic2, idcard_pic3, idcard_pic4, idcard_pic5, idcard_status,"
                + " statusbody FROM identification WHERE CAST(uid AS VARCHAR) = ?", p.get("uid"));
        return rows.isEmpty() ? Api.fail("暂无认证信息") : Api.reply("200", "获取成功", rows);
    }

    // Files upload_img[0], [1]…; the file name gives the slot, a later one wins. The photos wait for review.
    private Map<String, Object> uploadIdentification(Map<String, String> p) throws Exception {
        Integer uid = user(p.get("uid"));
        if (uid == null) return Api.fail("用户不存在");
        int n = 0;
        for (int i = 0; p.containsKey("upload_img[" + i + "]"); i++) {
            String path = p.get("upload_img[" + i + "]");
            String column = SLOTS.get(path.substring(path.indexOf('_') + 1));
            if (column == null) continue;
            db.update("MERGE INTO identification (uid) KEY (uid) VALUES (?)", uid);
            db.update("UPDATE identification SET " + column + " = ?, idcard_status = '1', statusbody = '' WHERE uid = ?",
                    "app_api/" + path, uid);
            n++;
        }
        return n == 0 ? Api.fail("请选择证件照片") : Api.reply("200", "上传成功", new ArrayList<Object>());
    }
}
