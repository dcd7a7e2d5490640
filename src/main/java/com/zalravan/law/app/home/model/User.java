/*
 * Account and profile record for the user, filled from stored or returned data. Account, sid,
 * status and token have getters only, while role, type, profile, interest and income fields also
 * have setters, so those fields can change on a held instance. QuestionDetailActivity reads
 * userAccount and sid from the stored user to attach a note to that account.
 */
package com.zalravan.law.app.home.model;

import java.util.List;

public class User {
    /**
     * Read with sid when a note is attached to the logged-in account.
     */
    private String userAccount;
    private String sid;
    /**
     * roleId and userType are plain ints with no range check here; any value can be set.
     */
    private int roleId;
    private int userType;
    private int status;
    private String token;
    private String nickName;
    private String imageUrl;
    private int sex;
    /**
     * Kept as text rather than a date type, so no format is checked here.
     */
    private String birthday;
    private String address;
    private String areaCode;
    private String userPhone;
    private String userEmail;
    private String industryId;
    private String industryName;
    /**
     * Each Interest carries only an id. The list is null until it is set or filled in.
     */
    private List<Interest> interest;
    private int identificationStatus;
    private String payAccount;
    private String caringIndex;
    /**
     * Incomes are doubles, so sums can pick up binary rounding; for example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double monthIncome;
    private double totalIncome;

    public String getUserAccount() {
        return userAccount;
    }

    public String getSid() {
        return sid;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public List<Interest> getInterest() {
        return interest;
    }

    public void setInterest(List<Interest> interest) {
        // The list is stored as passed, with no defensive copy, so later changes by the caller
        // show through getInterest.
        this.interest = interest;
    }

    public int getIdentificationStatus() {
        return identificationStatus;
    }

    public void setIdentificationStatus(int identificationStatus) {
        this.identificationStatus = identificationStatus;
    }

    public String getPayAccount() {
        return payAccount;
    }

    public void setPayAccount(String payAccount) {
        this.payAccount = payAccount;
    }

    public String getCaringIndex() {
        return caringIndex;
    }

    public void setCaringIndex(String caringIndex) {
        this.caringIndex = caringIndex;
    }

    public double getMonthIncome() {
        return monthIncome;
    }

    public void setMonthIncome(double monthIncome) {
        this.monthIncome = monthIncome;
    }

    public double getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(double totalIncome) {
        this.totalIncome = totalIncome;
    }

    /**
     * One interest, identified only by its id.
     */
    public static class Interest {
        private String interestId;

        public String getInterestId() {
            return interestId;
        }
    }
}
