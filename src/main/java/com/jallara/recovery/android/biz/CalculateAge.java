package com.jallara.recovery.android.biz;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalculateAge {
	/**
	 * Holds the current time from construction. getAge and getDays overwrite it, so each instance
	 * is good for one getAge call.
	 */
	Calendar cal = Calendar.getInstance();
	// 将日历调整到上个月的最后一天,用于补齐不满月时的天数
	public void getDays() {
		// 将日期设置为1号,从1号开始计算
		cal.set(cal.DATE, 1);
		// 将日期向前推一天,到上个月的最后一天
		cal.add(cal.DATE, -1);
	}
	/**
	 * 核心的计算年龄方法
	 * @param birthDay
	 * @return
	 * @throws Exception
	 */
	public String getAge(Date birthDay) throws Exception {
		if (cal.before(birthDay)) { // 出生日期晚于当前时间,无法计算
			throw new IllegalArgumentException(
					"The birthDay is before Now.It's unbelievable!"); // 抛出异常
		}
		int yearNow = cal.get(Calendar.YEAR); // 当前年份
		int monthNow = cal.get(Calendar.MONTH) + 1;// 当前月份,要从0开始计算，所以加1
		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);// 今天在这个月是第几天
		// The current fields are read before cal is overwritten with the birth date. Swapping
		// these steps would compare the birth date with itself.
		cal.setTime(birthDay);
		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH) + 1;
		int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
		int age = yearNow - yearBirth; // 计算整岁数
		int month = monthNow - monthBirth;// 初算月数
		int day = dayOfMonthNow - dayOfMonthBirth;// 初算天数
		String result = "";
		// The wording depends only on the year difference. From three years up, only whole years
		// are returned.
		switch (age) {
		case 0:// 当前年份与出生年份相同
			if (month > 0) {// 当前月份大于出生月份
				if (day > 0) {// 当前天数大于出生天数
					result = month + "月" + "零" + day + "天";
				} else {// (day<=0)当前天数小于或者等于出生天数
					if (day == 0) {// 满月
						result = month + "月";
					} else {
						month--;// 不满月,月数减去一个月
						// cal holds the birth date at this point. getDays moves it to the end of
						// the month before the birth month, and that month's length is added.
						// Example: born Mar 20, now May 10 of the same year gives month 1 and day
						// -10+28, so the result is "1月零18天".
						getDays(); // 上个月最后一天
						day += cal.getActualMaximum(Calendar.DAY_OF_MONTH);
						// 天数加上上个月的天数
						if (month > 0) {
							result = month + "月" + "零" + day + "天";
						} else {
							result = day + "天";
						}
					}
				}
			} else {
				result = day + "天";
			}
			break;
		case 1:// 年份相差一年
			if (month > 0) {// 月份>0
				if (month == 1) {
					if (day < 0) {// 天数是负，不满月
						month--;
						getDays(); // 上个月最后一天
						day += cal.getActualMaximum(Calendar.DAY_OF_MONTH); // 补上空缺天数
						result = age + "岁" + "零" + day + "天";
					
					} else {
						result = age + "岁" + "零" + month + "月";
					}
				} else {
					if (day < 0) {// 不满月
						month--;// 先缺一个月
						result = age + "岁" + "零" + month + "月";
					} else {
						result = age + "岁" + "零" + month + "月";

					}
				}
			} else if (month == 0) {// 月份为0
				if (day < 0) {// 天数是负，不满月
					age--;// 少算一岁
					// Example: born 2023-05-20, now 2024-05-10 gives month 0 and day -10, so the
					// result is "11月".
					month += 11;// 不满一年,按11个月算
					result = month + "月";
				} else if (day == 0) {// 正好满一岁
					result = age + "岁";
				} else {// 按照整岁算
					result = age + "岁" + "零" + day + "天";
				}
			} else {// 月份<0
				if (day > 0) {
					age--;// 少算一岁
					month += 12;// 补上12个月
					result = month + "月" + "零" + day + "天";
				} else if (day == 0) {// 满月
					age--;// 少算一岁
					month += 12;// 补上12个月
					result = month + "月";
				} else {// 不满月
					age--;// 少算一岁,
					month += 11;// 补上11个月
					getDays();// 上个月最后一天
					day += cal.getActualMaximum(Calendar.DAY_OF_MONTH);// 补上空缺天数
					result = month + "月" + "零" + day + "天";
				}
			}
			break;
		case 2:// 年份相差两年
			if (month >= 0) {
				if (month == 0) {
					if (day < 0) {// 不满两岁
						age--;// 少算一岁
						month += 11;// 补上11个月
						result = age + "岁" + "零" + month + "月";
					} else {
						result = age + "岁";
					}
				} else {
					result = age + "岁";
				}
			} else {// 月份<0
				if (day >= 0) {
					age--;// 少算一岁
					month += 12;// 补上12个月
					result = age + "岁" + "零" + month + "月";
				} else {
					age--;// 少算一岁
					month += 11;// 补上11个月
					result = age + "岁" + "零" + month + "月";
				}
			}
			break;
		default:// 三岁以上按整岁算
			result = age + "岁";
		}
		return result;
	}

	/**
	 * 换一个算法计算年龄
	 * 
	 * @param strTime
	 * @return
	 * @throws ParseException
	 */
	public static int getAge(String strTime) throws ParseException {
		Date mBirthDate = DateBiz.stringToDate(strTime, "yyyy-MM-dd");
		if (mBirthDate == null) {
			throw new RuntimeException("出生日期不能为null");
		}
		int iAge = 0;
		Date today = new Date();
		SimpleDateFormat format_y = new SimpleDateFormat("yyyy");
		SimpleDateFormat format_M = new SimpleDateFormat("MM");
		String birth_year = format_y.format(mBirthDate);
		String this_year = format_y.format(today);
		String birth_month = format_M.format(mBirthDate);
		String this_month = format_M.format(today);
		// 初步，估算
		iAge = Integer.parseInt(this_year) - Integer.parseInt(birth_year);
		// 如果未到出生月份，则age-1
		if (this_month.compareTo(birth_month) < 0)
			iAge -= 1;
		// A future birth date gives 0 rather than a negative age.
		if (iAge < 0) {
			iAge = 0;
		}
		return iAge;
	}
}
