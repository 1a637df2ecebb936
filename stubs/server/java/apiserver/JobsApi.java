// Stand-in for the app's PHP API server: the actions of the student home and finding jobs.
package apiserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class JobsApi implements Api.Area {
    /** A list row (CollectModel / SelectCompanyJobStu_Model): id is the job id, address its district. */
    private static final String ROW = "SELECT j.id, j.name AS job_name, j.job_class, j.salary, j.salary_jiesuan_type,"
            + " a.name AS address, j.sdate FROM jobs j LEFT JOIN areas a ON a.id = j.three_cityid WHERE j.status = 0";
    private static final String NEWEST = " ORDER BY j.datetime DESC, j.id DESC";
    private final Db db;

    JobsApi(Db db) {
        this.db = db;
    }

    @Override
    public Map<String, Object> call(String action, Map<String, String> p) throws Exception {
        switch (action) {
            case "student/find_job_student": return findJob(p);
            case "student/add_userid_job": return apply(p);
            case "student/add_fav_job": return addFavourite(p);
            case "student/select_hot_job_student": return page(p, ROW + " AND j.hot_job = 1" + NEWEST);
            case "student/select_like_job_student": return likedJobs(p);
            case "student/select_job_student_3day":
                return page(p, ROW + " AND j.datetime >= ?" + NEWEST, Api.now() - 3 * 86400);
            case "student/search_job_student": return search(p);
            case "student/select_job_list_jobclass": return byClass(p);
            case "student/select_job_list_city": return page(p, ROW + " AND j.three_cityid = ?" + NEWEST, p.get("three_cityid"));
            case "student/select_city_class_student": return areas(p.get("keyid"));
            case "student/select_province_city_student": return provinces(p);
            case "student/select_nearby_job": return nearby(p);
            case "student/select_jop_class": return classes(p);
            default: return null;
        }
    }

    // The job lists: page is 1-based; without page (JobListClass) every row; an empty page is "no more".
    private Map<String, Object> page(Map<String, String> p, String sql, Object... args) throws Exception {
        if (p.get("page") == null) return list(db.query(sql, args));
        int size = p.get("pagesize") == null ? 10 : Integer.parseInt(p.get("pagesize"));
        Object[] all = Arrays.copyOf(args, args.length + 2);
        all[args.length] = size;
        all[args.length + 1] = (Integer.parseInt(p.get("page")) - 1) * size;
        return list(db.query(sql + " LIMIT ? OFFSET ?", all));
    }

    private static Map<String, Object> list(List<Map<String, Object>> rows) {
        return rows.isEmpty() ? Api.fail("没有更多数据了") : Api.reply("200", "获取成功", rows);
    }

    // The job with its district, its company's intro, and the viewer's favourite and sign-up flags.
    private Map<String, Object> findJob(Map<String, String> p) throws Exception {
        List<Map<String, Object>> rows = db.query("SELECT j.*, a.name AS three_city, c.name AS city, pr.name AS province,"
                + " u.com_jianjie FROM jobs j LEFT JOIN areas a ON a.id = j.three_cityid LEFT JOIN areas c ON c.id = j.cityid"
                + " LEFT JOIN areas pr ON pr.id = j.provinceid JOIN users u ON u.uid = j.uid"
                + " WHERE CAST(j.id AS VARCHAR) = ?", p.get("id"));
        if (rows.isEmpty()) return Api.fail("兼职不存在");
        Map<String, Object> job = rows.get(0);
        job.put("fav_job_status", favourite(p.get("uid"), p.get("id")) == null ? 0 : 1);
        job.put("status", application(p.get("uid"), p.get("id")) == null ? 0 : 1);
        return Api.reply("200", "获取成功", rows);
    }

    private Object favourite(String uid, String jobId) throws Exception {
        return db.value("SELECT id FROM favourites WHERE CAST(uid AS VARCHAR) = ? AND CAST(job_id AS VARCHAR) = ?", uid, jobId);
    }

    private Object application(String uid, String jobId) throws Exception {
        return db.value("SELECT id FROM applications WHERE CAST(uid AS VARCHAR) = ? AND CAST(job_id AS VARCHAR) = ?"
                + " AND cancelled = 0", uid, jobId);
    }

    // A new application, every progress flag 0.
    private Map<String, Object> apply(Map<String, String> p) throws Exception {
        if (p.get("uid") == null || p.get("uid").isEmpty()) return Api.fail("请先登录");
        if (application(p.get("uid"), p.get("job_id")) != null) return Api.fail("您已经报名了");
        db.update("INSERT INTO applications (uid, job_id, job_name, job_class, com_id, cityid, three_cityid, remark, datetime)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", p.get("uid"), p.get("job_id"), p.get("job_name"), p.get("job_class"),
                p.get("com_id"), p.get("cityid"), p.get("three_cityid"), p.get("remark"), Api.now());
        return Api.reply("200", "报名成功", new ArrayList<Object>());
    }

    // Salary comes joined with its unit, which the favourites list adds again, so the unit is cut off.
    private Map<String, Object> addFavourite(Map<String, String> p) throws Exception {
        if (p.get("uid") == null || p.get("uid").isEmpty()) return Api.fail("请先登录");
        if (favourite(p.get("uid"), p.get("job_id")) != null) return Api.fail("您已收藏过了");
        String unit = p.get("salary_jiesuan_type") == null ? "" : p.get("salary_jiesuan_type");
        String salary = p.get("salary") == null ? "" : p.get("salary");
        if (!unit.isEmpty() && salary.endsWith(unit)) salary = salary.substring(0, salary.length() - unit.length());
        db.update("INSERT INTO favourites (uid, job_id, job_name, job_class, salary, salary_jiesuan_type, address, sdate)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)", p.get("uid"), p.get("job_id"), p.get("job_name"), p.get("job_class"),
                salary, unit, p.get("address"), p.get("datetime"));
        return Api.reply("200", "收藏成功", new ArrayList<Object>());
    }

    // Jobs of the classes in the résumé's fav_job_class; with none, every job (as the home page counts them).
    private Map<String, Object> likedJobs(Map<String, String> p) throws Exception {
        Object liked = db.value("SELECT fav_job_class FROM resumes WHERE CAST(uid AS VARCHAR) = ?", p.get("uid"));
        String likedList = liked == null ? "" : liked.toString().replaceAll("\\s", "");
        if (likedList.isEmpty()) return page(p, ROW + NEWEST);
        return page(p, ROW + " AND ? LIKE CONCAT('%,', j.job_class, ',%')" + NEWEST, "," + likedList + ",");
    }

    // The search: the word in the name, class, description or address, a page at a time.
    private Map<String, Object> search(Map<String, String> p) throws Exception {
        String word = "%" + (p.get("keyword") == null ? "" : p.get("keyword").trim()) + "%";
        return page(p, ROW + " AND (j.name LIKE ? OR j.job_class LIKE ? OR j.description LIKE ? OR j.details_address LIKE ?)"
                + NEWEST, word, word, word, word);
    }

    // "全部" is every class; the fragment sends its city, JobListClass doesn't.
    private Map<String, Object> byClass(Map<String, String> p) throws Exception {
        String sql = ROW + " AND (? = '全部' OR j.job_class = ?)";
        if (p.get("cityid") == null) return page(p, sql + NEWEST, p.get("job_class"), p.get("job_class"));
        return page(p, sql + " AND CAST(j.cityid AS VARCHAR) = ?" + NEWEST, p.get("job_class"), p.get("job_class"), p.get("cityid"));
    }

    // The child areas of an area (a city's districts) as {id, name}.
    private Map<String, Object> areas(String keyid) throws Exception {
        return Api.reply("200", "获取成功", db.query("SELECT id, name FROM areas WHERE CAST(keyid AS VARCHAR) = ? ORDER BY id", keyid));
    }

    // keyid 0: every province with its cities (an empty list, never null).
    private Map<String, Object> provinces(Map<String, String> p) throws Exception {
        if (!"0".equals(p.get("keyid"))) return areas(p.get("keyid"));
        List<Map<String, Object>> provinces = db.query("SELECT id, name FROM areas WHERE keyid = 0 ORDER BY id");
        for (Map<String, Object> province : provinces) {
            province.put("city", db.query("SELECT id, name, keyid FROM areas WHERE keyid = ? ORDER BY id", province.get("id")));
        }
        return Api.reply("200", "获取成功", provinces);
    }

    // The open jobs of the located city (by its name), of a class or with the typed text in the class or name.
    private Map<String, Object> nearby(Map<String, String> p) throws Exception {
        String sql = "SELECT j.id, j.uid, '' AS pic, j.name, j.salary_jiesuan_type, j.salary, j.job_end_date, j.provinceid,"
                + " j.cityid, j.three_cityid, j.lat, j.lng, j.sdate, j.linkman_tel, j.sdate AS job_time, j.job_class"
                + " FROM jobs j JOIN areas c ON c.id = j.cityid WHERE j.status = 0 AND c.name = ?";
        String kind = p.get("job_class");
        if (kind == null) return list(db.query(sql + " ORDER BY j.id", p.get("cityname")));
        return list(db.query(sql + " AND (j.job_class = ? OR j.name LIKE ?) ORDER BY j.id", p.get("cityname"), kind,
                "%" + kind + "%"));
    }

    // Every class with its count of open jobs in the city (a String).
    private Map<String, Object> classes(Map<String, String> p) throws Exception {
        return Api.reply("200", "获取成功", db.query("SELECT k.id, k.name, '' AS pic, CAST((SELECT COUNT(*) FROM jobs j"
                + " JOIN areas c ON c.id = j.cityid WHERE j.status = 0 AND j.job_class = k.name AND c.name = ?) AS VARCHAR)"
                + " AS jop_count FROM job_classes k ORDER BY k.id", p.get("cityname")));
    }
}
