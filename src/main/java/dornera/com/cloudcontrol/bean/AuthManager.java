package dornera.com.cloudcontrol.bean;

import java.util.List;

/** The logged-in user's rights, from the older server's login reply (AuthList). */
public class AuthManager {

    /** The right to add, change and delete history records. */
    private static final String DATA_EDIT = "DataEdit";

    private static boolean hasDataEdit;

    public static void initAuthManager(List<String> authList) {
        hasDataEdit = authList != null && authList.contains(DATA_EDIT);
    }

    public static boolean isHasDataEdit() {
        return hasDataEdit;
    }
}
