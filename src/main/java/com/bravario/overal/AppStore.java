/*
 * Holds process-wide static state that many screens share: the logged-in user, the current exam or
 * practice questions, answers, answer-card results, and favourite data that lines up with the
 * questions by index. A parallel set of fields with a "2" suffix keeps the practice state while
 * favourites are open, so it can be restored afterwards. Nothing here synchronizes or resets the
 * values. They last until something overwrites them or the process ends, and the lists that start
 * as null must be null-checked by readers. getUserAccount reads MyApplication's user info, not the
 * user field.
 */
package com.bravario.overal;

import com.bravario.common.MyApplication;
import com.bravario.mode.ExamAnswerMode;
import com.bravario.mode.ExamInfoMode;
import com.bravario.mode.ExamMode;
import com.bravario.mode.ExamQuestionMode;
import com.bravario.mode.KeJianListRequestMode;
import com.bravario.mode.LianXiAnswerMode;
import com.bravario.mode.LianXiDaAnMode;
import com.bravario.mode.UserMode;
import com.bravario.mode.VerssionUpdataMode;

import android.app.Activity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppStore {
	/**
	 * 登录用户信息
	 * */
	public static UserMode user = null;
	
	/**
	 * -1 means no answer-card entry is selected yet.
	 */
	public static int answerCardSelect = -1;

	/**
	 * 题目信息
	 * */
	public static List<ExamQuestionMode> TiMuXinXi = null;
	/**
	 * 考试信息
	 * */
	public static List<ExamInfoMode> ExamInfo = null;
	/**
	 * 答案
	 * */
	public static List<ExamAnswerMode> answerList = null;
	
	/**
	 * 答题卡结果
	 * */
	public static List<Integer> DaTiKaJieGuo = null;
	
	/**
	 * 全局变量-随机出题时各个小题的总数
	 * */
	public static int randomSize;

	/**
	 * 用户在登录界面中保存的所需信息。
	 * */
	public static Map<String,String> userInfo = new HashMap<>();
	
	/**
	 * 练习答案信息
	 */
	public static List<LianXiDaAnMode> LianXiAnswer;

	/**
	 * 当前选择的考试
	 */
	public static ExamMode mExamMode;

	/**
	 * 试用账号登录
	 */
	public static boolean isShiYong = false;

	/**
	 * 版本信息，更新对话框是否已弹出
	 */
	public static VerssionUpdataMode verssionInfo;
	public static boolean isShowingVersionDialog = false;

	/**
	 * isFirst starts as true and isChangeState as false; other screens read and change them.
	 */
	public static boolean isFirst = true;
	public static boolean isChangeState = false;

	/**
	 * 服务器时间与本机时间的差值
	 */
	public static long mTimePianYi = 0;

	/**
	 * 当前显示的界面
	 */
	public static Activity nowActivity;

	/**
	 * 练习答案显示信息（正确答案、你的答案）
	 */
	public static List<LianXiAnswerMode> LianXiAnswerString;

	/**
	 * 本次答题的题目id，逗号分隔
	 */
	public static String questionId;

	/**
	 * 收藏标记、收藏id、题目来源（课程名），与题目按下标对应
	 */
	public static List<Boolean> mShouChangList;
	/**
	 * These two lists run in parallel with mShouChangList: the same index refers to the same
	 * question.
	 */
	public static List<String> mShouChangIdList;
	public static List<String> mLaiYuanList;

	/**
	 * 打开收藏题目前保存的答题信息，关闭后恢复
	 */
	public static List<LianXiDaAnMode> LianXiAnswer2;
	/**
	 * Each field with a "2" suffix mirrors the field of the same name above and holds the saved
	 * copy.
	 */
	public static List<LianXiAnswerMode> LianXiAnswerString2;
	public static List<ExamQuestionMode> TiMuXinXi2;
	public static List<ExamAnswerMode> answerList2;
	public static List<Integer> DaTiKaJieGuo2;
	public static List<ExamInfoMode> ExamInfo2;
	public static String questionId2;
	public static List<Boolean> mShouChangList2;

	/**
	 * 当前练习的课程名、课程id和练习列表
	 */
	public static String curseName;
	public static int curseId;
	public static List<KeJianListRequestMode> mLianXiList;

	/**
	 * 当前登录的用户账号
	 */
	public static String getUserAccount() {
		// This reads MyApplication's user info, not AppStore.user, so the two sources can differ.
		return MyApplication.getUserInfo().userid;
	}
}
