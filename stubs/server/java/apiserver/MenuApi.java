// Stand-in for the app's PHP API server (GAPS.md §2): the actions of the student menu: favourites, feedback, version, chat.
package apiserver;

import java.util.Map;

class MenuApi implements Api.Area {
    private final Db db;

    MenuApi(Db db) {
        this.db = db;
    }

    @Override
    public Map<String, Object> call(String action, Map<String, String> p) throws Exception {
        switch (action) {
            default: return null;
        }
    }
}
