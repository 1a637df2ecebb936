// Stand-in for the app's PHP API server: the actions of a company's hiring: jobs, applications, wages, escrow.
package apiserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

class HiringApi implements Api.Area {
    /** The company's view of one application: by uid + job_id (RequestStatusActivity, TrustMoneyActivity) or by its id. */
    private static final String ONE = " FROM applications a JOIN jobs j ON j.id = a.job_id"
            + " WHERE (a.id = ? OR (a.uid = ? AND a.job_id = ?))";
    private final Db db;

    HiringApi(Db db) {
        this.db = db;
    }

    @Override
    public Map<String, Object> call(String action, Map<String, String> p) throws Exception {
        switch (action) {
            case "company/select_job_class":
                return Api.reply("200", "获取成功", db.query("SELECT id, name FROM job_classes ORDER BY id"));
            case "company/select_city_class":
                return Api.reply("200", "获取成功", db.query("SELECT id, keyid, name FROM areas WHERE keyid = ? ORDER BY id",
                        p.get("keyid")));
            case "company/companyJob_add": return addJob(p);
            case "company/select_userid_job_apply": return jobs(p.get("uid"), "apply_count", "apply_user_arr",
                    "a.employment = 0");
            case "company/select_userid_job_true": return jobs(p.get("uid"), "job_true_count", null, "a.employment = 1");
            case "company/select_userid_job_true_details": return hired(p);
            case "company/del_userid_job_apply":
                return db.update("DELETE FROM applications WHERE id = ? AND uid = ?", p.get("id"), p.get("uid")) == 0
                        ? Api.fail("该申请已不存在") : Api.reply("200", "删除成功", new ArrayList<Object>());
            case "company/select_userid_job_status": return status(p);
            case "company/update_is_browse_status": return flag(p, "is_browse", "已查看");
            case "company/update_employment_status": return flag(p, "employment", "已确认录用");
            case "company/update_wages_status": return payWage(p);
            case "company/update_stop_job_status": return flag(p, "stop_job_status", "已结束兼职");
            case "company/update_apply_refund_status": return flag(p, "apply_refund_status", "已申请退款");
            case "company/select_zijin_tuoguan": return escrow(p);
            default: return null;
        }
    }

    // companyJob_add: province, city and coordinates come from the district.
    private Map<String, Object> addJob(Map<String, String> p) throws Exception {
        List<Map<String, Object>> district = db.query("SELECT d.keyid AS cityid, c.keyid AS provinceid, d.lat, d.lng"
                + " FROM areas d JOIN areas c ON c.id = d.keyid WHERE d.id = ?", p.get("three_cityid"));
        if (!"2".equals(String.valueOf(db.value("SELECT usertype FROM users WHERE CAST(uid AS VARCHAR) = ?", p.get("uid"))))) {
            return Api.fail("请先登录企业账号");
        }
        if (district.isEmpty() || blank(p.get("name")) || blank(p.get("job_class")) || blank(p.get("salary"))) {
            return Api.fail("请填写完整的兼职信息");
        }
        Map<String, Object> d = district.get(0);
        db.update("INSERT INTO jobs (uid, name, job_class, salary, salary_jiesuan_type, number, job_end_date, description,"
                + " provinceid, cityid, three_cityid, details_address, linkman, linkman_tel, linkman_email, baoming_type_sms,"
                + " baoming_type_tel, datetime, lat, lng) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                p.get("uid"), p.get("name"), p.get("job_class"), p.get("salary"), p.get("salary_jiesuan_type"),
                text(p.get("number")), text(p.get("job_end_date")), text(p.get("description")), d.get("provinceid"),
                d.get("cityid"), p.get("three_cityid"), text(p.get("details_address")), text(p.get("linkman")),
                text(p.get("linkman_tel")), text(p.get("linkman_email")), "1".equals(p.get("baoming_type_sms")) ? 1 : 0,
                "1".equals(p.get("baoming_type_tel")) ? 1 : 0, Api.now(), d.get("lat"), d.get("lng"));
        return Api.reply("200", "发布成功", new ArrayList<Object>());
    }

    // The company's jobs that have applications matching which, as RequestParttime rows with their count (and users).
    private Map<String, Object> jobs(String uid, String countKey, String usersKey, String which) throws Exception {
        List<Map<String, Object>> rows = db.query("SELECT j.id, j.uid AS com_id, j.id AS job_id, j.name, j.name AS job_name,"
                + " j.job_class, j.salary, j.salary_jiesuan_type, j.sdate, j.job_end_date, CONCAT(ar.name, j.details_address)"
                + " AS address FROM jobs j LEFT JOIN areas ar ON ar.id = j.three_cityid WHERE CAST(j.uid AS VARCHAR) = ? AND EXISTS"
                + " (SELECT 1 FROM applications a WHERE a.job_id = j.id AND a.cancelled = 0 AND " + which + ") ORDER BY j.id DESC",
                uid);
        if (rows.isEmpty()) return Api.fail("没有更多数据了");
        for (Map<String, Object> row : rows) {
            List<Map<String, Object>> users = db.query("SELECT a.id, a.uid, a.wages, u.head_img_url FROM applications a"
                    + " JOIN users u ON u.uid = a.uid WHERE a.job_id = ? AND a.cancelled = 0 AND " + which + " ORDER BY a.id",
                    row.get("id"));
            int unpaid = 0;
            for (Map<String, Object> u : users) unpaid += ((Number) u.remove("wages")).intValue() == 0 ? 1 : 0;
            row.put(countKey, usersKey == null ? unpaid : users.size());
            if (usersKey != null) row.put(usersKey, users);
        }
        return Api.reply("200", "获取成功", rows);
    }

