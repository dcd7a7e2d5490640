/*
 * Flat user profile whose values are all public fields, almost all of them Strings that stay null
 * until assigned. toString dumps most of them.
 */
package com.bravario.mode;

public class UserInfoMode {

    public String id;
    public String rankId;
    public String operator;
    public String updateTime;
    public String createTime;
    public String lastLogin;
    public String lockFlag;
    public String roleId;
    public String domainCode;
    public String areaCode;
    public String ext1;
    public String ext2;
    public String ext3;
    public String ext4;
    public String ext5;
    /**
     * Name, contact and identity fields are plain Strings with no format checks.
     */
    public String userAccount;//用户账号
    public String userName;//用户名
    public String userPost;//职位
    public String userPhone;//电话
    public String userBindingType;
    public String userType;
    public String userSex;//性别
    public String userAddress;//住址
    public String userEmail;//邮件
    public String userBirthday;//生日
    public String userIdCard;//身份证号

    /**
     * All of these are Strings, so adding or comparing them as numbers needs parsing. Six
     * today-prefixed fields pair by name with the totals above, and ppoint has none.
     */
    public String epoint;
    public String lpoint;
    public String apoint;
    public String ipoint;
    public String tpoint;
    public String spoint;
    public String ppoint;
    public String todayepoint;
    public String todaylpoint;
    public String todayapoint;
    public String todayipoint;
    public String todaytpoint;
    public String todayspoint;
    public String todaydate;
    public String sid;
    /**
     * This and PasswordSwitch are ints, so they default to 0 rather than null when never assigned.
     */
    public int isGuiZhouLearn;

    public int PasswordSwitch;
    public String passwordLevel;

    /**
     * Concatenates the fields in an order that is not their declaration order, quoting each value,
     * so a null field prints as 'null'. It leaves out isGuiZhouLearn, PasswordSwitch and
     * passwordLevel. The output does include personal fields such as userIdCard, userPhone and
     * userAddress.
     */
    @Override
    public String toString() {
        return "UserInfoMode{" +
                "createTime='" + createTime + '\'' +
                ", epoint='" + epoint + '\'' +
                ", todayapoint='" + todayapoint + '\'' +
                ", ipoint='" + ipoint + '\'' +
                ", todaydate='" + todaydate + '\'' +
                ", userEmail='" + userEmail + '\'' +
                ", userBirthday='" + userBirthday + '\'' +
                ", todayipoint='" + todayipoint + '\'' +
                ", userType='" + userType + '\'' +
                ", userAddress='" + userAddress + '\'' +
                ", id='" + id + '\'' +
                ", userName='" + userName + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", rankId='" + rankId + '\'' +
                ", todaytpoint='" + todaytpoint + '\'' +
                ", domainCode='" + domainCode + '\'' +
                ", apoint='" + apoint + '\'' +
                ", roleId='" + roleId + '\'' +
                ", userIdCard='" + userIdCard + '\'' +
                ", sid='" + sid + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", areaCode='" + areaCode + '\'' +
                ", todayepoint='" + todayepoint + '\'' +
                ", ppoint='" + ppoint + '\'' +
                ", operator='" + operator + '\'' +
                ", ext5='" + ext5 + '\'' +
                ", lastLogin='" + lastLogin + '\'' +
                ", tpoint='" + tpoint + '\'' +
                ", spoint='" + spoint + '\'' +
                ", lockFlag='" + lockFlag + '\'' +
                ", ext1='" + ext1 + '\'' +
                ", ext2='" + ext2 + '\'' +
                ", ext3='" + ext3 + '\'' +
                ", todaylpoint='" + todaylpoint + '\'' +
                ", ext4='" + ext4 + '\'' +
                ", userSex='" + userSex + '\'' +
                ", todayspoint='" + todayspoint + '\'' +
                ", lpoint='" + lpoint + '\'' +
                ", userPost='" + userPost + '\'' +
                ", userAccount='" + userAccount + '\'' +
                ", userBindingType='" + userBindingType + '\'' +
                '}';
    }
}
