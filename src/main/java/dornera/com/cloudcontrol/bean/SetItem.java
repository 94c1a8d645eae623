/*
 * Realm-persisted record holding a group id, four integer positions and a flag. A new record
 * starts with positions 0, 1, -1, -1 and the flag false, and the code here only writes groupId and
 * reads or writes the four positions.
 */
package dornera.com.cloudcontrol.bean;

import io.realm.RealmObject;

public class SetItem extends RealmObject{
    private String groupId;
    private int position1;
    private int position2;
    private int position3;
    private int position4;
    private boolean isSet;

    /**
     * Realm needs a public no-argument constructor. The defaults set here apply to every newly
     * built object before any caller's setter runs.
     */
    public SetItem(){
        super();
        setPosition1(0);
        setPosition2(1);
        setPosition3(-1);
        setPosition4(-1);
        isSet = false;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setPosition1(int position1) {
        this.position1 = position1;
    }

    public void setPosition2(int position2) {
        this.position2 = position2;
    }

    public void setPosition3(int position3) {
        this.position3 = position3;
    }

    public void setPosition4(int position4) {
        this.position4 = position4;
    }

    public int getPosition1() {
        return position1;
    }

    public int getPosition2() {
        return position2;
    }

    public int getPosition3() {
        return position3;
    }

    public int getPosition4() {
        return position4;
    }

}