    // The students hired for a job, wages "0"/"1".
    private Map<String, Object> hired(Map<String, String> p) throws Exception {
        List<Map<String, Object>> rows = db.query("SELECT a.uid, CAST(a.wages AS VARCHAR) AS wages, u.head_img_url,"
                + " u.head_img_url AS headurl FROM applications a JOIN users u ON u.uid = a.uid"
                + " WHERE a.job_id = ? AND a.cancelled = 0 AND a.employment = 1 ORDER BY a.id", p.get("job_id"));
        for (Map<String, Object> row : rows) row.put("headUrl", row.remove("headurl"));
        return Api.reply("200", "获取成功", rows);
    }

    // One application's status for either side: times as unix-second Strings (null when unset), work time as text.
    private Map<String, Object> status(Map<String, String> p) throws Exception {
        List<Map<String, Object>> rows = db.query("SELECT a.*, j.name job_name" + ONE, p.get("id"), p.get("uid"), p.get("job_id"));
        if (rows.isEmpty()) return Api.fail("没有该申请");
        Map<String, Object> row = rows.get(0);
        for (String key : new ArrayList<>(row.keySet())) {
            long t = key.endsWith("time") ? ((Number) row.get(key)).longValue() : -1;
            if (key.startsWith("work_begin") || key.startsWith("work_end")) row.put(key, day(t));
            else if (t >= 0) row.put(key, t == 0 ? null : String.valueOf(t));
        }
        row.put("work_hours", blank(String.valueOf(row.get("work_hours"))) ? null : row.get("work_hours"));
        return Api.reply("200", "获取成功", Collections.singletonList(row));
    }

    // update_*_status: the flag and its time on the application of uid for job_id.
    private Map<String, Object> flag(Map<String, String> p, String column, String done) throws Exception {
        int n = db.update("UPDATE applications SET " + column + " = 1, " + column + "_time = ? WHERE uid = ? AND job_id = ?"
                + " AND cancelled = 0", Api.now(), p.get("uid"), p.get("job_id"));
        return n == 0 ? Api.fail("没有该申请") : Api.reply("200", done, new ArrayList<Object>());
    }

    // update_wages_status: once, for a hired student; the wage goes to the student's balance and ledger.
    private Map<String, Object> payWage(Map<String, String> p) throws Exception {
        List<Map<String, Object>> rows = db.query("SELECT a.id, a.uid, a.employment, a.wages" + ONE + " AND a.employment = 1",
                p.get("id"), p.get("uid"), p.get("job_id"));
        if (rows.isEmpty()) return Api.fail("该学生尚未录用");
        if (((Number) rows.get(0).get("wages")).intValue() == 1) return Api.fail("工资已发放");
        double wage = wage(p);
        long now = Api.now();
        db.update("UPDATE applications SET wages = 1, wages_time = ?, wages_student = 1, wages_student_time = ? WHERE id = ?",
                now, now, rows.get(0).get("id"));
        db.update("UPDATE users SET count_assets = count_assets + ? WHERE uid = ?", wage, rows.get(0).get("uid"));
        db.update("INSERT INTO assets_records (uid, assets, kind, create_time) VALUES (?, ?, 'wage', ?)",
                rows.get(0).get("uid"), wage, now);
        return Api.reply("200", "工资发放成功", new ArrayList<Object>());
    }

    // select_zijin_tuoguan: the work time, the wage and its escrow split (18% deposit, the rest).
    private Map<String, Object> escrow(Map<String, String> p) throws Exception {
        List<Map<String, Object>> rows = db.query("SELECT a.work_ture, a.work_begin_time, a.work_end_time, a.work_day_num"
                + ONE, p.get("id"), p.get("uid"), p.get("job_id"));
        if (rows.isEmpty()) return Api.fail("没有该申请");
        Map<String, Object> a = rows.get(0);
        double wage = wage(p);
        String time = ((Number) a.get("work_ture")).intValue() == 0 ? "学生尚未确认工作时间"
                : day(a.get("work_begin_time")) + "到" + day(a.get("work_end_time")) + "，共" + a.get("work_day_num") + "天";
        return Api.reply("200", "获取成功", Collections.singletonList(Api.row("work_time", time,
                "wage", money(wage), "deposit", money(wage * 0.18), "rest", money(wage * 0.82))));
    }

    // The job's salary times the confirmed days (元/天) or hours (元/小时), else the salary once.
    private double wage(Map<String, String> p) throws Exception {
        Map<String, Object> a = db.query("SELECT j.salary, j.salary_jiesuan_type, a.work_day_num, a.work_hours" + ONE,
                p.get("id"), p.get("uid"), p.get("job_id")).get(0);
        double salary = Double.parseDouble(a.get("salary").toString());
        String unit = a.get("salary_jiesuan_type").toString();
        String hours = a.get("work_hours").toString();
        int days = ((Number) a.get("work_day_num")).intValue();
        if (unit.contains("天") && days > 0) return salary * days;
        if (unit.contains("时") && hours.matches("\\d+(\\.\\d+)?")) return salary * Double.parseDouble(hours);
        return salary;
    }

    private static String day(Object unixSeconds) {
        long t = ((Number) unixSeconds).longValue();
        return t == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t * 1000));
    }

    private static String money(double value) {
        return String.format("%.2f", value);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
