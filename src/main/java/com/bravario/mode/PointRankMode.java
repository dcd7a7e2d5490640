/*
 * Holds a points ranking query or result, with the ranked users as a RankUserMode list and the
 * current user's summary as a User.
 */
package com.bravario.mode;

public class PointRankMode {
    public String code;//brush 刷题 , course 课程
    public String user;
    public String endTime;
    public RankUserMode userAccountMode;
    public User userMode;
    public String userAccounts;

    /**
     * A non-static inner class, so a User instance needs an enclosing PointRankMode.
     */
    public class  User{
        public String imageUrl;
        public int pointScore;
        public int ranking;
    }
}
