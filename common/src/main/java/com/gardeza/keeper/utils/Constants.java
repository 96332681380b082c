/*
 * Shared string keys: Data Layer paths for the keeper list and single keepers, broadcast actions
 * that announce cache changes, and keys for intent extras and DataMap entries.
 */
package com.gardeza.keeper.utils;

public class Constants {
    public static final String WEAR_MESSAGE_PATH = "/message";
    public static final String WEAR_KEEPERS_PATH = "/keepers_list";
    /**
     * Ends with a slash so a keeper id can be appended, e.g. "/keepers/5".
     */
    public static final String WEAR_KEEPER_PATH = "/keepers/";

    public static final String ACTION_DELETED = "action_deleted";
    public static final String ACTION_UPDATED = "action_updated";
    public static final String ACTION_LIST_UPDATED = "action_list_updated";

    public static final String EXTRA_SHARED_ID = "extra_id";
    public static final String EXTRA_SHARED_TITLE = "extra_title";
    public static final String EXTRA_SHARED_CONTENT = "extra_content";
    public static final String EXTRA_SHARED_ORDER = "extra_order";
    public static final String EXTRA_KEEPERS = "extra_keepers";
}
