package com.bravario.mode;

/**
 * The meaning of id depends on type, so set the two together.
 */
public class KeJianListRequestMode {
    public String id;//room_id 房间ID , course_id 课程ID
    public String type;//room 房间 , course 课程
    public String title;//文档搜索关键字
    public int curseId;
}
