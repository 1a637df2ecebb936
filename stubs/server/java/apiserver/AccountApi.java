// Stand-in for the app's PHP API server (GAPS.md §2): the actions of a student's profile, identity, balance and withdrawal.
package apiserver;

import java.util.Map;

class AccountApi implements Api.Area {
    private final Db db;

    AccountApi(Db db) {
        this.db = db;
    }

    @Override
    public Map<String, Object> call(String action, Map<String, String> p) throws Exception {
        switch (action) {
            default: return null;
        }
    }
}
