// Stand-in for the app's PHP API server: the actions of a student's applications, work time and rating.
package apiserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

class ApplicationsApi implements Api.Area {
    private final Db db;

    ApplicationsApi(Db db) {
        this.db = db;
    }

    @Override
    public Map<String, Object> call(String action, Map<String, String> p) throws Exception {
        switch (action) {
            case "student/select_userid_job_student": return myApplications(p);
            case "student/update_cancel_apply_student": return cancel(p);
            case "student/select_job_details": return jobDetails(p.get("id"));
            case "student/update_work_ture_status": return workTime(p);
            case "student/update_work_done_status": return workDone(p);
            case "student/insert_pingjia": return rate(p);
            default: return null;
        }
    }

    // The student's standing applications, newest first; ids and datetime (unix seconds) as Strings.
    private Map<String, Object> myApplications(Map<String, String> p) throws Exception {
        int size = Integer.parseInt(p.get("pagesize"));
        List<Map<String, Object>> rows = db.query("SELECT CAST(a.id AS VARCHAR) id, CAST(a.job_id AS VARCHAR) job_id,"
                + " j.name job_name, j.job_class, j.salary, j.salary_jiesuan_type, j.sdate, j.details_address address,"
                + " c.name cityname, CAST(a.datetime AS VARCHAR) datetime FROM applications a JOIN jobs j ON j.id = a.job_id"
                + " LEFT JOIN areas c ON c.id = j.cityid WHERE CAST(a.uid AS VARCHAR) = ? AND a.cancelled = 0"
                + " ORDER BY a.id DESC LIMIT ? OFFSET ?", p.get("uid"), size, (Integer.parseInt(p.get("page")) - 1) * size);
        return rows.isEmpty() ? Api.fail("没有更多数据了") : Api.reply("200", "获取成功", rows);
    }

    // The reason is kept as body, which the company side shows; the row leaves the student's list of applications.
    private Map<String, Object> cancel(Map<String, String> p) throws Exception {
        int n = db.update("UPDATE applications SET cancelled = 1, body = ? WHERE CAST(uid AS VARCHAR) = ?"
                + " AND CAST(job_id AS VARCHAR) = ? AND cancelled = 0", String.valueOf(p.get("cancel_liyou")),
                p.get("uid"), p.get("job_id"));
        return n == 0 ? Api.fail("没有该申请") : Api.reply("200", "取消成功", new ArrayList<Object>());
    }

    // The header of the status page when a push opens it with only the application id.
    private Map<String, Object> jobDetails(String id) throws Exception {
        List<Map<String, Object>> rows = db.query("SELECT a.id, j.name job_name, j.salary gongzi, j.details_address address,"
                + " a.datetime, j.job_class FROM applications a JOIN jobs j ON j.id = a.job_id"
                + " WHERE CAST(a.id AS VARCHAR) = ?", id);
        for (Map<String, Object> row : rows) row.put("datetime", format("yyyy-MM-dd", ((Number) row.get("datetime")).longValue()));
        return rows.isEmpty() ? Api.fail("没有该申请") : Api.reply("200", "获取成功", rows);
    }

    // Only before hiring; work_day_num comes as text like "2天2小时" and is kept as the days.
    private Map<String, Object> workTime(Map<String, String> p) throws Exception {
        Map<String, Object> a = application(p);
        if (a == null) return Api.fail("没有该申请");
        if (((Number) a.get("employment")).intValue() == 1) return Api.fail("企业已经确认 无法更改");
        long begin = Long.parseLong(p.get("work_begin_time"));
        long end = Long.parseLong(p.get("work_end_time"));
        if (end < begin) return Api.fail("开始时间不能大于结束时间");
        String days = String.valueOf(p.get("work_day_num")).replaceAll("^(\\d*).*$", "$1");
        db.update("UPDATE applications SET work_ture = 1, work_begin_time = ?, work_end_time = ?, work_hours = ?,"
                + " work_day_num = ? WHERE id = ?", begin, end, String.valueOf(p.get("work_hours")),
                days.isEmpty() ? 0 : Integer.parseInt(days), a.get("id"));
        return Api.reply("200", "工作时间已提交", new ArrayList<Object>());
    }

    // Only once hired, and only once.
    private Map<String, Object> workDone(Map<String, String> p) throws Exception {
        Map<String, Object> a = application(p);
        if (a == null) return Api.fail("没有该申请");
        if (((Number) a.get("employment")).intValue() != 1) return Api.fail("企业还没确认录用,无法完成");
        if (((Number) a.get("work_done")).intValue() != 0) return Api.fail("请勿重复操作");
        db.update("UPDATE applications SET work_done = 1, work_done_time = ? WHERE id = ?", Api.now(), a.get("id"));
        return Api.reply("200", "已完成工作", new ArrayList<Object>());
    }

    // Object 1 the student rates the company (once the work is done), 2 the company rates the student.
    private Map<String, Object> rate(Map<String, String> p) throws Exception {
        String object = "2".equals(p.get("object")) ? "2" : "1";
        Object done = db.value("SELECT work_done FROM applications WHERE CAST(uid AS VARCHAR) = ? AND CAST(job_id AS VARCHAR) = ?"
                + " AND CAST(com_id AS VARCHAR) = ? AND cancelled = 0", p.get("user_id"), p.get("job_id"), p.get("company_id"));
        if (done == null) return Api.fail("没有该兼职");
        if (object.equals("1") && ((Number) done).intValue() != 1) return Api.fail("企业还没确认完成哦!暂不能评价哦");
        db.update("INSERT INTO evaluations (company_id, user_id, job_id, content, type, star, object) VALUES (?, ?, ?, ?, ?, ?, ?)",
                p.get("company_id"), p.get("user_id"), p.get("job_id"), String.valueOf(p.get("content")),
                p.get("type") == null ? "0" : p.get("type"), p.get("star") == null ? "0" : p.get("star"), object);
        return Api.reply("200", "评论成功", new ArrayList<Object>());
    }

    /** The student's standing application by its id (for the work time and the done mark), or null. */
    private Map<String, Object> application(Map<String, String> p) throws Exception {
        List<Map<String, Object>> rows = db.query("SELECT id, employment, work_done FROM applications"
                + " WHERE CAST(id AS VARCHAR) = ? AND CAST(uid AS VARCHAR) = ? AND cancelled = 0", p.get("id"), p.get("uid"));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static String format(String pattern, long seconds) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }
}
