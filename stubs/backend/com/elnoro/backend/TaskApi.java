package com.elnoro.backend;

/**
 * The zhongxing/* and jieshou/* endpoints (CONTRACT.md §2.2). Each is registered on the backend
 * by its path; it reads the request body and the store and returns the answer's body or throws a
 * Refusal. Handlers run while holding the store's lock.
 */
final class TaskApi {

    private TaskApi() {
    }

    static void register(Backend b) {
        Store s = b.store();

        // #26 the task hall: {action (TaskConst.ACTION_*), currentPage, sizePage} -> {list: [Task]}
        b.on("zhongxing/getZhongXingByConditions",
                req -> Backend.list(req.page(s.hall(req.integer("action", -1)))));
    }
}
