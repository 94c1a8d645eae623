package dornera.com.cloudcontrol.bean;

import java.util.List;

/** The logged-in user. Filled by Gson (appv3) or fastjson (older login), so it has setters. */
public class UserData {

    private String userId;
    private String userName;
    private List<String> authList;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public List<String> getAuthList() {
        return authList;
    }

    public void setAuthList(List<String> authList) {
        this.authList = authList;
    }
}
