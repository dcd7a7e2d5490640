package com.bravario.mode;

/**
 * 积分规则
 */
public class PointRuleMode {
}
