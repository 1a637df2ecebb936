// Stand-in for the app's PHP API server (GAPS.md §2): the actions of the company home, menu, certification, intro and payment.
package apiserver;

import java.util.Map;

class CompanyApi implements Api.Area {
    private final Db db;

    CompanyApi(Db db) {
        this.db = db;
    }

    @Override
    public Map<String, Object> call(String action, Map<String, String> p) throws Exception {
        switch (action) {
            default: return null;
        }
    }
}
