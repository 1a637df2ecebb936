// Stand-in for the app's PHP API server (GAPS.md §2): the actions of a student's applications, work time and rating.
package apiserver;

import java.util.Map;

class ApplicationsApi implements Api.Area {
    private final Db db;

    ApplicationsApi(Db db) {
        this.db = db;
    }

    @Override
    public Map<String, Object> call(String action, Map<String, String> p) throws Exception {
        switch (action) {
            default: return null;
        }
    }
}
