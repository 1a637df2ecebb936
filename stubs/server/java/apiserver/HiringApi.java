// Stand-in for the app's PHP API server (GAPS.md §2): the actions of a company's hiring: jobs, applications, wages, escrow.
package apiserver;

import java.util.Map;

class HiringApi implements Api.Area {
    private final Db db;

    HiringApi(Db db) {
        this.db = db;
    }

    @Override
    public Map<String, Object> call(String action, Map<String, String> p) throws Exception {
        switch (action) {
            default: return null;
        }
    }
}
