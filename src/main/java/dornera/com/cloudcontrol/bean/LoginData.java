package dornera.com.cloudcontrol.bean;

import io.realm.RealmObject;

/** An account and its remembered password, kept in Realm and looked up by name. */
public class LoginData extends RealmObject {

    private String name;
    private String pwd;

    public void setName(String name) {
        this.name = name;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
