package in.soldatia.dlone.interaction.models;

/**
 * A person the user can message, built by ChatUserListActivity from the follower, following and
 * consumer lists of userList/v1 and shown by UserChatListAdapter. id is the wfId (the customerId
 * for consumers); userCode and picUrl stay null when the reply has no workforceCode or
 * wfPhotograph.
 */
public class UserModel {

    private long id;
    private String name;
    private String userType;
    private String userCode;
    private String picUrl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
