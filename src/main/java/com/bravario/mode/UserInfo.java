/*
 * Plain holder for a user's domain, rank, id, domain name and password, all kept as Strings.
 */
package com.bravario.mode;

public class UserInfo {

    public String domainCode;
    public String rankId;
    public String userid;
    public String domainName;
    public String password;
}
