/*
 * Holds a ranking list of users, each with a name, an image URL, a points score and a rank.
 */
package com.bravario.mode;

import java.util.List;

public class RankUserMode {
    public List<userAcount> list;

    public class userAcount{
        public String userName;
        public String imageUrl;
        public int pointScore;
        public int ranking;
    }
}
